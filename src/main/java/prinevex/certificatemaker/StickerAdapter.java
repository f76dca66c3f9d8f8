/*
 * Works in one of two modes chosen by the constructor: asset paths or drawable ids, with the other
 * list left null. Every method checks assetPaths first to pick the mode, and getView sizes a new
 * cell once, from the kind of parent it is made for.
 */
package prinevex.certificatemaker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The one image adapter: shows either images from the assets folder (paths such as "creti/a.png")
 * or drawables by id. Cells fill the column, 120dp high, in a GridView and 64dp squares in a strip.
 */
public class StickerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> assetPaths;
    private ArrayList<Integer> drawableIds;

    public StickerAdapter(ArrayList<String> assetPaths, Context context) {
        this.assetPaths = assetPaths;
        this.context = context;
    }

    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        // When built with drawable ids, assetPaths is null, so the drawable list supplies the
        // count.
        return assetPaths != null ? assetPaths.size() : drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return assetPaths != null ? assetPaths.get(position) : drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // The size is fixed when the cell is first made, so a recycled cell keeps it. In a
            // GridView the width follows the column and the height is 120dp; anywhere else the
            // cell is a 64dp square.
            boolean inGrid = parent instanceof GridView;
            int size = (int) ((inGrid ? 120 : 64) * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(inGrid ? ViewGroup.LayoutParams.MATCH_PARENT : size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(4, 4, 4, 4);
        }
        if (assetPaths == null) {
            imageView.setImageResource(drawableIds.get(position));
            return imageView;
        }
        try {
            InputStream in = context.getAssets().open(assetPaths.get(position));
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            Log.e("StickerAdapter", "Cannot open " + assetPaths.get(position), e);
            // Clearing the image stops a recycled cell from still showing another position's
            // picture after a failed open.
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
