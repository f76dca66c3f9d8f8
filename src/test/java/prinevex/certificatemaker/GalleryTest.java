/*
 * Robolectric tests for the gallery path in both editors: pick, crop, image effect, and finally a
 * sticker. pickAndCrop plays the system picker and the cropper by hand. It writes the given bytes
 * to a cache file and answers the gallery request with that file. It then runs the cropper
 * activity as far as create and forwards the cropper's result code and intent back to the editor.
 * The tests check a square crop of a real image, the grey effect, and a toast with nothing added
 * when the file is not an image or the pick is cancelled.
 */
package prinevex.certificatemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import prinevex.certificatemaker.TextDemo.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /** Gallery click, the host's picker hands back the file, the crop runs; returns the crop's Uri. */
    private Uri pickAndCrop(Activity editor, byte[] file) throws Exception {
        // The file lives in the app cache directory, so the cropper can read it through a file
        // Uri.
        File picked = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(picked);
        out.write(file);
        out.close();
        ShadowActivity editorShadow = shadowOf(editor);
        editor.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = editorShadow.getNextStartedActivityForResult();
        // Request code 200 marks the gallery pick.
        assertEquals(200, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        editorShadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A successful pick must make the editor start the cropper itself, with request code 203.
        ShadowActivity.IntentForResult crop = editorShadow.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Only create is run, because the test reads the result code and intent the cropper sets
        // during creation.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        Intent cropped = shadowOf(cropper).getResultIntent();
        editorShadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);
        return CropImage.getActivityResult(cropped).getUri();
    }

    @Test
    public void galleryPhotoIsCroppedGrayedAndAddedAsSticker() throws Exception {
        // 60x20: blue | red | blue, so only the centred square is all red.
        Bitmap photo = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // Columns 20 to 39 are red and the rest are blue. A centred 20x20 square is therefore all
        // red, while any other position or size would include blue.
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageStore.selectedBitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();

        Uri croppedUri = pickAndCrop(editor, png.toByteArray());
        File croppedFile = new File(croppedUri.getPath());
        // The crop output is written into the editor's cache directory.
        assertEquals(editor.getCacheDir(), croppedFile.getParentFile());
        Bitmap square = BitmapFactory.decodeStream(new FileInputStream(croppedFile));
        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());
        assertEquals(Color.RED, square.getPixel(0, 0));
        assertEquals(Color.RED, square.getPixel(19, 19));

        ShadowActivity.IntentForResult effect = shadowOf(editor).getNextStartedActivityForResult();
        // After the crop, the editor opens the effect screen with request code 300 and passes the
        // crop Uri as the "imageUri" string extra.
        assertEquals(300, effect.requestCode);
        assertEquals(croppedUri.toString(), effect.intent.getStringExtra("imageUri"));
        ViewGroup mainLayout = (ViewGroup) editor.findViewById(R.id.mainlayout);
        // A cancelled effect screen adds nothing: the layout keeps only its first child.
        shadowOf(editor).receiveResult(effect.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, mainLayout.getChildCount());
        Image_effect_activity effects = Robolectric.buildActivity(Image_effect_activity.class, effect.intent).setup().get();
        effects.findViewById(R.id.gray).performClick();
        effects.findViewById(R.id.done).performClick();
        assertTrue(effects.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(effects).getResultCode());
        // Grey means equal red, green and blue. The value strictly between 0 and 255 shows that
        // the red crop was converted, not blanked to black or white.
        int pixel = ImageStore.bitmapSticker.getPixel(10, 10);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.red(pixel), Color.blue(pixel));
        assertTrue(Color.red(pixel) > 0 && Color.red(pixel) < 255);

        // Only RESULT_OK makes the editor add the sticker, as the last child.
        shadowOf(editor).receiveResult(effect.intent, Activity.RESULT_OK, null);
        assertTrue(mainLayout.getChildAt(mainLayout.getChildCount() - 1) instanceof StickerView);
    }

    @Test
    public void fileThatIsNoImageGivesCroppingFailed() throws Exception {
        EditActivity_portrait editor = Robolectric.buildActivity(EditActivity_portrait.class).setup().get();
        pickAndCrop(editor, "no image".getBytes());
        // When the cropper cannot decode the bytes, the effect screen is never opened and the user
        // sees the failure toast.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed"));
    }

    @Test
    public void cancelledPickGivesCroppingFailedInBothEditors() throws Exception {
        Activity[] editors = {Robolectric.buildActivity(EditActivity.class).setup().get(),
                Robolectric.buildActivity(EditActivity_portrait.class).setup().get()};
        for (Activity editor : editors) {
            ShadowActivity editorShadow = shadowOf(editor);
            ViewGroup mainLayout = (ViewGroup) editor.findViewById(R.id.mainlayout);
            int children = mainLayout.getChildCount();
            ShadowToast.reset();
            editor.findViewById(R.id.gallery).performClick();
            ShadowActivity.IntentForResult pick = editorShadow.getNextStartedActivityForResult();
            editorShadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
            // A cancelled pick must not lead to a permission request.
            assertNull(editorShadow.getLastRequestedPermission());
            // The editor still launches the cropper without an image. The cropper then answers
            // with result code 204, which the editor must turn into the failure toast.
            ShadowActivity.IntentForResult crop = editorShadow.getNextStartedActivityForResult();
            CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
            assertEquals(204, shadowOf(cropper).getResultCode());
            editorShadow.receiveResult(crop.intent, 204, shadowOf(cropper).getResultIntent());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed"));
            assertNull(editorShadow.getNextStartedActivityForResult());
            // The child count taken before the click must be unchanged afterwards.
            assertEquals(children, mainLayout.getChildCount());
        }
    }
}
