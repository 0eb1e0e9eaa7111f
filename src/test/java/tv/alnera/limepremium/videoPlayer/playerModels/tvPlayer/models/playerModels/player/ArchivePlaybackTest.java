/*
 * Robolectric test of archive playback of a past programme from the TV player screen, run under
 * the moscowDevice rule that TvPlayerScreen supplies. It taps a programme in the day guide and
 * waits for its archive playlist, whose name holds the start in seconds and the length in seconds.
 * It then exercises seeking and pause, and advances the clock past each programme's end to see the
 * next archive playlist load.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.player;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.TvPlayerScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArchivePlaybackTest {

    @Rule
    public final TestRule moscow = TvPlayerScreen.moscowDevice();

    /**
     * The last programme of a day two days back (channel 1 keeps 7 days): its archive URL, the
     * seek buttons and pause, then at each end the next programme, across midnight and on.
     */
    @Test
    public void pastProgrammePlaysFromItsArchiveUrlAndMovesOnAtItsEnd() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            TvPlayerScreen tv = TvPlayerScreen.openRow(app, 0);
            tv.waitReady("/hls/live/1/index.m3u8");
            // The day tabs end with today followed by four more tabs, so today's index is the
            // count minus five.
            int today = tv.dayTabs().getTabCount() - 5;
            assertEquals("Сегодня", tv.dayTabs().getTabAt(today).getText().toString());
            long midnight = TvPlayerScreen.moscowMidnight();

            // Two tabs before today holds 24 hour-long slots, the last of them 23:00 - 00:00.
            RecyclerView day = tv.programmes(today - 2);
            assertEquals(24, day.getAdapter().getItemCount());
            assertEquals("23:00 - 00:00", tv.programmeTime(day, 23));
            tv.tapProgramme(day, 23);
            // That slot starts one day and one hour before today's midnight, so begin = midnight -
            // 86400 - 3600, and it lasts 3600 s.
            long begin = midnight - 86400 - 3600;
            tv.waitReady("/hls/archive/1/index-" + begin + "-3600.m3u8");
            assertEquals(View.VISIBLE, tv.view(R.id.media_container).getVisibility());
            assertEquals(View.GONE, tv.view(R.id.channel_up_button_arrow).getVisibility());

            Player player = tv.player();
            SeekBar seekBar = tv.view(R.id.seek_bar);
            // The seek bar counts seconds, so its maximum equals the programme's 3600 s.
            assertEquals(3600, seekBar.getMax());
            tv.advance(Duration.ofSeconds(5));
            // After 5 s of play, right seeks 10 s forward to 15 s; two lefts then go back 20 s,
            // and 15 - 20 = -5 is clamped to 0.
            tv.click(R.id.media_controller_right);
            assertEquals(15000, player.getCurrentPosition(), 50);
            assertEquals(15, seekBar.getProgress());
            tv.click(R.id.media_controller_left);
            tv.click(R.id.media_controller_left);
            assertEquals(0, player.getCurrentPosition(), 50);
            // Play toggles: the first click pauses, so a minute later the position is still 0, and
            // the second click resumes.
            tv.click(R.id.media_controller_play);
            assertFalse(player.getPlayWhenReady());
            tv.advance(Duration.ofMinutes(1));
            assertEquals(0, player.getCurrentPosition(), 50);
            tv.click(R.id.media_controller_play);
            assertTrue(player.getPlayWhenReady());

            // At the end the next programme plays: the first of the next day, then the one after.
            tv.advance(Duration.ofSeconds(3600));
            // The hour runs out and the next slot plays, starting at begin + 3600, which is
            // midnight - 86400, across the day boundary.
            tv.waitReady("/hls/archive/1/index-" + (begin + 3600) + "-3600.m3u8");
            // 3601 s passes the second slot's end, so the third, at begin + 7200, loads.
            tv.advance(Duration.ofSeconds(3601));
            tv.waitReady("/hls/archive/1/index-" + (begin + 7200) + "-3600.m3u8");
            // A count of 1 shows that the second programme's playlist was fetched once and not
            // requested again.
            assertEquals(1, tv.count("/hls/archive/1/index-" + (begin + 3600) + "-3600.m3u8"));
            assertEquals(View.VISIBLE, tv.view(R.id.media_container).getVisibility());
        }
    }
}
