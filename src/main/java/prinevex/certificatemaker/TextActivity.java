/*
 * Collects a text and refuses empty input with a toast. On Done it draws the text into a bitmap
 * stored in the static textBitmap, then finishes with RESULT_OK. renderText sizes the bitmap from
 * the text itself, so the editor gets a tight image it can add like any other sticker.
 */
package prinevex.certificatemaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Lets the user type a text. Done renders it into textBitmap, a bitmap just big enough for it,
 * and closes with RESULT_OK; the editor then adds it as a sticker.
 */
public class TextActivity extends AppCompatActivity {

    /**
     * Static so the editor can read it after this screen finishes.
     */
    public static Bitmap textBitmap;
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = (EditText) findViewById(R.id.et_text);
        Button doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                if (text.equals("")) {
                    Toast.makeText(TextActivity.this, "Please Add Text First", Toast.LENGTH_SHORT).show();
                } else {
                    textBitmap = renderText(text);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Draws the text, one line per typed line and centred, on a transparent bitmap.
     */
    private Bitmap renderText(String text) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // 32sp, because scaledDensity also follows the user's font-size setting.
        paint.setTextSize(32 * getResources().getDisplayMetrics().scaledDensity);
        // getDesiredWidth gives the widest line's width, and ceil keeps its last pixel column. The
        // max(1, ...) keeps text made only of line breaks, whose width is 0, from asking for a
        // bitmap of zero width.
        int width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        // The height comes from the laid-out lines; a new ARGB_8888 bitmap starts fully
        // transparent, so only the glyphs show.
        Bitmap bitmap = Bitmap.createBitmap(width, layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }
}
