/*
 * Exercises serial playback in the movie player against the test server: after signing in and
 * activating a film-pack promo code, the serial is opened from category 2 and played, each
 * episode's end moves on to the next, crossing into the next season, and the season dialog
 * switches the shown list. list renders the episode list into one string for comparison, and
 * request counts from FilmSteps.count show which episode lists and streams were fetched. A second
 * test parses a description JSON directly and checks the season and episode positions of its
 * episodes. The sign-out sits in a finally block so the signed-in state does not outlast the test.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.DescriptionMovieData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.Episode;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.SeasonData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.mainFragment.FilmsFragment;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.descriptionMovieRequest.DescriptionMovieParser;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.PlaylistItemFragment;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie.VideoFragmentMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.SerialFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.count;

@RunWith(RobolectricTestRunner.class)
public class SerialPlayTest {

    /**
     * With the film pack paid a serial plays its first episode; each end moves on to the next one,
     * across into the next season (fetched then); the season dialog shows another season's episodes,
     * and an end while another season is shown still moves on within the playing season.
     */
    @Test
    public void serialPlaysOnToNextEpisodeAndSeasonAndSeasonDialogSwitchesList() throws Exception {
        try (AppRun app = new AppRun()) {
            // The account and the paid pack are set up before start, so the app starts with them.
            FilmSteps.signIn(app);
            FilmSteps.activatePromo(app, "FILMS30");
            try {
                app.start();
                VideoFragmentMovie page = openSerial(app);
                app.idleUntil(() -> app.fragment(SerialFragment.class) != null
                        && episodes(app).getChildCount() > 0, 10000);
                // The first row is the season row; ">" marks the episode that playing starts from.
                assertEquals("Сезон 1 | Серия 1 25 мин > | Серия 2 25 мин | Серия 3 25 мин", list(app));

                PlayerView player = FilmSteps.play(app, page);
                assertEquals(1, count(app, "POST /film/stream?foreign_id=20111&service_id=1"));
                // 20112 and 20113 finish season 1, and 20121 opens season 2. For each, playback is
                // moved to 500 ms before the end, and one looper second lets it reach the end and
                // start the next episode.
                for (long next : new long[]{20112, 20113, 20121}) {
                    player.getPlayer().seekTo(player.getPlayer().getDuration() - 500);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    app.idleUntil(() -> count(app, "GET /hls/film/" + next + "/index.m3u8") == 1
                            && player.getPlayer().isPlaying(), 5000);
                    assertEquals(1, count(app, "POST /film/stream?foreign_id=" + next + "&service_id=1"));
                }
                // Season 2's episodes are fetched once, when playback crosses into it.
                assertEquals(1, count(app, "GET /film/episodes?season_id=2012&service_id=1"));
                app.idleUntil(() -> list(app).startsWith("Сезон 2"), 5000);
                assertEquals("Сезон 2 | Серия 1 26 мин > | Серия 2 26 мин", list(app));

                // Season dialog: season 1 again (already loaded), its episodes not marked as playing.
                Dialog seasons = chooseSeason(app, 0);
                app.idleUntil(() -> list(app).startsWith("Сезон 1"), 3000);
                assertEquals("Сезон 1 | Серия 1 25 мин | Серия 2 25 мин | Серия 3 25 мин", list(app));
                assertTrue(!seasons.isShowing());
                assertEquals(1, count(app, "GET /film/episodes?season_id=2012&service_id=1"));
                assertEquals(0, count(app, "GET /film/episodes?season_id=2011&service_id=1"));

                // Tapping an episode of the shown season plays it.
                tapRow(app, 2);
                app.idleUntil(() -> count(app, "GET /hls/film/20112/index.m3u8") == 2 && player.getPlayer().isPlaying(), 5000);
                app.idleUntil(() -> list(app).equals("Сезон 1 | Серия 1 25 мин | Серия 2 25 мин > | Серия 3 25 мин"), 3000);

                // While the list shows season 2, the end of season 1's episode 2 still moves on to its episode 3.
                chooseSeason(app, 1);
                app.idleUntil(() -> list(app).startsWith("Сезон 2"), 3000);
                assertEquals("Сезон 2 | Серия 1 26 мин | Серия 2 26 мин", list(app));
                // The end of 20112 moves on to 20113 in its own season rather than to a season 2
                // episode, which the zero count for 20122 confirms.
                player.getPlayer().seekTo(player.getPlayer().getDuration() - 500);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                app.idleUntil(() -> count(app, "GET /hls/film/20113/index.m3u8") == 2 && player.getPlayer().isPlaying(), 5000);
                assertEquals(0, count(app, "POST /film/stream?foreign_id=20122&service_id=1"));
                app.idleUntil(() -> list(app).equals("Сезон 1 | Серия 1 25 мин | Серия 2 25 мин | Серия 3 25 мин >"), 3000);
            } finally {
                FilmSteps.signOut();
            }
        }
    }

    /** Episodes that come with the description carry the position of their own season. */
    @Test
    public void descriptionEpisodesCarryTheirSeasonPosition() {
        String json = "{\"data\":{\"id\":201,\"title\":\"Участок\",\"country\":\"Россия\",\"countries\":[1],\"year\":2022,"
                + "\"age_limit\":16,\"description\":\"\",\"genres\":[3],\"people\":[],\"season_list\":["
                + "{\"id\":2011,\"title\":\"Сезон 1\",\"episode_list\":[{\"id\":20111,\"duration\":1500,\"title\":\"Серия 1\",\"image\":\"a\"}]},"
                + "{\"id\":2012,\"title\":\"Сезон 2\",\"episode_list\":[{\"id\":20121,\"duration\":1600,\"title\":\"Серия 1\",\"image\":\"b\"},"
                + "{\"id\":20122,\"duration\":1600,\"title\":\"Серия 2\",\"image\":\"c\"}]}]}}";
        // A success result is expected; on failure its error message is shown.
        DescriptionMovieData data = new DescriptionMovieParser().parse(json, true, 200);
        assertTrue(data.getErrorMessage(), data.isSuccess());
        List<String> positions = new ArrayList<>();
        // The expected order holds only if the map yields seasons in their JSON order.
        for (SeasonData season : data.getSeasonMap().values()) {
            for (Episode episode : season.getEpisodeList()) {
                positions.add(episode.getId() + ":" + episode.getSeasonPosition() + "/" + episode.getPosition());
            }
        }
        // Entries read "id:seasonPosition/position", both zero-based; 20122, the second episode of
        // the second season, is 1/1.
        assertEquals(Arrays.asList("20111:0/0", "20121:1/0", "20122:1/1"), positions);
    }

    private static VideoFragmentMovie openSerial(AppRun app) {
        FilmSteps.openFilms(app);
        TabLayout tabs = app.fragment(FilmsFragment.class).requireView().findViewById(R.id.tabs_categories);
        // Tab 1 holds category 2; its page is found by the idCategory argument, not by tab
        // position.
        tabs.getTabAt(1).select();
        app.idleUntil(() -> {
            for (PlaylistItemFragment f : pages(app)) {
                if (f.getView() != null && f.getArguments().getLong("idCategory") == 2
                        && ((RecyclerView) f.requireView().findViewById(R.id.recycler_view)).getChildCount() > 0) return true;
            }
            return false;
        }, 10000);
        for (PlaylistItemFragment f : pages(app)) {
            if (f.getArguments().getLong("idCategory") == 2) {
                return FilmSteps.openFilm(app, f.requireView().findViewById(R.id.recycler_view), "Участок");
            }
        }
        throw new AssertionError();
    }

    /**
     * Collects the category pages that the films screen currently holds as child fragments.
     */
    private static List<PlaylistItemFragment> pages(AppRun app) {
        List<PlaylistItemFragment> out = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : app.fragment(FilmsFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof PlaylistItemFragment) out.add((PlaylistItemFragment) f);
        }
        return out;
    }

    /** Taps the season row of the episode list and picks the season at this position in the dialog. */
    private static Dialog chooseSeason(AppRun app, int position) {
        // Row 0 of the episode list is the season row; tapping it opens the season dialog.
        tapRow(app, 0);
        Dialog seasons = ShadowDialog.getLatestDialog();
        RecyclerView choices = seasons.findViewById(R.id.selector_season_recycler_view);
        // The serial has two seasons, so the dialog must show exactly two choices.
        app.idleUntil(() -> choices.getChildCount() == 2, 3000);
        assertEquals("Сезон 1, Сезон 2", text(choices.getChildAt(0)) + ", " + text(choices.getChildAt(1)));
        choices.getChildAt(position).performClick();
        return seasons;
    }

    /**
     * The row is scrolled into view and bound before it is clicked, since an off-screen position
     * has no view holder.
     */
    private static void tapRow(AppRun app, int position) {
        episodes(app).scrollToPosition(position);
        app.idleUntil(() -> episodes(app).findViewHolderForAdapterPosition(position) != null, 3000);
        episodes(app).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(View seasonRow) {
        return ((TextView) seasonRow.findViewById(R.id.season_select_text_view)).getText().toString();
    }

    private static RecyclerView episodes(AppRun app) {
        return app.fragment(SerialFragment.class).requireView().findViewById(R.id.recycler_view_description_movie);
    }

    /** Every row of the episode list as "season | title duration [> when marked as playing] | ...". */
    private static String list(AppRun app) {
        // Each position is scrolled to and bound in turn, so rows outside the visible area are
        // read too.
        RecyclerView rows = episodes(app);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            int position = i;
            app.idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null, 3000);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (sb.length() > 0) sb.append(" | ");
            TextView season = row.findViewById(R.id.select_text_view);
            // A row with a season text is the season row and contributes only that text.
            if (season != null) {
                sb.append(season.getText());
                continue;
            }
            sb.append(((TextView) row.findViewById(R.id.chanel_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.chanel_time)).getText());
            View icon = row.findViewById(R.id.relative_icon);
            // An episode counts as marked when its icon background was created from the
            // archive-play drawable.
            if (shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.ic_archive_play) sb.append(" >");
        }
        return sb.toString();
    }
}
