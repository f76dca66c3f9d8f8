/*
 * Fills the DemoStickerView frame with a single ImageView, and setImageBitmap draws into it
 * through the inherited mainView.
 */
package prinevex.certificatemaker.DemoStickerTExt;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * A DemoStickerView that shows one bitmap, scaled to fit as the sticker is resized.
 */
public class StickerImageView extends DemoStickerView {

    public StickerImageView(Context context, OnHideControlsListener listener) {
        super(context, listener);
    }

    @Override
    protected View createMainView(Context context) {
        ImageView imageView = new ImageView(context);
        // Lets the ImageView take the bitmap's aspect ratio while its size is still WRAP_CONTENT.
        imageView.setAdjustViewBounds(true);
        return imageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) mainView).setImageBitmap(bitmap);
    }
}
