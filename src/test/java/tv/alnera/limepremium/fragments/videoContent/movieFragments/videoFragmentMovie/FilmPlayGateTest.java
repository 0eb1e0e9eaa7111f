/*
 * Checks two gates on the film page in a Robolectric run: the paid-pack gate, and the age dialog
 * for an 18+ film. The first test signs in the seeded user before the app starts, opens a locked
 * film and activates a promo through the app's own LoadViewModel. It then reloads the playlist,
 * plays the film, casts it to the single route and ends the session. Along the way it checks the
 * stream request, the media sent to the receiver, and that local playback resumes from the
 * receiver's position. The second test declines the age dialog, then reopens the film and accepts
 * it.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.promoCode.ActivatePromoCodeLiveData;
import tv.alnera.limepremium.networkConnections.MVVM.viewModel.LoadViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.count;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.openFilm;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.openFilms;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.shown;
import static tv.alnera.limepremium.AppRun.texts;

@RunWith(RobolectricTestRunner.class)
public class FilmPlayGateTest {

    /**
     * The page's request for the film's stream, counted to show that it is sent only after the
     * pack is paid.
     */
    private static final String STREAM = "POST /film/stream?foreign_id=101&service_id=1";

    /**
     * Signed in without the film pack the page stays locked and asks for no stream; once the pack is
     * paid (promo code) and the playlist reloaded, it unlocks, the stream answers, the film plays and
     * Cast moves it to the receiver and back.
     */
    @Test
    public void filmPackPaidUnlocksStreamPlayerAndCast() throws Exception {
        try (AppRun app = new AppRun()) {
            // The token is stored before start, so the app starts with a user already signed in.
            FilmSteps.signIn(app);
            app.start();
            VideoFragmentMovie page = openFilm(app, openFilms(app), "Тихая гавань");
            app.idleUntil(() -> shown(page.requireView().findViewById(R.id.constraint_layout_container)), 10000);
            // Signing in alone does not unlock the film: there is still no stream request.
            assertEquals(0, count(app, STREAM));

            // The promo code through the app's request, then the forced playlist reload that follows it.
            LoadViewModel load = new ViewModelProvider(app.activity).get(LoadViewModel.class);
            // The ViewModel is scoped to the activity, so the promo code goes through the app's
            // own request code rather than a direct HTTP call.
            ActivatePromoCodeLiveData promo = load.getActivatePromoCodeLiveData();
            promo.activatePromoCode("FILMS7");
            // The LiveData value stays null until the answer arrives; its message becomes the
            // failure text if activation did not succeed.
            app.idleUntil(() -> promo.getValue() != null, 5000);
            assertTrue(promo.getValue().getMessage(), promo.getValue().isSuccess());
            // The playlist is reloaded after the promo succeeds, and the unlock is checked only
            // after this reload.
            load.getUpdatePlayListLiveData().loadPlaylist();

            // play waits for the play button, taps it and waits until the player reports that it
            // is playing.
            PlayerView player = FilmSteps.play(app, page);
            // Exactly one stream request and a fetch of the film's HLS playlist show that playback
            // went through the stream step.
            assertEquals(1, count(app, STREAM));
            assertTrue(app.server.requests().contains("GET /hls/film/101/index.m3u8"));
            // Once the film plays, the lock container must be hidden and the player must be shown
            // with a real height.
            assertTrue(texts(page.requireView()), !shown(page.requireView().findViewById(R.id.constraint_layout_container)));
            assertTrue(player.isShown() && player.getHeight() > 0);

            // The finally block below unselects the route, so a failed assertion does not leave a
            // cast session open.
            CastContext cast = CastContext.getSharedInstance(app.activity);
            try {
                player.findViewById(R.id.cast_button).performClick();
                // The cast button opens the route chooser dialog; the route list must settle at
                // exactly one route before it is tapped.
                app.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 3000);
                Dialog chooser = ShadowDialog.getLatestDialog();
                ListView routes = chooser.findViewById(androidx.mediarouter.R.id.mr_chooser_list);
                app.idleUntil(() -> routes.getAdapter() != null && routes.getAdapter().getCount() == 1, 3000);
                // Clicking the item view at position 0 selects the only route, which starts the
                // cast session.
                routes.performItemClick(routes.getAdapter().getView(0, null, routes), 0, 0);
                app.idleUntil(() -> cast.getSessionManager().getCurrentCastSession() != null, 3000);
                RemoteMediaClient receiver = cast.getSessionManager().getCurrentCastSession().getRemoteMediaClient();
                app.idleUntil(() -> receiver.getMediaInfo() != null, 3000);
                MediaInfo media = receiver.getMediaInfo();
                // The receiver must get the server's HLS URL, the HLS MIME type, the film's title
                // and the duration the server gives, and the local player must go idle while
                // casting.
                assertEquals(app.server.url() + "/hls/film/101/index.m3u8", media.getContentId());
                assertEquals("application/x-mpegURL", media.getContentType());
                assertEquals("Тихая гавань", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
                assertEquals(5400000, media.getStreamDuration());
                assertEquals(Player.STATE_IDLE, player.getPlayer().getPlaybackState());

                // Ending the session plays the film locally again from the receiver's position.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                // After 3 s of looper time on the receiver, its position must be at least 3000 ms.
                long receiverPosition = receiver.getApproximateStreamPosition();
                assertTrue(receiverPosition >= 3000);
                // Unselecting the route ends the session. The local player must then reach READY
                // with no session left and at a position no earlier than the receiver's.
                MediaRouter.getInstance(app.activity).unselect(MediaRouter.UNSELECT_REASON_STOPPED);
                app.idleUntil(() -> player.getPlayer().getPlaybackState() == Player.STATE_READY, 5000);
                assertNull(cast.getSessionManager().getCurrentCastSession());
                assertTrue(player.getPlayer().getCurrentPosition() + " < " + receiverPosition,
                        player.getPlayer().getCurrentPosition() >= receiverPosition);
            } finally {
                // The route is unselected again in case the test failed before the first unselect;
                // signOut then clears the token and SharedPrefManager for later tests.
                MediaRouter.getInstance(app.activity).unselect(MediaRouter.UNSELECT_REASON_STOPPED);
                FilmSteps.signOut();
            }
        }
    }

    /** An 18+ film asks for the age first: declining leaves the film, accepting shows its page. */
    @Test
    public void adultFilmAsksAgeFirstAndDecliningLeaves() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            RecyclerView grid = openFilms(app);
            openFilm(app, grid, "Полночь");
            // Opening the 18+ film shows the age dialog before the page content, and that dialog
            // must have a decline button.
            Dialog age = ShadowDialog.getLatestDialog();
            assertTrue(age != null && age.isShowing() && age.findViewById(R.id.decline_button) != null);
            age.findViewById(R.id.decline_button).performClick();
            // Declining removes the film's fragment and closes the dialog.
            app.idleUntil(() -> app.fragment(VideoFragmentMovie.class) == null, 5000);
            assertTrue(!age.isShowing());

            // Opening the film again must show a new dialog instance, not the one that was closed.
            VideoFragmentMovie page = openFilm(app, grid, "Полночь");
            Dialog again = ShadowDialog.getLatestDialog();
            assertTrue(again != age && again.isShowing());
            again.findViewById(R.id.accept_button).performClick();
            // After the dialog is accepted, the page text is polled for the film's description,
            // and the page must then show the 18+ age line.
            app.idleUntil(() -> texts(page.requireView()).contains("Мрачный детектив."), 5000);
            assertTrue(!again.isShowing());
            assertTrue(texts(page.requireView()), texts(page.requireView()).contains("Возраст\n18+"));
        }
    }
}
