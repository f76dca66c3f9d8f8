/*
 * Walks the launch flow under Robolectric: a click on the start button of the Splesh MainActivity
 * must start Select_Orientation, and back there must both finish it and start MainActivity again.
 */
package prinevex.certificatemaker;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prinevex.certificatemaker.Splesh.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensOrientationAndBackLandsHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.start).performClick();
        // getNextStartedActivity pops the intent Robolectric recorded for the click; nothing is
        // really launched, so the next screen is built by hand from that intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Select_Orientation.class.getName(), started.getComponent().getClassName());

        Select_Orientation orientation = Robolectric.buildActivity(Select_Orientation.class, started).setup().get();
        orientation.onBackPressed();
        assertTrue(orientation.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(orientation).getNextStartedActivity().getComponent().getClassName());
    }
}
