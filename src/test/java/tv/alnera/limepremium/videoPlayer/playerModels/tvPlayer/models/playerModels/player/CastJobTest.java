/*
 * Robolectric tests of casting with Google Cast. A live channel is sent to the receiver from the
 * player's cast button and followed through a channel switch, the mini and expanded controllers,
 * and back to local playback. An archive programme is cast as a buffered stream of its own length.
 * Both tests read what the receiver holds through RemoteMediaClient and check that local playback
 * continues at or after the receiver's position. openChannel is also used by PipJobTest, and the
 * other helpers read dialogs and view text. Each test unselects the media route in finally, so the
 * cast session ends even when an assertion fails.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.player;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;
import androidx.viewpager2.widget.ViewPager2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.CastExpandedControlsActivity;
import tv.alnera.limepremium.ChannelsFolder.ChannelsFragment;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.VideoFragmentTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CastJobTest {

    /**
     * Covers a live channel: choosing the route, what the receiver gets, the controllers,
     * switching and re-casting channels, and stopping the cast.
     */
    @Test
    public void castChannelSwitchAndResumeLocally() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            // CastContext.getSharedInstance is process-wide, so the session chosen here must be
            // ended in finally.
            CastContext cast = CastContext.getSharedInstance(app.activity);
            try {
                PlayerView player = openChannel(app, 0);
                // The cast button's route chooser lists the receiver; choosing it starts the session.
                player.findViewById(R.id.cast_button).performClick();
                // The chooser is the newest dialog; its route list fills asynchronously, hence the
                // wait for exactly one route.
                ListView routes = latestDialog(app, null).findViewById(androidx.mediarouter.R.id.mr_chooser_list);
                app.idleUntil(() -> routes.getAdapter() != null && routes.getAdapter().getCount() == 1, 3000);
                // performItemClick needs an item view, so the adapter builds one for position 0.
                routes.performItemClick(routes.getAdapter().getView(0, null, routes), 0, 0);
                app.idleUntil(() -> cast.getSessionManager().getCurrentCastSession() != null, 3000);
                RemoteMediaClient receiver = cast.getSessionManager().getCurrentCastSession().getRemoteMediaClient();

                MediaInfo media = receiver.getMediaInfo();
                assertEquals(app.server.url() + "/hls/live/1/index.m3u8", media.getContentId());
                assertEquals("application/x-mpegURL", media.getContentType());
                assertEquals(MediaInfo.STREAM_TYPE_LIVE, media.getStreamType());
                assertEquals("Первый тестовый", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
                assertEquals(app.server.url() + "/images/logo/1.png", media.getMetadata().getImages().get(0).getUrl().toString());
                // While casting, the local player is left idle.
                assertEquals(Player.STATE_IDLE, player.getPlayer().getPlaybackState());
                assertEquals("Трансляция на Living Room TV", text(player, R.id.cast_text_view));
                assertEquals(View.GONE, player.findViewById(R.id.cast_this_channel_button).getVisibility());

                // The mini controller shows the channel and opens the expanded controller, which shows it too.
                View mini = app.fragment(MiniControllerFragment.class).requireView();
                app.idleUntil(() -> mini.isShown(), 1000);
                // The receiver's subtitle is the current programme, which must match the title
                // shown in the player's guide.
                String programme = media.getMetadata().getString(MediaMetadata.KEY_SUBTITLE);
                assertEquals(text(player.getRootView(), R.id.telecastTitle), programme);
                // texts joins every non-empty TextView in tree order with newlines, so the mini
                // controller shows the channel and then the programme.
                assertEquals("Первый тестовый\n" + programme, texts(mini));
                mini.performClick();
                Intent expanded = shadowOf(app.activity).getNextStartedActivity();
                assertEquals(CastExpandedControlsActivity.class.getName(), expanded.getComponent().getClassName());
                // The start intent is only recorded, so the expanded controller is built and set
                // up by hand from it.
                CastExpandedControlsActivity controls = Robolectric.buildActivity(CastExpandedControlsActivity.class, expanded).setup().get();
                assertEquals("Трансляция на Living Room TV\nПервый тестовый\n" + programme, texts(controls.findViewById(android.R.id.content)));

                // Switching channel in the player loads the new channel on the receiver.
                player.findViewById(R.id.channel_down_button_arrow).performClick();
                // Channel down moves to the second channel; the wait ends when the receiver's
                // metadata title changes to it.
                app.idleUntil(() -> "Новости 24".equals(receiver.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE)), 3000);
                assertEquals(app.server.url() + "/hls/live/2/index.m3u8", receiver.getMediaInfo().getContentId());

                // Opening another channel while the receiver plays this one offers "cast this channel".
                app.activity.onBackPressed();
                // The first row is opened again while the receiver still plays channel 2, which is
                // why the player offers to cast this one.
                player = openChannel(app, 0);
                TextView castThis = player.findViewById(R.id.cast_this_channel_button);
                assertEquals(View.VISIBLE, castThis.getVisibility());
                assertEquals("Транслировать этот канал", castThis.getText().toString());
                castThis.performClick();
                app.idleUntil(() -> true, 100);
                assertEquals(app.server.url() + "/hls/live/1/index.m3u8", receiver.getMediaInfo().getContentId());
                assertEquals(View.GONE, castThis.getVisibility());

                // Stop casting: the local player plays again from the receiver's position.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                // Three seconds of looper time take the receiver past 3000 ms, so a local restart
                // from 0 would fail the later check.
                long receiverPosition = receiver.getApproximateStreamPosition();
                assertTrue(receiverPosition >= 3000);
                // The current dialog is remembered so that latestDialog waits for the new one and
                // does not return the old chooser.
                Dialog chooser = ShadowDialog.getLatestDialog();
                player.findViewById(R.id.cast_button).performClick();
                // android.R.id.button1 is the dialog's positive button, which here ends the cast
                // session.
                latestDialog(app, chooser).findViewById(android.R.id.button1).performClick();
                // player was reassigned, so the lambda needs this effectively final copy.
                PlayerView local = player;
                app.idleUntil(() -> local.getPlayer().getPlaybackState() == Player.STATE_READY, 5000);
                assertNull(cast.getSessionManager().getCurrentCastSession());
                // The check uses >=, which allows for local playback going on after the hand-over.
                assertTrue(local.getPlayer().getCurrentPosition() + " < " + receiverPosition,
                        local.getPlayer().getCurrentPosition() >= receiverPosition);
                assertEquals(View.GONE, local.findViewById(R.id.cast_text_view).getVisibility());
                // The mini controller hides once no session is active.
                assertEquals(View.GONE, mini.getVisibility());
            } finally {
                // Runs even after a failure, so the route selection does not outlive the test.
                MediaRouter.getInstance(app.activity).unselect(MediaRouter.UNSELECT_REASON_STOPPED);
            }
        }
    }

    /**
     * Covers an archive programme: it is cast with its length from the local position and returns
     * to archive playback when the cast ends.
     */
    @Test
    public void archiveIsCastWithItsLengthAndEndingReturnsToArchiveAtReceiverPosition() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            PlayerView player = openChannel(app, 0);
            // A programme of yesterday, tapped in the player's guide, plays from the archive; skip 30 s.
            TabLayout days = app.fragment(VideoFragmentTV.class).requireView().findViewById(R.id.tabs_days);
            ViewPager2 pages = app.fragment(VideoFragmentTV.class).requireView().findViewById(R.id.viewPager);
            // Waits for a tab before the selected one and then selects that earlier day.
            app.idleUntil(() -> days.getTabCount() > 1 && days.getSelectedTabPosition() > 0, 3000);
            days.getTabAt(days.getSelectedTabPosition() - 1).select();
            // ViewPager2's first child is its inner RecyclerView; the holder for the current page
            // contains that day's programme list.
            app.idleUntil(() -> ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(pages.getCurrentItem()) != null, 3000);
            RecyclerView rows = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(pages.getCurrentItem()).itemView.findViewById(R.id.recycler_view);
            app.idleUntil(() -> rows.getChildCount() > 0, 5000);
            rows.getChildAt(0).findViewById(R.id.fon_themes_program).performClick();
            // An archive item has a known length, so the wait also needs a positive duration.
            app.idleUntil(() -> player.getPlayer().getPlaybackState() == Player.STATE_READY && player.getPlayer().getDuration() > 0, 5000);
            long duration = player.getPlayer().getDuration();
            // Each right press skips 10 s, so three presses reach at least 30 s.
            for (int i = 0; i < 3; i++) player.findViewById(R.id.media_controller_right).performClick();
            long localPosition = player.getPlayer().getCurrentPosition();
            assertTrue(localPosition >= 30000);

            CastContext cast = CastContext.getSharedInstance(app.activity);
            MediaRouter router = MediaRouter.getInstance(app.activity);
            try {
                // No chooser dialog is used here: every route matching the Cast selector is
                // selected directly through MediaRouter.
                for (MediaRouter.RouteInfo route : router.getRoutes()) {
                    if (route.matchesSelector(cast.getMergedSelector())) router.selectRoute(route);
                }
                app.idleUntil(() -> cast.getSessionManager().getCurrentCastSession() != null, 3000);
                RemoteMediaClient receiver = cast.getSessionManager().getCurrentCastSession().getRemoteMediaClient();
                MediaInfo media = receiver.getMediaInfo();
                assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, media.getStreamType());
                // The archive URL ends with the length in seconds, so a duration of 3600000 ms
                // gives "-3600.m3u8".
                assertTrue(media.getContentId(), media.getContentId().matches(".*/hls/archive/1/index-\\d+-" + duration / 1000 + "\\.m3u8"));
                assertEquals(duration, media.getStreamDuration());
                // The receiver starts from the position the local player had reached.
                assertTrue(receiver.getApproximateStreamPosition() >= localPosition);

                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                long receiverPosition = receiver.getApproximateStreamPosition();
                // Unselecting ends the session; the local player must come back in archive mode,
                // with its media container shown, at or past the receiver's position.
                router.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
                app.idleUntil(() -> player.getPlayer().getPlaybackState() == Player.STATE_READY, 5000);
                assertEquals(View.VISIBLE, player.findViewById(R.id.media_container).getVisibility());
                assertTrue(player.getPlayer().getCurrentPosition() + " < " + receiverPosition,
                        player.getPlayer().getCurrentPosition() >= receiverPosition);
            } finally {
                // Runs again even after the unselect above, so a failure earlier in the block
                // still ends the session.
                router.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
            }
        }
    }

    /**
     * Taps a channel row, waits for VideoFragmentTV's view and then for its player to leave
     * buffering, so on return the state may be idle (for instance while casting), ready or ended.
     */
    public static PlayerView openChannel(AppRun app, int row) {
        RecyclerView rows = app.fragment(ChannelsFragment.class).requireView().findViewById(R.id.recycler_view_channels);
        app.idleUntil(() -> rows.getChildCount() > row, 5000);
        rows.getChildAt(row).performClick();
        app.idleUntil(() -> app.fragment(VideoFragmentTV.class) != null && app.fragment(VideoFragmentTV.class).getView() != null, 5000);
        PlayerView player = app.fragment(VideoFragmentTV.class).requireView().findViewById(R.id.playerView);
        app.idleUntil(() -> player.getPlayer() != null && player.getPlayer().getPlaybackState() != Player.STATE_BUFFERING, 10000);
        return player;
    }

    /**
     * Waits up to 3 s for a dialog other than previous; null accepts any dialog.
     */
    private static Dialog latestDialog(AppRun app, Dialog previous) {
        app.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous, 3000);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Walks the tree depth-first; views that are neither TextViews nor groups add nothing, and
     * empty texts are skipped so no blank lines appear.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (!(view instanceof ViewGroup)) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            String inner = texts(((ViewGroup) view).getChildAt(i));
            if (!inner.isEmpty()) sb.append(sb.length() > 0 ? "\n" : "").append(inner);
        }
        return sb.toString();
    }

    /**
     * The id must name a TextView in root's tree; otherwise the cast or getText throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
