/*
 * Checks the channel player's sleep timer: with the timer turned on at 10 minutes in the default
 * preferences, a countdown dialog appears after 10 minutes, cancelling it restarts the 10-minute
 * wait, and a countdown that runs out closes the player fragment. Minutes are passed by moving the
 * main looper's clock through TvPlayerScreen.advance, while the countdown's seconds are waited for
 * with idleUntil.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.TvPlayerScreen;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.VideoFragmentTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Rule
    public final TestRule moscow = TvPlayerScreen.moscowDevice();

    /**
     * getLatestDialog gives null before any dialog has been shown, hence the null check.
     */
    private static boolean showing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /** With 10 minutes set, the countdown dialog comes after 10 minutes; cancel starts them again; its end closes the player. */
    @Test
    public void countdownDialogComesAfterTheSetTimeAndItsEndClosesThePlayer() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            // What the settings' sleep timer dialog stores for "10 minutes".
            PreferenceManager.getDefaultSharedPreferences(app.activity).edit()
                    .putBoolean(app.activity.getString(R.string.sleep_time_usage), true)
                    .putInt(app.activity.getString(R.string.sleep_time_value), 10)
                    .commit();
            TvPlayerScreen tv = TvPlayerScreen.openRow(app, 0);
            tv.waitReady("/hls/live/1/index.m3u8");

            // The two advances bracket the 10-minute mark: nothing at 9:55, a dialog by 10:05.
            tv.advance(Duration.ofMinutes(10).minusSeconds(5));
            assertFalse(showing(ShadowDialog.getLatestDialog()));
            tv.advance(Duration.ofSeconds(10));
            Dialog first = ShadowDialog.getLatestDialog();
            assertTrue(showing(first));
            // The countdown starts from 10.
            assertEquals("10", ((TextView) first.findViewById(R.id.time_text)).getText().toString());

            first.findViewById(R.id.cancel_btn).performClick();
            assertFalse(first.isShowing());
            tv.advance(Duration.ofMinutes(9));
            // Nine minutes after the cancel no new dialog has appeared; one more minute brings a
            // new one, so the wait starts again from the cancel.
            assertEquals(first, ShadowDialog.getLatestDialog());
            tv.advance(Duration.ofMinutes(1));
            Dialog second = ShadowDialog.getLatestDialog();
            assertNotSame(first, second);
            assertTrue(showing(second));

            // The countdown runs on real seconds: "10" down to "0", then the player closes.
            TextView count = second.findViewById(R.id.time_text);
            // Halfway through the countdown the player is still open; it must close within the
            // following 10 s.
            app.idleUntil(() -> "5".contentEquals(count.getText()), 8000);
            assertTrue(app.fragment(VideoFragmentTV.class) != null);
            app.idleUntil(() -> app.fragment(VideoFragmentTV.class) == null, 10000);
            assertFalse(second.isShowing());
        }
    }
}
