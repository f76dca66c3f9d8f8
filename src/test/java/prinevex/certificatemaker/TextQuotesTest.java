/*
 * Follows text into the editors as stickers. The quote path runs EditActivity_portrait,
 * Quotes_text_portrait, the Add_quotes list and Quotes_text_portrait again, each hop flagged
 * FLAG_ACTIVITY_FORWARD_RESULT so the last screen answers request 800; the typed path runs
 * EditActivity to TextActivity and back. Results come back with null data, the bitmaps are checked
 * in the statics Quotes_text_portrait.resultBitmap and TextActivity.textBitmap, and each sticker
 * must land as the last child of mainlayout.
 */
package prinevex.certificatemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prinevex.certificatemaker.DemoStickerTExt.StickerImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextQuotesTest {

    /**
     * Returns whatever child is last, so it relies on new stickers being appended; on an empty
     * layout getChildAt(-1) gives null.
     */
    private View lastSticker(Activity editor) {
        FrameLayout main = (FrameLayout) editor.findViewById(R.id.mainlayout);
        return main.getChildAt(main.getChildCount() - 1);
    }

    /**
     * Runs the main looper after the click so work the dialog posts, such as dismissing itself, is
     * done before the next step.
     */
    private void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedQuoteReturnsTrimmedAsSticker() {
        Activity editor = Robolectric.buildActivity(EditActivity_portrait.class).setup().get();
        editor.findViewById(R.id.quotes).performClick();
        ShadowActivity.IntentForResult toQuotes = shadowOf(editor).getNextStartedActivityForResult();
        // 800 is the request code the quote result must carry; it is reused in the direct
        // onActivityResult call below.
        assertEquals(800, toQuotes.requestCode);
        Activity first = Robolectric.buildActivity(Quotes_text_portrait.class, toQuotes.intent).setup().get();
        first.findViewById(R.id.ivClearText).performClick();
        Intent toList = shadowOf(first).getNextStartedActivity();
        assertTrue((toList.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Activity list = Robolectric.buildActivity(Add_quotes.class, toList).setup().get();
        ListView listView = ((Add_quotes) list).getListView();
        String[] teams = list.getResources().getStringArray(R.array.teams);
        assertEquals(teams.length, listView.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(listView).performItemClick(1);
        Intent picked = shadowOf(list).getNextStartedActivity();
        // Tapping position 1 must send the second entry of the teams array as the team extra.
        assertEquals(teams[1], picked.getStringExtra("team"));
        assertTrue((picked.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        Activity quotes = Robolectric.buildActivity(Quotes_text_portrait.class, picked).setup().get();
        quotes.findViewById(R.id.ivSize).performClick();
        ((SeekBar) quotes.findViewById(R.id.sbSize)).setProgress(40);
        ((SeekBar) quotes.findViewById(R.id.seekbar_curve)).setProgress(450);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) quotes.findViewById(R.id.tvEnterText);
        // getTextSize is in pixels, and at Robolectric's default density and font scale a pixel
        // equals an sp, so progress 40 must give size 40.
        assertEquals(40f, text.getTextSize(), 0.01f);
        // Cancelling the text colour dialog and confirming the shadow colour dialog untouched must
        // both leave the text colour as it was.
        int textColor = text.getCurrentTextColor();
        quotes.findViewById(R.id.ivTextColor).performClick();
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        quotes.findViewById(R.id.ivShadowColor).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(textColor, text.getCurrentTextColor());
        quotes.findViewById(R.id.ivDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(quotes).getResultCode());
        assertTrue(quotes.isFinishing());
        // Smaller than the view in both dimensions means the bitmap was trimmed to the drawn text
        // rather than copied from the whole view.
        assertTrue(Quotes_text_portrait.resultBitmap.getWidth() < text.getWidth());
        assertTrue(Quotes_text_portrait.resultBitmap.getHeight() < text.getHeight());

        // The request is forwarded to this last screen; Robolectric doesn't forward, so its
        // result is handed to the editor directly.
        ((EditActivity_portrait) editor).onActivityResult(800, shadowOf(quotes).getResultCode(), null);
        assertTrue(lastSticker(editor) instanceof StickerImageView);
    }

    @Test
    public void typedTextBecomesStickerThatTapsAndDeletes() {
        Activity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        editor.findViewById(R.id.iv_text).performClick();
        Intent toText = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity text = Robolectric.buildActivity(TextActivity.class, toText).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText("Best Student");
        text.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // One line such as Best Student must render wider than tall.
        assertTrue(TextActivity.textBitmap.getWidth() > TextActivity.textBitmap.getHeight());

        // receiveResult looks up the request code of the recorded intent and calls the editor's
        // onActivityResult with it.
        shadowOf(editor).receiveResult(toText, Activity.RESULT_OK, null);
        View sticker = lastSticker(editor);
        assertTrue(sticker instanceof StickerImageView);
        // Clicking the background first leaves the sticker unselected, so the tap below is what
        // must show its delete button.
        editor.findViewById(R.id.mainlayout).performClick();
        View delete = sticker.findViewById(R.id.text_sticker_delete);
        assertEquals(View.GONE, delete.getVisibility());
        // A DOWN then UP at (5, 5) in the sticker's own coordinates forms a tap.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertNull(sticker.getParent());
    }

    @Test
    public void doneWithEmptyTextShowsToast() {
        Activity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        text.findViewById(R.id.btn_done).performClick();
        assertEquals("Please Add Text First", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        Activity quotes = Robolectric.buildActivity(Quotes_text_portrait.class).setup().get();
        // Clears the toast from TextActivity so the next check sees one raised by the quotes
        // screen.
        ShadowToast.reset();
        quotes.findViewById(R.id.ivDone).performClick();
        assertEquals("Please Add Text First", ShadowToast.getTextOfLatestToast());
        assertFalse(quotes.isFinishing());
    }
}
