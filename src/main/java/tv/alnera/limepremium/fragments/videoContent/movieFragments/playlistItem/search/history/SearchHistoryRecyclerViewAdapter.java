/*
 * Shows past search strings in a RecyclerView, inflating one row per entry and passing a tap on a
 * row's container to the supplied listener with that row's string.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.search.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.alnera.limepremium.R;

public class SearchHistoryRecyclerViewAdapter extends RecyclerView.Adapter<SearchHistoryViewHolder> {

    /**
     * The list is kept as passed in, so the row count and bound text follow whatever the caller's
     * list holds at bind time.
     */
    private final List<String> historyArray;

    private final SearchHistoryItemClickListener searchHistoryItemClickListener;

    public SearchHistoryRecyclerViewAdapter(List<String> historyArray, SearchHistoryItemClickListener searchHistoryItemClickListener) {
        this.historyArray = historyArray;
        this.searchHistoryItemClickListener = searchHistoryItemClickListener;
    }

    @NonNull
    @Override
    public SearchHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_history_item, parent, false);

        return new SearchHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHistoryViewHolder holder, int position) {
        holder.onBind(historyArray.get(position));

        // Each bind replaces the container's click listener, so a recycled row reports the entry
        // it was most recently bound to.
        holder.constraintLayoutSearchHistoryContainer.setOnClickListener(view -> searchHistoryItemClickListener
                .onClick(historyArray.get(position))
        );
    }

    @Override
    public int getItemCount() {
        return historyArray.size();
    }
}
