/*
 * Runs the app as a landscape tablet, opens the first channel row's player, waits for its live
 * stream, enters fullscreen and presses back twice, checking the player fragment and the lock
 * button after each press.
 */
package tv.alnera.limepremium.activity;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.TvPlayerScreen;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.VideoFragmentTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class PlayerBackOnTabletTest {

    /**
     * JUnit wraps each test in this rule, which is taken from TvPlayerScreen.
     */
    @Rule
    public final TestRule moscow = TvPlayerScreen.moscowDevice();

    /** On a tablet, back in fullscreen only leaves fullscreen; the next back leaves the player. */
    @Test
    public void backInFullscreenLeavesFullscreenFirst() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            TvPlayerScreen tv = TvPlayerScreen.openRow(app, 0);
            tv.waitReady("/hls/live/1/index.m3u8");
            tv.click(R.id.media_controller_full_screen);
            // These checks use the lock button's visibility to tell fullscreen apart from the
            // normal player.
            assertEquals(View.VISIBLE, tv.view(R.id.lock_button).getVisibility());

            app.activity.onBackPressed();
            app.idleUntil(() -> true, 0);
            assertNotNull(app.fragment(VideoFragmentTV.class));
            assertEquals(View.GONE, tv.view(R.id.lock_button).getVisibility());

            app.activity.onBackPressed();
            // The second press must remove VideoFragmentTV; idleUntil gets up to 5000 to see it
            // gone.
            app.idleUntil(() -> app.fragment(VideoFragmentTV.class) == null, 5000);
        }
    }
}
