/*
 * Decodes the photo once in onCreate, makes a grayscale copy right away, and lets two buttons
 * switch which one is shown. show records the visible bitmap in shownBitmap, so Done passes on
 * what the user sees, and the caller reads it from ImageStore.bitmapSticker after RESULT_OK.
 */
package prinevex.certificatemaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows the cropped photo from the "imageUri" extra, as it is or in grayscale. Done hands the
 * shown bitmap to the editor through ImageStore.bitmapSticker.
 */
public class Image_effect_activity extends AppCompatActivity {

    ImageView effectImage;
    Button originalButton, grayButton, doneButton;
    private Bitmap originalBitmap, grayBitmap, shownBitmap;

    private Bitmap toGray(Bitmap source) {
        // Draws into a new bitmap of the same size and leaves the source as it is. A saturation of
        // 0 in the colour matrix reduces each pixel to its gray level and keeps alpha.
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        return bitmap;
    }

    private void show(Bitmap bitmap) {
        shownBitmap = bitmap;
        effectImage.setImageBitmap(bitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_effect);
        effectImage = (ImageView) findViewById(R.id.effect_image);
        originalButton = (Button) findViewById(R.id.original);
        grayButton = (Button) findViewById(R.id.gray);
        doneButton = (Button) findViewById(R.id.done);

        try {
            // The extra holds a content URI as a string, opened through the ContentResolver; the
            // stream is closed once decoding ends.
            InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("imageUri")));
            originalBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both versions exist from here on, so the buttons only swap which bitmap the ImageView
        // shows.
        grayBitmap = toGray(originalBitmap);
        show(originalBitmap);

        originalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                show(originalBitmap);
            }
        });
        grayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                show(grayBitmap);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageStore.bitmapSticker = shownBitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
