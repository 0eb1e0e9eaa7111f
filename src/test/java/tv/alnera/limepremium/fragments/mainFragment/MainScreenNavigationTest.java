/*
 * Checks the bottom navigation's per-tab back stacks and its back handling on the main screen. The
 * first test turns off the film tab, pushes the login screen onto the Menu tab, and switches tabs
 * to show that each tab keeps its own fragments, hiding them rather than removing them. It then
 * walks back through the Menu stack to the TV tab, where one back press shows an exit toast and a
 * second finishes the activity. The second test shows that back revisits the tabs in the order
 * they were last visited.
 */
package tv.alnera.limepremium.fragments.mainFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.channelFragm.ChannelsContainerFragment;
import tv.alnera.limepremium.fragments.loginRegister.LoginRegisterFragment;
import tv.alnera.limepremium.fragments.menuFragment.MenuFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenNavigationTest {

    @Test
    public void eachTabKeepsItsOwnStackAndBackTwiceLeaves() throws Exception {
        try (AppRun app = new AppRun()) {
            // When video on demand is unavailable, the film tab is hidden.
            app.server.setVodAvailable(false);
            app.start();
            MainFragment main = app.fragment(MainFragment.class);
            BottomNavigationView nav = main.requireView().findViewById(R.id.bottomNavigationView);
            assertFalse(nav.getMenu().findItem(R.id.film).isVisible());

            // Menu tab: the sign-in row pushes the login screen onto this tab's stack
            nav.findViewById(R.id.menu).performClick();
            app.idleUntil(() -> app.fragment(MenuFragment.class) != null && app.fragment(MenuFragment.class).getView() != null, 5000);
            RecyclerView rows = app.fragment(MenuFragment.class).requireView().findViewById(R.id.recycler_view);
            app.idleUntil(() -> rows.getChildCount() > 0, 5000);
            // Child 0 is the account row, which carries the sign-in container.
            rows.getChildAt(0).findViewById(R.id.login_item_container).performClick();
            app.idleUntil(() -> app.fragment(LoginRegisterFragment.class) != null, 5000);
            LoginRegisterFragment login = app.fragment(LoginRegisterFragment.class);

            nav.findViewById(R.id.live_tv).performClick();
            // Leaving the Menu tab hides the login screen but keeps it, so the same instance
            // becomes visible again when the tab returns.
            app.idleUntil(() -> login.isHidden(), 5000);
            assertTrue(app.fragment(ChannelsContainerFragment.class).isVisible());

            nav.findViewById(R.id.menu).performClick();
            app.idleUntil(() -> login.isVisible(), 5000);
            assertTrue(app.fragment(ChannelsContainerFragment.class).isHidden());

            // back pops the Menu tab's own stack, then returns to the TV tab
            app.activity.onBackPressed();
            // The first back pops the login screen off the Menu tab's own stack instead of leaving
            // the tab.
            app.idleUntil(() -> app.fragment(LoginRegisterFragment.class) == null, 5000);
            assertTrue(app.fragment(MenuFragment.class).isVisible());
            app.activity.onBackPressed();
            app.idleUntil(() -> app.fragment(ChannelsContainerFragment.class).isVisible(), 5000);
            assertEquals(R.id.live_tv, nav.getSelectedItemId());
            // No toast yet, because the exit warning only comes from back on the TV tab.
            assertNull(ShadowToast.getLatestToast());

            // back twice on the TV tab leaves the app
            app.activity.onBackPressed();
            app.idleUntil(() -> true, 0);
            assertEquals(app.activity.getString(R.string.exit_text), ShadowToast.getTextOfLatestToast());
            // One back press only warns; the activity is still running.
            assertFalse(app.activity.isFinishing());
            app.activity.onBackPressed();
            assertTrue(app.activity.isFinishing());
        }
    }

    /** Back walks the tabs in the order they were last visited. */
    @Test
    public void backReturnsToTheTabsInTheOrderLastVisited() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            BottomNavigationView nav = app.fragment(MainFragment.class).requireView().findViewById(R.id.bottomNavigationView);
            // Film is visited twice, so its second visit moves it to the end instead of adding it
            // again. Back therefore goes shop, menu, then the starting TV tab, as the next loop
            // expects.
            for (int tab : new int[]{R.id.film, R.id.menu, R.id.shop, R.id.film}) {
                nav.findViewById(tab).performClick();
                app.idleUntil(() -> nav.getSelectedItemId() == tab, 5000);
            }
            for (int tab : new int[]{R.id.shop, R.id.menu, R.id.live_tv}) {
                app.activity.onBackPressed();
                app.idleUntil(() -> true, 0);
                assertEquals(tab, nav.getSelectedItemId());
            }
        }
    }
}
