/*
 * Looks up a history row's text view and tappable container once, when the holder is built, so
 * binding only sets the text, and the adapter attaches its click handler to the public container
 * field.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.search.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.R;

public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

    public TextView searchHistoryTextView;
    public ConstraintLayout constraintLayoutSearchHistoryContainer;

    public SearchHistoryViewHolder(@NonNull View itemView) {
        super(itemView);

        searchHistoryTextView = itemView.findViewById(R.id.search_history_text_view);
        constraintLayoutSearchHistoryContainer = itemView.findViewById(R.id.constraint_layout_search_history_container);
    }

    /**
     * Runs on every bind and overwrites any text a recycled row showed before.
     */
    public void onBind(String query) {
        searchHistoryTextView.setText(query);
    }
}
