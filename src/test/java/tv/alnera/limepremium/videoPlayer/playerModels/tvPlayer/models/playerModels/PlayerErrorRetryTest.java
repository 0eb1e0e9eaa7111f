package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.android.exoplayer2.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.Data.TemporaryData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.TvPlayerScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerErrorRetryTest {

    private static final String LIVE_1 = "/hls/live/1/index.m3u8";
    private static final String LIVE_2 = "/hls/live/2/index.m3u8";
    private static final String PLAYLIST = "POST /api/premium/playlist";

    @Rule
    public final TestRule moscow = TvPlayerScreen.moscowDevice();

    /**
     * A failing stream is tried again three times a second apart, then the error text shows and
     * its button plays again. A 403 with a playlist older than ten minutes reloads the playlist
     * (after two retries) and plays without the error text.
     */
    @Test
    public void failingStreamIsRetriedThenShowsTheErrorAndAnExpiredOneReloadsThePlaylist() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            app.server.failPath(LIVE_1, 100);
            TvPlayerScreen tv = TvPlayerScreen.openRow(app, 0);
            View message = tv.view(R.id.refresh_message);
            List<Long> times = new ArrayList<>();
            // The looper clock stands still while a stream request is in flight, so the gaps are
            // the player's delays however slowly the network answers.
            app.idleUntil(() -> {
                if (tv.count(LIVE_1) > times.size()) times.add(SystemClock.uptimeMillis());
                if (tv.player() == null || tv.player().getPlaybackState() != Player.STATE_BUFFERING) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return message.getVisibility() == View.VISIBLE;
            }, 15000);
            assertEquals(4, tv.count(LIVE_1));
            for (int i = 1; i < times.size(); i++) {
                long gap = times.get(i) - times.get(i - 1);
                assertTrue("retry gap " + gap, gap >= 1000 && gap < 1500);
            }
            assertEquals(app.activity.getString(R.string.channel_not_available), tv.text(R.id.refresh_text));
            // It stays up: nothing retries any more.
            tv.advanceUntil(() -> tv.count(LIVE_1) > 4 || SystemClock.uptimeMillis() - times.get(3) > 5000, 15000);
            assertEquals(View.VISIBLE, message.getVisibility());
            assertEquals(4, tv.count(LIVE_1));

            app.server.failPath(LIVE_1, 0);
            tv.click(R.id.refresh_button);
            assertEquals(View.GONE, message.getVisibility());
            tv.waitReady(LIVE_1);
            assertEquals(5, tv.count(LIVE_1));

            // The stream's token has expired and the playlist is eleven minutes old.
            int playlists = tv.count(PLAYLIST);
            TemporaryData.getInstance().setLastPlaylistSuccessfulfulLoadTime(System.currentTimeMillis() - 11 * 60_000);
            app.server.failPath(LIVE_2, 3, 403);
            tv.click(R.id.channel_up_button_arrow);
            tv.advanceUntil(() -> tv.count(LIVE_2) == 4 && tv.player().getPlaybackState() == Player.STATE_READY, 15000);
            assertEquals(playlists + 1, tv.count(PLAYLIST));
            assertEquals(View.GONE, message.getVisibility());
        }
    }
}
