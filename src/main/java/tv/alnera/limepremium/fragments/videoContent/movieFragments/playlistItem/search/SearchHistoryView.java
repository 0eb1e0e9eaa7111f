/*
 * Keeps past search queries and shows the ones matching the current input in a list under the
 * search box. searchHistoryArray holds every known query, while sortedHistoryArray holds the
 * filtered subset given to the adapter. initData fills both lists, filter rebuilds the subset, and
 * addNewWordToDefaultArray grows only the full list until the next filter. init must run before
 * the other calls, since it creates the list view and adapter they use.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.search.history.SearchHistoryItemClickListener;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.search.history.SearchHistoryRecyclerViewAdapter;

public class SearchHistoryView {
    private RecyclerView recyclerView;
    private SearchHistoryRecyclerViewAdapter searchHistoryRecyclerViewAdapter;

    private final List<String> searchHistoryArray = new ArrayList<>();
    private final List<String> sortedHistoryArray = new ArrayList<>();

    private final InputMethodManager imm;
    private final View view;

    public SearchHistoryView(InputMethodManager imm, View view) {
        this.imm = imm;
        this.view = view;
    }

    public void init(Context context, SearchHistoryItemClickListener searchHistoryItemClickListener) {
        recyclerView = view.findViewById(R.id.search_history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Hides the keyboard when the list is touched; returning false leaves the touch to the
        // list, so scrolling and item taps still work.
        recyclerView.setOnTouchListener((v, event) -> {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        });

        searchHistoryRecyclerViewAdapter = new SearchHistoryRecyclerViewAdapter(sortedHistoryArray, searchHistoryItemClickListener);
        recyclerView.setAdapter(searchHistoryRecyclerViewAdapter);
    }

    public void setVisibility(int viewVisibility) {
        recyclerView.setVisibility(viewVisibility);
    }

    public void initData(List<String> textArray) {
        searchHistoryArray.clear();
        searchHistoryArray.addAll(textArray);

        sortedHistoryArray.clear();
        sortedHistoryArray.addAll(textArray);
        searchHistoryRecyclerViewAdapter.notifyDataSetChanged();
    }

    public void filter(String text) {
        sortedHistoryArray.clear();

        for (String historyItem : searchHistoryArray) {
            // (?is) makes the match case-insensitive and lets . span line breaks, and
            // Pattern.quote makes the input literal, so this is a substring test. For example,
            // "mat" matches "The Matrix", and "a.b" matches only text containing a.b. An empty
            // input matches every item.
            if (historyItem.matches("(?is).*" + Pattern.quote(text) + ".*")) {
                sortedHistoryArray.add(historyItem);
            }
        }
        searchHistoryRecyclerViewAdapter.notifyDataSetChanged();
    }

    public boolean isSearchHistoryEmpty() {
        return sortedHistoryArray.isEmpty();
    }

    public void addNewWordToDefaultArray(String menuValue) {
        if (!searchHistoryArray.contains(menuValue)) {
            // The newest query goes first; a repeat is ignored rather than moved, and the
            // displayed subset is not refreshed here.
            searchHistoryArray.add(0, menuValue);
        }
    }

    public void destroy() {

    }
}
