/*
 * Hosts the signature pad: Clear empties the SignatureView, and Done passes the pad's cropped
 * drawing to the calling editor through a static ImageStore field, then closes the screen.
 */
package prinevex.certificatemaker.signature;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import prinevex.certificatemaker.R;
import prinevex.certificatemaker.ImageStore;

/**
 * Signature pad opened by both editors for request 2050. Done leaves the drawing, cropped to its
 * strokes, in ImageStore.croppedBitmap (null when nothing is drawn) and returns RESULT_OK.
 */
public class MainActivity extends AppCompatActivity {

    SignatureView signatureView;
    Button clearButton;
    Button doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        signatureView = (SignatureView) findViewById(R.id.sign_pad);

        clearButton = (Button) findViewById(R.id.sign_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                signatureView.clear();
            }
        });

        doneButton = (Button) findViewById(R.id.sign_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The field is written before setResult and finish, so it is set by the time the
                // editor handles the result; a null here replaces any bitmap left from an earlier
                // pad.
                ImageStore.croppedBitmap = signatureView.getCroppedBitmap();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
