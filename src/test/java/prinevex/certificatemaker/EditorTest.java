/*
 * Robolectric tests for sticker handling in both editors. The helpers dispatch synthetic touch
 * events and run the main looper after each one. They find a sticker's red delete handle by
 * rendering the view and averaging its pure-red pixels. They also add two stickers by tapping the
 * sticker strip. The tests cover which sticker is in edit mode, dragging, deleting, bringing a
 * sticker to the front, cancelled sub-screens, and the portrait frame and back navigation.
 */
package prinevex.certificatemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import prinevex.certificatemaker.TextDemo.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    private static void touch(View v, int action, float x, float y) {
        // The event has down time 0, event time 0 and meta state 0. Idling the looper then runs
        // any posted work, so the next read sees the updated views.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /** Centre of the red delete handle as drawn, or null when the sticker is not in edit. */
    private static float[] deleteHandle(View v) {
        // Renders the view off-screen, so the handle is found from what is actually drawn rather
        // than from internal state.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        float sx = 0, sy = 0, n = 0;
        // Averages the coordinates of pixels that are exactly Color.RED. For example, a red 3x3
        // block covering x 10..12 and y 20..22 gives (11, 21). Anti-aliased edge pixels are not
        // exact red, so they are ignored.
        for (int i = 0; i < px.length; i++) {
            if (px[i] == Color.RED) {
                sx += i % b.getWidth();
                sy += i / b.getWidth();
                n++;
            }
        }
        return n == 0 ? null : new float[]{sx / n, sy / n};
    }

    /** Opens the editor, shows its sticker strip and taps the strip's first two stickers in. */
    private static FrameLayout twoStickersFromStrip(Class<? extends Activity> editor) {
        // Seeds the shared ImageStore.selectedBitmap before the editor activity is created.
        ImageStore.selectedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Activity activity = Robolectric.buildActivity(editor).setup().get();
        HorizontalListView strip = activity.findViewById(R.id.sticker_list);
        activity.findViewById(R.id.iv_sticker).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Lets the strip lay out its items, so getChildAt returns positioned children.
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 2; i++) {
            View item = strip.getChildAt(i);
            // Taps the horizontal centre of each item at the strip's mid-height.
            tap(strip, item.getLeft() + item.getWidth() / 2f, strip.getHeight() / 2f);
        }
        return activity.findViewById(R.id.mainlayout);
    }

    private static void drag(View v, float x, float y, float dx) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y);
        touch(v, MotionEvent.ACTION_UP, x + dx, y);
    }

    @Test
    public void stripAddsStickersOnlyLastInEditDragDeleteAndCanvasTap() {
        FrameLayout main = twoStickersFromStrip(EditActivity.class);
        // Child 0 comes before the two stickers, which are at indexes 1 and 2.
        assertEquals(3, main.getChildCount());
        StickerView first = (StickerView) main.getChildAt(1), second = (StickerView) main.getChildAt(2);
        assertNull(deleteHandle(first));
        float[] handle = deleteHandle(second);
        assertNotNull(handle);

        float cx = main.getWidth() / 2f, cy = main.getHeight() / 2f;
        // The drag starts on the centred stickers. The handle of the sticker in edit must follow
        // it by 30 px, within 1 px.
        drag(main, cx, cy, 30);
        assertEquals(handle[0] + 30, deleteHandle(second)[0], 1);

        // Tapping the handle at its moved position removes only the second sticker; the first
        // stays at index 1.
        tap(main, handle[0] + 30, handle[1]);
        assertEquals(2, main.getChildCount());
        assertSame(first, main.getChildAt(1));

        // A tap on the first sticker puts it in edit, and a tap near the corner at (2,2) takes it
        // out again.
        tap(main, cx, cy);
        assertNotNull(deleteHandle(first));
        tap(main, 2, 2);
        assertNull(deleteHandle(first));
    }

    @Test
    public void touchedStickerComesToFrontInBothEditors() {
        Class<?>[] editors = {EditActivity.class, EditActivity_portrait.class};
        for (Class<?> cls : editors) {
            FrameLayout main = twoStickersFromStrip(cls.asSubclass(Activity.class));
            View first = main.getChildAt(1);
            float cx = main.getWidth() / 2f, cy = main.getHeight() / 2f;
            // Moves the top sticker a quarter-width to the right, so the tap a tenth-width left of
            // centre reaches the first sticker. The test then expects the first sticker at the
            // last index.
            drag(main, cx, cy, main.getWidth() / 4f);
            tap(main, cx - main.getWidth() / 10f, cy);
            assertSame(first, main.getChildAt(2));
        }
    }

    @Test
    public void screensLeftWithoutDoneAddNoStickerInBothEditors() {
        // The same stale bitmap is left in all three static result fields. If an editor read any
        // of them after a cancelled result, a sticker would appear.
        Bitmap stale = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        TextActivity.textBitmap = stale;
        Quotes_text_portrait.resultBitmap = stale;
        ImageStore.croppedBitmap = stale;
        Class<?>[] editors = {EditActivity.class, EditActivity_portrait.class};
        int[] buttons = {R.id.iv_text, R.id.quotes, R.id.signature};
        for (Class<?> cls : editors) {
            ImageStore.selectedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
            for (int button : buttons) {
                activity.findViewById(button).performClick();
                Intent started = shadowOf(activity).getNextStartedActivity();
                shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
            }
            // Only the first child remains after three cancelled results.
            assertEquals(1, ((FrameLayout) activity.findViewById(R.id.mainlayout)).getChildCount());
        }
    }

    @Test
    public void portraitFrameReopensGridAndBackReturnsToOrientation() {
        ImageStore.selectedBitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        Select_Orientation.orientationChosen = true;
        EditActivity_portrait activity = Robolectric.buildActivity(EditActivity_portrait.class).setup().get();
        activity.findViewById(R.id.frame).performClick();
        // The frame button clears the orientation flag and opens the portrait certificate grid;
        // back then finishes the editor and opens orientation selection.
        assertFalse(Select_Orientation.orientationChosen);
        assertEquals(CertificateActivity_portrait.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Select_Orientation.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
