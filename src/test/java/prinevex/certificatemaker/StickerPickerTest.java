/*
 * Exercises the sticker picker with native graphics so assets decode to real pixels. Tapping the
 * third category card must show its grid alone with three items, and tapping an item must finish
 * with RESULT_OK and leave the picked bitmap in the static Stickermain_activity.selectedBitmap.
 */
package prinevex.certificatemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPickerTest {

    @Test
    public void magicCardReturnsMagicSticker() throws Exception {
        Stickermain_activity activity = Robolectric.buildActivity(Stickermain_activity.class).setup().get();
        // The static field outlives activities, so it is cleared first; a bitmap left by earlier
        // code could otherwise pass the checks below.
        Stickermain_activity.selectedBitmap = null;
        activity.findViewById(R.id.cd_stick3).performClick();

        GridView grid = (GridView) activity.findViewById(R.id.cd_gridview_sticker3);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cd_gridview_sticker).getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Item 0 is matched to the first name AssetManager lists in magic, so the grid must keep
        // that order; the pixel read at (48, 48) needs the image to be at least 49 pixels each
        // way.
        String first = "magic/" + activity.getAssets().list("magic")[0];
        Bitmap expected = BitmapFactory.decodeStream(activity.getAssets().open(first));
        Bitmap picked = Stickermain_activity.selectedBitmap;
        assertEquals(expected.getWidth(), picked.getWidth());
        assertEquals(expected.getPixel(48, 48), picked.getPixel(48, 48));
    }

    @Test
    public void backFinishes() {
        Stickermain_activity activity = Robolectric.buildActivity(Stickermain_activity.class).setup().get();
        activity.findViewById(R.id.Back).performClick();
        assertTrue(activity.isFinishing());
    }
}
