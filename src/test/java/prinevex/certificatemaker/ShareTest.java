/*
 * Robolectric tests for saving, sharing and the list of saved creations, on a 640 by 360 dp
 * landscape screen. saveJpeg writes a small JPEG into the app's folder in external storage and
 * sets its modification time, so tests can control the listing order. The tests check four things:
 * saving from either editor writes the template and opens ShareActivity; a save that cannot write
 * opens nothing; WhatsApp sharing depends on an installed handler; and the creations grid is
 * ordered and reopens sharing.
 */
package prinevex.certificatemaker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp")
public class ShareTest {

    private File saveJpeg(String name, long modified) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), ImageStore.folderName);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The modification time is set explicitly because the listing order is checked against it,
        // not against the file name.
        file.setLastModified(modified);
        return file;
    }

    private String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void saveWritesTemplateJpegAndOpensShare() {
        // The template is a solid colour, so the centre of the saved picture must keep it. For
        // 0xFF2E7D32, blue is 0x32 (50), green is 0x7D (125) and red is 0x2E (46).
        int[] colours = {0xFF2E7D32, 0xFFC62828};
        Class<?>[] editors = {EditActivity.class, EditActivity_portrait.class};
        for (int i = 0; i < 2; i++) {
            ImageStore.selectedBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            ImageStore.selectedBitmap.eraseColor(colours[i]);
            Activity editor = Robolectric.buildActivity(editors[i].asSubclass(Activity.class)).setup().get();
            // Runs posted layout work, so the editor is fully laid out before saving.
            shadowOf(editor.getMainLooper()).idle();
            editor.findViewById(R.id.save).performClick();
            Bitmap saved = BitmapFactory.decodeFile(ImageStore.savedImagePath);
            int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
            // The shifts 0, 8 and 16 compare blue, green and red but not alpha. A tolerance of 10
            // allows for JPEG loss.
            for (int shift = 0; shift < 24; shift += 8) {
                assertEquals(colours[i] >> shift & 255, pixel >> shift & 255, 10);
            }
            assertEquals(ShareActivity.class.getName(), startedClass(editor));
        }
    }

    @Test
    public void failedSaveOpensNoShareInBothEditors() throws Exception {
        // Puts an ordinary file in the place of a directory on the folder's path, so the folder
        // cannot be created and the save fails.
        new File(Environment.getExternalStorageDirectory(), ImageStore.folderName).getParentFile().createNewFile();
        Class<?>[] editors = {EditActivity.class, EditActivity_portrait.class};
        for (Class<?> cls : editors) {
            ImageStore.selectedBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            Activity editor = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
            ShadowToast.reset();
            editor.findViewById(R.id.save).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saving failed"));
            assertNull(shadowOf(editor).getNextStartedActivity());
        }
    }

    @Test
    public void whatsappSharesOnlyWhenInstalled() throws Exception {
        ImageStore.savedImagePath = saveJpeg("20240101_120000.jpeg", 1000000L).getAbsolutePath();
        // With activity checking on, starting an intent that no activity resolves throws, which is
        // how the missing-app toast is reached.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Send");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        share.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void creationsListNewestFirstAndReopenShare() throws Exception {
        // The older file has the later-dated name, and the newer one uses the .jpg extension.
        // Listing newest first therefore follows modification time, and both extensions count.
        File older = saveJpeg("20240302_000000.jpeg", 2000000L);
        File newer = saveJpeg("20240301_000000.jpg", 3000000L);
        // A non-image file in the folder must not be listed, which keeps the count at 2.
        new File(older.getParentFile(), "notes.txt").createNewFile();
        My_Creation_Activity creations = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
        GridView grid = (GridView) creations.findViewById(R.id.creation_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertEquals(older.getAbsolutePath(), grid.getAdapter().getItem(1));

        // Clicking position 1 selects the older file: it becomes the saved path and the share
        // screen opens for it.
        grid.performItemClick(null, 1, 1);
        assertEquals(older.getAbsolutePath(), ImageStore.savedImagePath);
        assertEquals(ShareActivity.class.getName(), startedClass(creations));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The home button on the share screen returns to the creations list and finishes the share
        // screen.
        share.findViewById(R.id.Iv_home).performClick();
        assertEquals(My_Creation_Activity.class.getName(), startedClass(share));
        assertTrue(share.isFinishing());
    }
}
