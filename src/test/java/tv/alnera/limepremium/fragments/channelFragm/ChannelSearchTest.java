/*
 * Checks channel search opened from the TV tab's action bar, with a tall screen qualifier so that
 * more result rows are laid out and readable. results() reads the names from the search fragment's
 * list, and searchFragment finds that fragment by tag in the channel container's parent fragment
 * manager. The first test types three queries, waits for the exact result list of each, then
 * closes search and checks that the bar and tabs come back. The second test opens the single
 * result of two queries in turn and returns with back each time.
 */
package tv.alnera.limepremium.fragments.channelFragm;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.VideoFragmentTV;

import static org.junit.Assert.assertEquals;

/** Channel search from the TV tab's action bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChannelSearchTest {

    /**
     * This is the timeout in milliseconds passed to every wait in these tests; searches and player
     * start-up share it.
     */
    private static final long WAIT = 20000;

    @Test
    public void searchFiltersChannelsByNameAndClosingReturnsToTheTabs() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            View button = app.activity.findViewById(R.id.search_button);
            EditText field = app.activity.findViewById(R.id.search_text);
            button.performClick();
            assertEquals(View.VISIBLE, field.getVisibility());

            // The query is lowercase but the expected name is capitalised, so matching ignores
            // case.
            field.setText("нов");
            app.idleUntil(() -> Collections.singletonList("Новости 24").equals(results(app)), WAIT);
            field.setText("кино");
            app.idleUntil(() -> Collections.singletonList("Кинозал").equals(results(app)), WAIT);
            field.setText("нет такого");
            // An empty ArrayList equals emptyList(), but the null that results() returns while
            // there is no list does not. The wait therefore ends only once a list exists with zero
            // rows.
            app.idleUntil(() -> Collections.emptyList().equals(results(app)), WAIT);

            button.performClick();
            // Closing search removes the results fragment, so its tag lookup goes back to null.
            app.idleUntil(() -> searchFragment(app) == null, WAIT);
            assertEquals(View.GONE, field.getVisibility());
            assertEquals(View.VISIBLE, app.activity.findViewById(R.id.bar_title).getVisibility());
            // Closing also clears the typed query.
            assertEquals("", field.getText().toString());
            assertEquals(View.VISIBLE, app.activity.findViewById(R.id.tabs).getVisibility());
        }
    }

    @Test
    public void eachSearchOpensTheTappedResult() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            app.activity.findViewById(R.id.search_button).performClick();
            EditText field = app.activity.findViewById(R.id.search_text);
            // Each pair holds the text typed and the single channel name expected, for example
            // "регион 2" typed and "Регион 2" expected.
            for (String[] search : new String[][]{{"Кинозал", "Кинозал"}, {"регион 2", "Регион 2"}}) {
                field.setText(search[0]);
                app.idleUntil(() -> Collections.singletonList(search[1]).equals(results(app)), WAIT);
                RecyclerView list = searchFragment(app).requireView().findViewById(R.id.recycler_view_channels);
                // Position 0 is safe because the wait above proved the list holds exactly one
                // drawn row.
                list.findViewHolderForAdapterPosition(0).itemView.performClick();
                app.idleUntil(() -> app.fragment(VideoFragmentTV.class) != null && app.fragment(VideoFragmentTV.class).getView() != null, WAIT);
                TextView name = app.fragment(VideoFragmentTV.class).requireView().findViewById(R.id.channelName);
                app.idleUntil(() -> search[1].equals(name.getText().toString()), WAIT);
                app.activity.onBackPressed();
                // Waiting for the player to go away before the next query keeps the next lookup of
                // VideoFragmentTV from finding the previous one.
                app.idleUntil(() -> app.fragment(VideoFragmentTV.class) == null, WAIT);
            }
        }
    }

    private static Fragment searchFragment(AppRun app) {
        ChannelsContainerFragment container = app.fragment(ChannelsContainerFragment.class);
        // This requires a ChannelsContainerFragment to be present; the search results are added
        // under the tag "getSearchFragment" in that container's parent manager.
        return container.getParentFragmentManager().findFragmentByTag("getSearchFragment");
    }

    /** Names listed by the search results, or null while there is no results list. */
    private static List<String> results(AppRun app) {
        Fragment results = searchFragment(app);
        if (results == null || results.getView() == null) return null;
        RecyclerView list = results.getView().findViewById(R.id.recycler_view_channels);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A row not yet laid out adds null, so the list cannot equal the expected names until
            // every row is drawn, and the wait keeps going.
            names.add(row == null ? null : ((TextView) row.itemView.findViewById(R.id.chanel_name)).getText().toString());
        }
        return names;
    }
}
