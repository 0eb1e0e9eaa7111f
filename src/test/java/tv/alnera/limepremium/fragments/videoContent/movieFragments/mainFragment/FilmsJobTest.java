/*
 * Drives a first-run app, with no user signed in, through the Films tab, its category tabs, the
 * first category's film grid and one film's page, checking the text each screen shows. The film
 * page is checked as locked: its pack container is shown, no stream request reaches the server,
 * and tapping the container opens BuySubscriptionScreen2 for that pack. Every wait goes through
 * AppRun.idleUntil with a time limit, so a screen that never appears fails the test instead of
 * hanging it.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.mainFragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.BuySubscriptionScreen2;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie.VideoFragmentMovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.count;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.openFilm;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.openFilms;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.rows;
import static tv.alnera.limepremium.fragments.videoContent.movieFragments.FilmSteps.shown;
import static tv.alnera.limepremium.AppRun.texts;

@RunWith(RobolectricTestRunner.class)
public class FilmsJobTest {

    /** Start, Films tab, a film of the first category, its page: without the film pack play is locked. */
    @Test
    public void filmsTabListsFilmsAndFilmPageLocksPlayWithoutFilmPack() throws Exception {
        // try-with-resources closes the AppRun when the test ends, whether it passes or fails.
        try (AppRun app = new AppRun()) {
            app.start();
            RecyclerView grid = openFilms(app);

            TabLayout tabs = app.fragment(FilmsFragment.class).requireView().findViewById(R.id.tabs_categories);
            // The three tab titles are joined with spaces so that one assertion checks both their
            // text and their order.
            assertEquals(3, tabs.getTabCount());
            assertEquals("Фильмы Сериалы Мультфильмы", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                    + " " + tabs.getTabAt(2).getText());
            assertEquals(Arrays.asList("Тихая гавань / 2019, Драма", "Поезд в Марсель / 2021, Комедия, Детектив",
                    "Полночь / 2018, Детектив"), rows(grid));

            VideoFragmentMovie page = openFilm(app, grid, "Тихая гавань");
            // openFilm only waits for the page's view to exist, so the container's visibility is
            // awaited before the screen text is read.
            app.idleUntil(() -> shown(page.requireView().findViewById(R.id.constraint_layout_container)), 10000);
            String screen = texts(page.requireView());
            assertTrue(screen, screen.startsWith("Тихая гавань\n"));
            assertTrue(screen, screen.contains("Семейная драма о возвращении домой."));
            assertTrue(screen, screen.contains("Год\n2019\nЖанр\nДрама\nСтрана\nРоссия\nВозраст\n12+"));
            assertTrue(screen, screen.contains("Фильмы и сериалы\n"));
            // Zero requests for the film's stream means the locked page never asked for it while
            // the pack is missing.
            assertEquals(0, count(app, "POST /film/stream?foreign_id=101&service_id=1"));

            // The roles tab lists the people under their config member-type titles.
            TabLayout pageTabs = page.requireView().findViewById(R.id.tabs_days);
            assertEquals("В ролях", pageTabs.getTabAt(1).getText().toString());
            // The roles list fills in after the tab is selected, so the page text is polled for an
            // expected name instead of being read at once.
            pageTabs.getTabAt(1).select();
            app.idleUntil(() -> texts(page.requireView()).contains("Иван Петров"), 5000);
            String roles = texts(page.requireView());
            assertTrue(roles, roles.contains("Режиссёр") && roles.contains("Анна Смирнова"));

            // The locked player's pack card opens that pack's page.
            page.requireView().findViewById(R.id.constraint_layout_container).performClick();
            // Both the fragment and its view must exist before requireView can be called on it.
            app.idleUntil(() -> app.fragment(BuySubscriptionScreen2.class) != null
                    && app.fragment(BuySubscriptionScreen2.class).getView() != null, 5000);
            View packPage = app.fragment(BuySubscriptionScreen2.class).requireView();
            // The pack page must name the same pack the locked film page showed, which ties the
            // card to that pack.
            assertTrue(texts(packPage), texts(packPage).contains("Фильмы и сериалы"));
        }
    }
}
