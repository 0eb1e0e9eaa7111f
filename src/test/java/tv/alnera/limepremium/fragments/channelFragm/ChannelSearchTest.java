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

import static org.junit.Assert.assertEquals;

/** Channel search from the TV tab's action bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChannelSearchTest {

    private static final long WAIT = 20000;

    @Test
    public void searchFiltersChannelsByNameAndClosingReturnsToTheTabs() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            View button = app.activity.findViewById(R.id.search_button);
            EditText field = app.activity.findViewById(R.id.search_text);
            button.performClick();
            assertEquals(View.VISIBLE, field.getVisibility());

            field.setText("нов");
            app.idleUntil(() -> Collections.singletonList("Новости 24").equals(results(app)), WAIT);
            field.setText("кино");
            app.idleUntil(() -> Collections.singletonList("Кинозал").equals(results(app)), WAIT);
            field.setText("нет такого");
            app.idleUntil(() -> Collections.emptyList().equals(results(app)), WAIT);

            button.performClick();
            app.idleUntil(() -> searchFragment(app) == null, WAIT);
            assertEquals(View.GONE, field.getVisibility());
            assertEquals(View.VISIBLE, app.activity.findViewById(R.id.bar_title).getVisibility());
            assertEquals("", field.getText().toString());
            assertEquals(View.VISIBLE, app.activity.findViewById(R.id.tabs).getVisibility());
        }
    }

    private static Fragment searchFragment(AppRun app) {
        ChannelsContainerFragment container = app.fragment(ChannelsContainerFragment.class);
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
            names.add(row == null ? null : ((TextView) row.itemView.findViewById(R.id.chanel_name)).getText().toString());
        }
        return names;
    }
}
