package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small stand-in for Android-Image-Cropper's crop screen: without UI it crops the centred square
 * (fixed aspect ratio) or keeps the whole image, writes a PNG to the cache folder and returns its
 * Uri; an unreadable image returns 204 with the error.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            Uri uri = getIntent().getParcelableExtra(CropImage.EXTRA_URI);
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            if (getIntent().getBooleanExtra(CropImage.EXTRA_FIXED, false)) {
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                        (bitmap.getHeight() - size) / 2, size, size);
            }
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            // Always PNG at quality 100 here; the library writes JPEG at quality 90 unless its
            // options say otherwise.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            result.putExtra(CropImage.EXTRA_URI, Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(204, result);
        }
        finish();
    }
}
