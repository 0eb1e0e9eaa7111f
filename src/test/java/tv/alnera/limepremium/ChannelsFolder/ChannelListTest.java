/*
 * Tests the TV tab end to end on a tall screen (h1600dp), so more rows are laid out and can be
 * found by adapter position. Helpers reach each ViewPager page's fragment, find rows by channel
 * name, read their text fields and count server requests by prefix. The expected programme title
 * is fetched straight from the server's guide endpoint and compared with what a row shows. The
 * second test changes the default time zone and restores it in finally, since that default is
 * process-wide.
 */
package tv.alnera.limepremium.ChannelsFolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The TV tab: category tabs, channel rows with the programme on air, and the guide download behind them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChannelListTest {

    /**
     * Upper bound in milliseconds for each idleUntil wait in these tests.
     */
    private static final long WAIT = 20000;
    /**
     * Prefix of the full guide download request, used with count() to tell how many downloads were
     * made.
     */
    private static final String EPG_ALL = "GET /api/v1/all?";

    @Test
    public void tabsListChannelsWithLogoNameProgrammeOnAirAndLock() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            // The tabs must be in this exact order, since the page indexes used below (0 for the
            // first tab, 3 for the fourth) rest on it.
            assertEquals(Arrays.asList("Все", "Избранные", "Новости", "Спорт", "Детские", "Кино", "Региональные"), tabTitles(app));
            String onAir = programmeOnAir(app, 1);
            // The programme text can arrive after the row is drawn, so the test waits for it
            // instead of asserting once.
            app.idleUntil(() -> onAir.equals(text(row(app, 0, "Первый тестовый"), R.id.chanel_programm)), WAIT);

            assertEquals(Arrays.asList("Первый тестовый", "Новости 24", "Спорт HD", "Детский", "Кинозал", "Ночной"), names(app, 0));
            View first = row(app, 0, "Первый тестовый");
            assertEquals(View.VISIBLE, first.findViewById(R.id.chanel_time).getVisibility());
            // Two HH:mm times joined by " - ", for example 09:00 - 10:30.
            assertTrue(text(first, R.id.chanel_time), text(first, R.id.chanel_time).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
            assertTrue(app.server.requests().contains("GET /images/logo/1.png"));
            // the playlist gives "Спорт HD" public 0 (its pack is not paid): the row shows the lock
            assertEquals(View.GONE, first.findViewById(R.id.blockImageView).getVisibility());
            assertEquals(View.VISIBLE, row(app, 0, "Спорт HD").findViewById(R.id.blockImageView).getVisibility());

            TabLayout tabs = app.activity.findViewById(R.id.tabs);
            // Clicking the fourth tab must show only the one channel of that category on page 3.
            tabs.getTabAt(3).view.performClick();
            app.idleUntil(() -> names(app, 3).equals(Collections.singletonList("Спорт HD")), WAIT);
        }
    }

    @Test
    public void guideIsFetchedOnceADayAndAgainAfterATimeZoneChange() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try (AppRun app = new AppRun()) {
            app.start();
            String onAir = programmeOnAir(app, 1);
            app.idleUntil(() -> onAir.equals(text(row(app, 0, "Первый тестовый"), R.id.chanel_programm)), WAIT);
            // Exactly one guide download after start.
            assertEquals(1, count(app, EPG_ALL));

            app.controller.pause().resume();
            // With a condition that is always true this idles the main looper once and returns;
            // the 1000 ms limit is never reached.
            app.idleUntil(() -> true, 1000);
            assertEquals("no second download the same day", 1, count(app, EPG_ALL));

            // This zone has a fixed UTC+5 offset, so the tz value sent is 5 whatever the date.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Yekaterinburg")); // UTC+5, no summer time
            app.controller.pause().resume();
            // A resume after the zone change must start a second download even though the day is
            // the same.
            app.idleUntil(() -> count(app, EPG_ALL) == 2, WAIT);
            List<String> requests = app.server.requests();
            String last = "";
            // Keeps the last matching request, which is the one made after the zone change.
            for (String r : requests) if (r.startsWith(EPG_ALL)) last = r;
            assertTrue(last, last.contains("tz=5"));
            app.idleUntil(() -> count(app, "POST /api/premium/playlist") == 2, WAIT);
            // The playlist reload's form field tz must carry the new offset as well.
            assertEquals("5", app.server.lastForm("/api/premium/playlist").get("tz"));
            String after = programmeOnAir(app, 1);
            app.idleUntil(() -> after.equals(text(row(app, 0, "Первый тестовый"), R.id.chanel_programm)), WAIT);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The title the server's guide gives for the channel at the moment the app looks up (now + 30 s). */
    private static String programmeOnAir(AppRun app, long channel) throws Exception {
        // Reads the guide from the same server the app uses, so the expected title follows its
        // data instead of being hard-coded.
        String url = app.server.url() + "/api/v1/get-epg?id=" + channel + "&msk=1&tz=0&region=0";
        String body;
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            body = s.useDelimiter("\\A").next();
        }
        JSONArray items = new JSONArray(body);
        // Seconds since the epoch plus 30; an item is on air when begin < at < end, both strict:
        // with begin 1000 and end 2000, at 1500 matches and at 2000 does not.
        long at = System.currentTimeMillis() / 1000 + 30;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getLong("begin") < at && at < item.getLong("end")) return item.getString("title");
        }
        // Fails with the whole body in the message when no item covers that moment.
        throw new AssertionError("no programme on air in " + body);
    }

    private static int count(AppRun app, String prefix) {
        int n = 0;
        for (String r : app.server.requests()) if (r.startsWith(prefix)) n++;
        return n;
    }

    private static List<String> tabTitles(AppRun app) {
        TabLayout tabs = app.activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    private static RecyclerView list(AppRun app, int page) {
        ViewPager pager = app.activity.findViewById(R.id.viewpager);
        // The page index is the fragment's position in the adapter's fragment list, read directly
        // from that field.
        ChannelsBaseFragment fragment = (ChannelsBaseFragment) ((AdapterChannels) pager.getAdapter()).mFragmentList.get(page);
        // Null while the page has no view yet; callers treat null as not ready and keep waiting.
        return fragment.getView() == null ? null : fragment.getView().findViewById(R.id.recycler_view_channels);
    }

    private static List<String> names(AppRun app, int page) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(app, page);
        if (list == null) return names;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A row that is not laid out has no view holder and gives a null name, so the result
            // still has one entry per adapter item.
            names.add(row == null ? null : text(row.itemView, R.id.chanel_name));
        }
        return names;
    }

    private static View row(AppRun app, int page, String name) {
        RecyclerView list = list(app, page);
        int index = names(app, page).indexOf(name);
        // Null when no row has that name, which makes text() return null so the waits keep going.
        return index < 0 ? null : list.findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(View row, int id) {
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }
}
