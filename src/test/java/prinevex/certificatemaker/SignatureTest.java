/*
 * Robolectric tests that connect the signature pad to the editors. signStroke draws one
 * three-point stroke, (50,50) to (100,75) to (150,100), so the stroke's bounding box is 100 by 50.
 * The tests check that Done leaves a cropped, mostly transparent bitmap that an editor adds as one
 * sticker. They also check that Clear followed by Done leaves null, and that the portrait editor
 * then adds nothing.
 */
package prinevex.certificatemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import prinevex.certificatemaker.TextDemo.StickerView;
import prinevex.certificatemaker.signature.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest {

    private MainActivity signStroke() {
        MainActivity sign = Robolectric.buildActivity(MainActivity.class).setup().get();
        View pad = sign.findViewById(R.id.sign_pad);
        // The event times 0, 10 and 20 give the stroke down, move and up in order.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 75, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 100, 0));
        return sign;
    }

    /** Opens the editor's signature screen and hands back the result; returns the added child count. */
    private int signatureResult(Activity editor) {
        ViewGroup main = (ViewGroup) editor.findViewById(R.id.mainlayout);
        int before = main.getChildCount();
        editor.findViewById(R.id.signature).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The editor is handed RESULT_OK directly; it reads the signature from ImageStore, not
        // from an intent.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, null);
        return main.getChildCount() - before;
    }

    @Test
    public void drawnSignatureComesBackCroppedAsSticker() {
        MainActivity sign = signStroke();
        sign.findViewById(R.id.sign_done).performClick();
        Bitmap b = ImageStore.croppedBitmap;
        View pad = sign.findViewById(R.id.sign_pad);
        assertNotNull(b);
        // The stroke spans 100 by 50, and the crop adds the stroke width on each side. The result
        // must therefore be at least that size and still smaller than the pad.
        assertTrue(b.getWidth() >= 100 && b.getWidth() < pad.getWidth());
        assertTrue(b.getHeight() >= 50 && b.getHeight() < pad.getHeight());
        // The centre of the crop lies on the stroke, so it is opaque. The top corners lie off the
        // line, so they remain transparent.
        assertEquals(255, Color.alpha(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)));
        assertEquals(0, Color.alpha(b.getPixel(0, 0)));
        assertEquals(0, Color.alpha(b.getPixel(b.getWidth() - 1, 0)));
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertTrue(sign.isFinishing());

        ImageStore.selectedBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        assertEquals(1, signatureResult(editor));
        ViewGroup main = (ViewGroup) editor.findViewById(R.id.mainlayout);
        assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof StickerView);
    }

    @Test
    public void clearThenDoneAddsNothing() {
        // A stale bitmap is set first, so the null check shows that Done overwrote it.
        ImageStore.croppedBitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        MainActivity sign = signStroke();
        sign.findViewById(R.id.sign_clear).performClick();
        sign.findViewById(R.id.sign_done).performClick();
        assertNull(ImageStore.croppedBitmap);

        ImageStore.selectedBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        EditActivity_portrait editor = Robolectric.buildActivity(EditActivity_portrait.class).setup().get();
        assertEquals(0, signatureResult(editor));
    }
}
