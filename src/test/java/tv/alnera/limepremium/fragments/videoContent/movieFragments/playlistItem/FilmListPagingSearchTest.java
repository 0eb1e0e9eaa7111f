/*
 * Checks the film grid's paging and the search screen against the test server, counting the exact
 * requests the app sends. The paging test sets one film per page, so each scroll to the last row
 * must send exactly one next-page request, and the empty page 4 must stop any further request. The
 * search test types queries into SearchPlaylistFragment and holds response bodies on the server to
 * keep requests in flight. It then checks the results, the not-found message, the history list,
 * and that tapping a history entry sends exactly one more search.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.mainFragment.FilmsFragment;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.search.SearchPlaylistFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.count;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.openFilms;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.rows;
import static tv.alnera.limepremium.AppRun.texts;

@RunWith(RobolectricTestRunner.class)
public class FilmListPagingSearchTest {

    /**
     * Rows expected for the query "по"; the first element alone is the expected result for
     * "поезд".
     */
    private static final List<String> FOUND = Arrays.asList("Поезд в Марсель / 2021, Комедия, Детектив",
            "Полночь / 2018, Детектив");

    /** One film a page: scrolling to the end asks for each next page once, until an empty page ends paging. */
    @Test
    public void scrollingToTheEndLoadsNextPagesUntilAnEmptyPage() throws Exception {
        try (AppRun app = new AppRun()) {
            // With a page size of 1, the three films arrive as pages 1 to 3, and page 4 is the
            // first empty page.
            app.server.filmsPageSize = 1;
            app.start();
            RecyclerView grid = openFilms(app);
            // The scroll sits inside the polled condition, so it is repeated after each page
            // arrives and brings the new last row on screen; a single scroll would only reach the
            // end of page 1.
            app.idleUntil(() -> {
                grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
                // The wait ends once page 4 has been asked for exactly once and the adapter still
                // holds 3 items, so the empty page added nothing.
                return count(app, "GET /film/playlist?category=1&page=4") == 1 && grid.getAdapter().getItemCount() == 3;
            }, 10000);
            // The adapter can hold 3 items before their rows are laid out, so the test waits for 3
            // child views before reading the rows.
            app.idleUntil(() -> grid.getChildCount() == 3, 2000);
            assertEquals(Arrays.asList("Тихая гавань / 2019, Драма", "Поезд в Марсель / 2021, Комедия, Детектив",
                    "Полночь / 2018, Детектив"), rows(grid));
            // Each of pages 1 to 4 must be requested exactly once; a count of 2 would mean a
            // loaded page was asked for again.
            for (int page = 1; page <= 4; page++) {
                assertEquals("page " + page, 1, count(app, "GET /film/playlist?category=1&page=" + page));
            }
            // No request for page 5 shows that the empty page 4 ended paging.
            assertEquals(0, count(app, "GET /film/playlist?category=1&page=5"));
        }
    }

    /**
     * Typed text finds films or shows the not-found message; a past search in the history searches
     * again. Each new query cancels the previous query's page 2 while its body is still coming.
     */
    @Test
    public void searchFindsOrSaysNotFoundAndHistorySearchesAgain() throws Exception {
        try (AppRun app = new AppRun()) {
            // Holding page 2's body keeps that request in flight, so the next typed query has to
            // cancel it while its body is still coming.
            app.server.holdBody("POST /film/search?page=2&force=false");
            app.start();
            openFilms(app);
            SearchPlaylistFragment search = openSearch(app);
            RecyclerView results = search.requireView().findViewById(R.id.recycler_view);
            RecyclerView history = search.requireView().findViewById(R.id.search_history_recycler_view);
            // A fresh run starts with an empty search history.
            assertEquals(0, history.getAdapter().getItemCount());

            type(app, search, "по");
            app.idleUntil(() -> rows(results).equals(FOUND), 5000);
            // The history list is drawn over the results, so each query also waits until the
            // history no longer covers the first result row.
            app.idleUntil(() -> notCovered(results, history), 5000);
            type(app, search, "поезд");
            app.idleUntil(() -> rows(results).equals(FOUND.subList(0, 1)), 5000);
            app.idleUntil(() -> notCovered(results, history), 5000);

            // Page 1 of the next query is now held as well, so the answer for "xyz" does not
            // arrive until the bodies are released.
            app.server.holdBody("POST /film/search?page=1&force=false");
            type(app, search, "xyz");
            // The test lets a full second pass with the answer still held, to check that a slow
            // answer alone does not show the load-error text; the 2000 ms limit leaves room for
            // this 1000 ms wait.
            long shown = System.currentTimeMillis() + 1000;
            app.idleUntil(() -> System.currentTimeMillis() > shown, 2000);
            assertFalse(texts(search.requireView()).contains("Не удалось загрузить"));
            // Releasing the held bodies lets the empty answer arrive, which must show the
            // not-found text, show no error and leave the results adapter empty.
            app.server.releaseBodies();
            app.idleUntil(() -> texts(search.requireView()).contains("Ничего не найдено"), 5000);
            assertFalse(texts(search.requireView()).contains("Не удалось загрузить"));
            assertEquals(0, results.getAdapter().getItemCount());

            search.requireView().findViewById(R.id.back_button).performClick();
            // Waiting for the fragment to be gone makes openSearch build a fresh screen that loads
            // the history again.
            app.idleUntil(() -> app.fragment(SearchPlaylistFragment.class) == null, 5000);
            SearchPlaylistFragment again = openSearch(app);
            RecyclerView pastSearches = again.requireView().findViewById(R.id.search_history_recycler_view);
            // Two history entries are expected from the three queries typed above, with "поезд" at
            // position 0.
            app.idleUntil(() -> pastSearches.getChildCount() == 2, 5000);
            TextView past = pastSearches.getChildAt(0).findViewById(R.id.search_history_text_view);
            assertEquals("поезд", past.getText().toString()); // the latest first
            // The count is taken before the tap, so the tap's effect is measured as exactly one
            // more page-1 search.
            long searches = count(app, "POST /film/search?page=1&force=false");
            pastSearches.getChildAt(0).performClick();
            RecyclerView resultsAgain = again.requireView().findViewById(R.id.recycler_view);
            app.idleUntil(() -> rows(resultsAgain).equals(FOUND.subList(0, 1)), 5000);
            assertEquals(searches + 1, count(app, "POST /film/search?page=1&force=false"));
        }
    }

    private static SearchPlaylistFragment openSearch(AppRun app) {
        // The search icon on FilmsFragment opens the search screen.
        app.fragment(FilmsFragment.class).requireView().findViewById(R.id.search_image_view).performClick();
        app.idleUntil(() -> app.fragment(SearchPlaylistFragment.class) != null
                && app.fragment(SearchPlaylistFragment.class).getView() != null, 5000);
        SearchPlaylistFragment search = app.fragment(SearchPlaylistFragment.class);
        // The helper also waits until the history request has been sent, so callers read the
        // history list only after the fragment has asked for it.
        app.idleUntil(() -> count(app, "GET /film/search-history") > 0, 5000);
        return search;
    }

    /** The history list, drawn over the results, leaves their first row free. */
    private static boolean notCovered(RecyclerView results, RecyclerView history) {
        // True only when at least one result row exists and the history is either not visible or
        // its bottom edge is at or above the first row's top edge.
        return results.getChildCount() > 0 && (history.getVisibility() != View.VISIBLE
                || history.getBottom() <= results.getChildAt(0).getTop());
    }

    /** Types the text and lets the search's 500 ms pause pass. */
    private static void type(AppRun app, SearchPlaylistFragment search, String text) {
        ((EditText) search.requireView().findViewById(R.id.edit_text_movie)).setText(text);
        // Advances the main looper's clock by 600 ms, 100 ms past the search's 500 ms pause, so
        // the delayed search runs without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
