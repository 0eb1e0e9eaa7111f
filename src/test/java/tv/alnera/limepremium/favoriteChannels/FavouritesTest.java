/*
 * Exercises favourite channels through the activity's real views. The tests star rows in the
 * all-channels tab, read the favourites tab, reorder it with a simulated long-press drag, and
 * restart the activity to see that the order is kept. A second test registers a user on the app's
 * server over HTTP and seeds that account's favourites plus a different local Realm entry. It then
 * checks that the server list wins and that each star or drag is sent back. Helpers read row names
 * by adapter position and poll with AppRun.idleUntil while the lists refresh.
 */
package tv.alnera.limepremium.favoriteChannels;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import io.realm.Realm;
import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.ChannelsFolder.AdapterChannels;
import tv.alnera.limepremium.ChannelsFolder.ChannelsBaseFragment;
import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.favoriteChannels.ViewModel.lifeData.FavoriteChannel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Favourites: the row star, the favourites tab with drag reordering, and the sync when signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FavouritesTest {

    private static final int ALL = 0, FAVOURITES = 1; // tab positions of the stand-in's categories
    private static final long WAIT = 20000;

    @Before
    public void emptyFavouritesStore() {
        // The in-memory realm outlives a test; a fresh install starts with no favourites.
        Realm realm = Realm.getDefaultInstance();
        // Deletes every FavoriteChannel in one transaction before each test.
        realm.executeTransaction(r -> r.delete(FavoriteChannel.class));
    }

    @Test
    public void starAddsAndRemovesDragReordersAndOrderSurvivesRestart() throws Exception {
        try (AppRun app = new AppRun()) {
            // Logs out first, so this test runs without a user token.
            SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).logout();
            app.start();
            star(app, ALL, "Первый тестовый");
            star(app, ALL, "Новости 24");
            selectTab(app, FAVOURITES);
            // The tab must list the channels in the order they were starred.
            app.idleUntil(() -> names(page(app, FAVOURITES)).equals(Arrays.asList("Первый тестовый", "Новости 24")), WAIT);

            // Waits for the guide first, since its arrival would end a drag midway.
            settled(app, FAVOURITES);
            // Moves the second row above the first.
            drag(app, list(page(app, FAVOURITES)), 1, 0);
            app.idleUntil(() -> names(page(app, FAVOURITES)).equals(Arrays.asList("Новости 24", "Первый тестовый")), WAIT);

            // The activity is torn down and started again, so the new order has to come from
            // storage.
            app.controller.pause().stop().destroy();
            app.start();
            app.idleUntil(() -> names(page(app, FAVOURITES)).equals(Arrays.asList("Новости 24", "Первый тестовый")), WAIT);

            star(app, ALL, "Новости 24"); // a second tap removes it
            app.idleUntil(() -> names(page(app, FAVOURITES)).equals(Collections.singletonList("Первый тестовый")), WAIT);
            star(app, FAVOURITES, "Первый тестовый"); // the star in the favourites tab removes too
            app.idleUntil(() -> names(page(app, FAVOURITES)).isEmpty(), WAIT);
            // With no favourites, the page shows its empty-state text.
            TextView empty = page(app, FAVOURITES).requireView().findViewById(R.id.dataStateTextView);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(app.activity.getString(R.string.empty_state_favorites_message), empty.getText().toString());
        }
    }

    @Test
    public void signedInTheServerListComesBackAndEveryChangeIsSent() throws Exception {
        try (AppRun app = new AppRun()) {
            // nanoTime keeps the address new on each run, so registering never meets an existing
            // account.
            String email = "fav" + System.nanoTime() + "@example.com";
            String token = token(post(app, "/api/v1/register", "application/x-www-form-urlencoded", null,
                    "email=" + email + "&password=secret1&confirmRules=1"));
            // The account starts with channels 5 then 2, which the list shows as "Кинозал" and
            // "Новости 24".
            post(app, "/api/v1/favorite", "application/json", token, "[{\"act\":\"add\",\"id\":5},{\"act\":\"add\",\"id\":2}]");
            // A local favourite, channel 1, which the server's list is expected to replace.
            Realm.getDefaultInstance().executeTransaction(r -> r.createObject(FavoriteChannel.class).setId(1L));
            // Storing the token makes the app start signed in as this user.
            SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userToken(token);

            app.start();
            // The server's list replaces the one kept on the device.
            app.idleUntil(() -> names(page(app, FAVOURITES)).equals(Arrays.asList("Кинозал", "Новости 24")), WAIT);

            star(app, ALL, "Первый тестовый");
            // Starring appends channel 1 on the server: [5, 2] becomes [5, 2, 1].
            app.idleUntil(() -> app.server.favourites(email).equals(Arrays.asList(5L, 2L, 1L)), WAIT);
            selectTab(app, FAVOURITES);
            settled(app, FAVOURITES);
            // Dragging the third row to the top puts channel 1 first: [1, 5, 2].
            drag(app, list(page(app, FAVOURITES)), 2, 0);
            app.idleUntil(() -> app.server.favourites(email).equals(Arrays.asList(1L, 5L, 2L)), WAIT);
            star(app, ALL, "Кинозал");
            // Unstarring "Кинозал" drops 5 and leaves [1, 2], which the tab must show too.
            app.idleUntil(() -> app.server.favourites(email).equals(Arrays.asList(1L, 2L)), WAIT);
            assertEquals(Arrays.asList("Первый тестовый", "Новости 24"), names(page(app, FAVOURITES)));
        }
    }

    // ---- the user's actions on the real views ----

    private static ChannelsBaseFragment page(AppRun app, int position) {
        ViewPager pager = app.activity.findViewById(R.id.viewpager);
        // Takes the fragment straight from the AdapterChannels list, so a tab can be read even
        // when it is not selected.
        return (ChannelsBaseFragment) ((AdapterChannels) pager.getAdapter()).mFragmentList.get(position);
    }

    private static RecyclerView list(ChannelsBaseFragment page) {
        return page.requireView().findViewById(R.id.recycler_view_channels);
    }

    private static void selectTab(AppRun app, int position) {
        TabLayout tabs = app.activity.findViewById(R.id.tabs);
        tabs.getTabAt(position).view.performClick();
        app.idleUntil(() -> true, 1000);
    }

    /** Names of the rows, in list order. */
    private static List<String> names(ChannelsBaseFragment page) {
        List<String> names = new ArrayList<>();
        // A page whose view is not created yet reads as having no rows.
        if (page.getView() == null) return names;
        RecyclerView list = list(page);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A row without a view holder gives null, so comparing with a full name list fails
            // until every row is laid out.
            names.add(row == null ? null : ((TextView) row.itemView.findViewById(R.id.chanel_name)).getText().toString());
        }
        return names;
    }

    private static void star(AppRun app, int position, String channel) {
        // Polls until the row exists, then finds its position in the same order that names
        // returns.
        app.idleUntil(() -> names(page(app, position)).contains(channel), WAIT);
        RecyclerView list = list(page(app, position));
        int index = names(page(app, position)).indexOf(channel);
        list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.favorite_icon).performClick();
        app.idleUntil(() -> true, 1000);
    }

    /** Waits for the programme guide on the rows: its arrival redraws every list, which ends a drag. */
    private static void settled(AppRun app, int position) {
        app.idleUntil(() -> {
            RecyclerView list = list(page(app, position));
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView programme = list.getChildAt(i).findViewById(R.id.chanel_programm);
                // This placeholder text marks a row that is still waiting for its guide.
                if (programme.getText().toString().equals("Загрузка телепрограммы...")) return false;
            }
            return true;
        }, WAIT);
    }

    /**
     * Long-press on a row, move it up over the target row, release. While the dragged row is past
     * the list's top edge the helper keeps auto-scrolling every frame, so no time passes there.
     */
    private static void drag(AppRun app, RecyclerView list, int from, int to) {
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        // Touches land at the row's centre; top is kept to track where the row's top edge goes.
        float x = row.getLeft() + row.getWidth() / 2f;
        int top = row.getTop();
        float y = top + row.getHeight() / 2f;
        // past the target row's top edge, so that the target is chosen as the drop target
        float targetY = y - (from - to + 0.3f) * row.getHeight();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idles a little longer than the long-press timeout, so the press turns into a drag before
        // any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            // Ten equal steps: with a 130 px move, each step goes 13 px further up.
            float stepY = y + (targetY - y) * i / steps;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, stepY, 0));
            // top + stepY − y is where the dragged row's top now sits. With top 40 and padding 0,
            // the fourth 13 px step puts it at −12, so no time is idled from there on.
            if (top + stepY - y >= list.getPaddingTop()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // lays the list out
            }
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, targetY, 0));
        app.idleUntil(() -> true, 1000);
    }

    // ---- the server, as another device of the same user would reach it ----

    private static String post(AppRun app, String path, String type, String token, String body) throws IOException {
        // Talks to the app's server directly, outside the app, as a second device would.
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        // When a token is given, it goes in the X-Token header.
        if (token != null) c.setRequestProperty("X-Token", token);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole response body; an error status makes
            // getInputStream throw an IOException.
            return s.useDelimiter("\\A").next();
        }
    }

    private static String token(String answer) throws Exception {
        // Reads the token field of the JSON reply; a JSONException is thrown if it is missing.
        return new org.json.JSONObject(answer).getString("token");
    }
}
