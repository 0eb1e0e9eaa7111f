/*
 * Robolectric tests of the start-up chain. They check the request order of packs, client settings,
 * playlist and banner, and the stored location. A minimum version above the app's stops start-up
 * on an update screen that leads to the store. A failing step is retried on its own, with a report
 * button from the fourth failure. When the server is down, the app falls back to saved copies.
 * indexOf and count match requests by prefix, so query strings such as ?t=1 do not affect them.
 */
package tv.alnera.limepremium.fragments.startUpp;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.mainFragment.MainFragment;
import tv.alnera.limepremium.networkConnections.ReInitStatusUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /**
     * Requests are recorded as the method, a space and the path; these are prefixes of the three
     * chain steps.
     */
    private static final String PACKS = "GET /api/v1/packs";
    private static final String SETTINGS = "GET /api/v1/client-settings";
    private static final String PLAYLIST = "POST /api/premium/playlist";

    @Before
    public void firstFailureRetries() {
        // static in the app: a failure in an earlier test may have left it switched
        ReInitStatusUrl.isFirst = true;
    }

    @Test
    public void startEndsOnMainScreenWithServerChannels() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            String screen = app.texts();
            assertTrue(screen, screen.contains("Новости 24"));
            assertTrue(screen, screen.contains("Спорт"));
            for (String tab : new String[]{"Телеканалы", "Фильмы", "Подписки", "Меню"})
                assertTrue(screen, screen.contains(tab));
            List<String> requests = app.server.requests();
            // A missing request yields -1, so the strict chain 0 <= packs < settings < playlist <
            // banner proves that all four were sent and in this order.
            int packs = indexOf(requests, PACKS), settings = indexOf(requests, SETTINGS),
                    playlist = indexOf(requests, PLAYLIST), banner = indexOf(requests, "GET /v1/banners/recommended/next");
            assertTrue(requests.toString(), 0 <= packs && packs < settings && settings < playlist && playlist < banner);
            // The location from the server is stored in the techDataValues preferences.
            assertEquals("Moscow, Moscow(RU)", app.activity.getSharedPreferences("techDataValues", 0).getString("location", null));
        }
    }

    @Test
    public void newerMinVersionShowsUpdateScreenLeadingToStoreAndStops() throws Exception {
        try (AppRun app = new AppRun()) {
            // 140 is above build 139, the build number that the report in MenuRowsTest shows.
            app.server.setMinVersion(140);
            app.launch();
            StartAppFragment start = app.fragment(StartAppFragment.class);
            View upgrade = start.requireView().findViewById(R.id.btn_app_upgrade);
            // The update button becomes visible once the version check fails.
            app.idleUntil(() -> upgrade.getVisibility() == View.VISIBLE, 20000);
            assertTrue(app.texts(), app.texts().contains(app.activity.getString(R.string.app_update_lime)));

            // Both buttons, the store's and the one relabelled "update", lead to the store.
            for (int button : new int[]{R.id.btn_app_upgrade, R.id.btn_repeat}) {
                start.requireView().findViewById(button).performClick();
                // getNextStartedActivity takes the intent from the queue, so each button's click
                // is checked on its own.
                Intent store = shadowOf(app.activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertEquals("market://details?id=tv.alnera.limepremium", store.getDataString());
            }

            // After a short real wait, idleUntil with a condition that is always true and a zero
            // limit runs the work posted meanwhile; then no main screen, banner request or
            // vod-payload request may appear.
            Thread.sleep(300);
            app.idleUntil(() -> true, 0);
            assertNull(app.fragment(MainFragment.class));
            assertEquals(-1, indexOf(app.server.requests(), "GET /v1/banners"));
            assertEquals(-1, indexOf(app.server.requests(), "POST /api/v1/vod-payload"));
        }
    }

    @Test
    public void failedStepIsRetriedAloneAndReportIsOfferedFromTheFourthFailure() throws Exception {
        try (AppRun app = new AppRun()) {
            // Client settings fail four times, so the fifth attempt succeeds.
            app.server.failPath("/api/v1/client-settings", 4);
            app.launch();
            View view = app.fragment(StartAppFragment.class).requireView();
            View repeat = view.findViewById(R.id.btn_repeat), send = view.findViewById(R.id.btn_send);
            TextView title = view.findViewById(R.id.title_loading);
            app.idleUntil(() -> repeat.getVisibility() == View.VISIBLE, 20000);
            assertEquals(app.activity.getString(R.string.playlist_load_error_message), title.getText().toString());

            // Failure 1 came from the launch; each loop pass retries once, for failures 2 to 4.
            for (int failure = 2; failure <= 4; failure++) {
                int before = app.server.requests().size();
                repeat.performClick();
                // The retry button hides as soon as it is clicked and shows again after the next
                // failure.
                assertEquals(View.GONE, repeat.getVisibility());
                app.idleUntil(() -> repeat.getVisibility() == View.VISIBLE, 20000);
                List<String> sent = app.server.requests().subList(before, app.server.requests().size());
                // Each retry sends exactly one request, the settings one, so the chain does not
                // restart from packs.
                assertEquals(sent.toString(), 1, sent.size());
                assertTrue(sent.toString(), sent.get(0).startsWith(SETTINGS));
                // The report button must be visible only on the fourth failure.
                assertEquals("failure " + failure, failure == 4, send.getVisibility() == View.VISIBLE);
            }

            android.content.pm.ResolveInfo mailApp = new android.content.pm.ResolveInfo();
            mailApp.activityInfo = new android.content.pm.ActivityInfo();
            mailApp.activityInfo.packageName = "mail.example";
            mailApp.activityInfo.name = "ComposeActivity";
            // A fake mail app lets the report go through the chooser; the report text carries the
            // CL:error load marker.
            shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);
            send.performClick();
            Intent chooser = shadowOf(app.activity).getNextStartedActivity();
            Intent report = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("CL:error load"));

            int before = app.server.requests().size();
            // The fifth try passes; after it, packs is not requested again, and the playlist
            // follows settings.
            repeat.performClick();
            app.idleUntil(() -> app.fragment(MainFragment.class) != null, 20000);
            List<String> sent = app.server.requests().subList(before, app.server.requests().size());
            assertEquals(-1, indexOf(sent, PACKS));
            assertTrue(sent.toString(), indexOf(sent, PLAYLIST) > indexOf(sent, SETTINGS));
            assertTrue(app.texts(), app.texts().contains("Новости 24"));
        }
    }

    @Test
    public void stepsFailingTwiceUseTheirSavedCopies() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            // The first run's activity is torn down so start() builds a new one against the same
            // preferences.
            app.controller.pause().stop().destroy();
            // the server's playlist has changed since (the cached one no longer matches at first)
            PreferenceManager.getDefaultSharedPreferences(app.activity).edit().putString("hash_sum_key", "old").commit();
            // With the server down, each step fails, retries, and then uses its saved copy.
            app.server.setDown(true);
            int before = app.server.requests().size();

            app.start();
            assertTrue(app.texts(), app.texts().contains("Новости 24"));
            List<String> sent = app.server.requests().subList(before, app.server.requests().size());
            // Each step must appear at least twice: the first attempt and the retry before the
            // fallback.
            for (String step : new String[]{PACKS, SETTINGS, PLAYLIST})
                assertTrue(step + " " + sent, count(sent, step) >= 2);
        }
    }

    private static int indexOf(List<String> requests, String prefix) {
        // Returns the index of the first entry with the prefix, or -1.
        for (int i = 0; i < requests.size(); i++) if (requests.get(i).startsWith(prefix)) return i;
        return -1;
    }

    private static int count(List<String> requests, String prefix) {
        int n = 0;
        for (String r : requests) if (r.startsWith(prefix)) n++;
        return n;
    }
}
