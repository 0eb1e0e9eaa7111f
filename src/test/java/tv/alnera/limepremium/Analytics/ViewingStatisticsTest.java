/*
 * Checks two viewing statistics hooks by what leaves the app: GET requests to the mediascope
 * endpoint recorded by the test server, and Robolectric log lines under the tag lhd_yandex. One
 * test covers a hit on each resume of the activity and the watch-start log line after a channel is
 * opened from the list.
 */
package tv.alnera.limepremium.Analytics;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.ChannelsFolder.recyclerView.ChannelsRecyclerViewAdapter;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.VideoFragmentTV;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewingStatisticsTest {

    /** A Mediascope hit on every resume of the activity, and the player's start-of-watching event for the opened channel. */
    @Test
    public void mediascopeOnEveryResumeAndWatchStartInPlayer() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            // The resume during start must give exactly one hit; its query must carry live=1, id=0
            // and time=0 and end with window=channels.
            app.idleUntil(() -> mediascope(app).size() == 1, 5000);
            String hit = mediascope(app).get(0);
            assertTrue(hit, hit.contains("live=1&id=0&time=0&launch=") && hit.endsWith("&window=channels"));

            // A full pause, stop, restart, start, resume cycle must add the second hit.
            app.controller.pause().stop().restart().start().resume();
            app.idleUntil(() -> mediascope(app).size() == 2, 5000);

            // One-element array, because the lambda can capture only effectively final locals but
            // must hand the found list back.
            RecyclerView[] channels = new RecyclerView[1];
            app.idleUntil(() -> (channels[0] = shownList(app.activity.getWindow().getDecorView())) != null
                    && channels[0].getChildCount() > 0, 5000);
            // Clearing the log first makes the first lhd_yandex message after the click the one
            // for this channel.
            ShadowLog.clear();
            channels[0].getChildAt(0).performClick();
            app.idleUntil(() -> app.fragment(VideoFragmentTV.class) != null && !watchEvents().isEmpty(), 5000);
            String start = watchEvents().get(0);
            assertTrue(start, start.startsWith("Старт просмотра\n") && start.contains("Первый тестовый:1=")
                    && start.contains("онлайн") && start.contains("android"));
        }
    }

    private static List<String> mediascope(AppRun app) {
        return app.server.requests().stream().filter(r -> r.startsWith("GET /api/v1/mediascope?")).collect(Collectors.toList());
    }

    private static List<String> watchEvents() {
        return ShadowLog.getLogsForTag("lhd_yandex").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static RecyclerView shownList(android.view.View v) {
        // Depth-first search returning the first shown RecyclerView whose adapter is a
        // ChannelsRecyclerViewAdapter; lists that are not shown are skipped, so an off-screen page
        // is never picked.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ChannelsRecyclerViewAdapter && v.isShown()) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = shownList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }
}
