/*
 * Checks the template chooser: the three buttons of Select_Orientation, then the landscape and
 * portrait grids through the shared checkGrid. A grid's adapter must list exactly the
 * folder-prefixed asset paths in AssetManager order, and a tap must put that asset's bitmap in
 * ImageStore.selectedBitmap and start the matching editor.
 */
package prinevex.certificatemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateChoiceTest {

    /**
     * Pops the latest recorded start and returns its target class name, so each call checks one
     * click in turn; if nothing was started the null intent throws and the test fails.
     */
    private String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenGridsAndCreations() {
        Select_option_activity.showAd = false;
        Select_Orientation.orientationChosen = false;
        Select_Orientation activity = Robolectric.buildActivity(Select_Orientation.class).setup().get();

        activity.findViewById(R.id.landscape).performClick();
        assertEquals(CertificateActivity.class.getName(), started(activity));
        assertTrue(Select_Orientation.orientationChosen);

        // The flag is cleared before each button so the assertion after it proves that button set
        // it; share must leave it false.
        Select_Orientation.orientationChosen = false;
        activity.findViewById(R.id.portrait).performClick();
        assertEquals(CertificateActivity_portrait.class.getName(), started(activity));
        assertTrue(Select_Orientation.orientationChosen);

        Select_Orientation.orientationChosen = false;
        activity.findViewById(R.id.share).performClick();
        assertEquals(My_Creation_Activity.class.getName(), started(activity));
        assertFalse(Select_Orientation.orientationChosen);
    }

    @Test
    public void landscapeGridPicksTemplate() throws Exception {
        // Landscape templates come from the creti folder and must decode at 1200 by 850; the
        // portrait test swaps the size.
        checkGrid(CertificateActivity.class, "creti", EditActivity.class, 1200, 850);
    }

    @Test
    public void portraitGridPicksTemplate() throws Exception {
        checkGrid(CertificateActivity_portrait.class, "portrait", EditActivity_portrait.class, 850, 1200);
    }

    private void checkGrid(Class<? extends Activity> grid, String folder, Class<?> editor, int w, int h)
            throws Exception {
        Select_option_activity.showInterstitial = false;
        Activity activity = Robolectric.buildActivity(grid).setup().get();
        GridView gridView = (GridView) activity.findViewById(R.id.gridcerti);
        ListAdapter adapter = gridView.getAdapter();
        List<String> expected = new ArrayList<>();
        for (String name : activity.getAssets().list(folder)) {
            expected.add(folder + "/" + name);
        }
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(adapter.getItem(i));
        }
        assertEquals(3, expected.size());
        assertEquals(expected, shown);

        // The last item is tapped, not the first, so a grid that ignores the position fails; the
        // id argument simply repeats the position.
        int last = adapter.getCount() - 1;
        gridView.performItemClick(adapter.getView(last, null, gridView), last, last);
        Bitmap picked = ImageStore.selectedBitmap;
        Bitmap file = BitmapFactory.decodeStream(activity.getAssets().open(expected.get(last)));
        assertEquals(Arrays.asList(w, h), Arrays.asList(picked.getWidth(), picked.getHeight()));
        // The centre pixel, (600, 425) for 1200 by 850, must match the decoded asset, proving the
        // picked bitmap is that template and not just one of the right size.
        assertEquals(file.getPixel(w / 2, h / 2), picked.getPixel(w / 2, h / 2));
        assertEquals(editor.getName(), started(activity));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
