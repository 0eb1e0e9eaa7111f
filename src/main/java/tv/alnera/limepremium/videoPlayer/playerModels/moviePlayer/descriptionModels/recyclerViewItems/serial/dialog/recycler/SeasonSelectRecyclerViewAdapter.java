/*
 * Adapter for the season dialog list. It shows one row per title string, and when a listener has
 * been set, each row reports its adapter position on tap.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.dialog.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.dialog.SeasonClickListener;

public class SeasonSelectRecyclerViewAdapter extends RecyclerView.Adapter<SeasonSelectViewHolder> {

    /**
     * Held by reference, so the item count and the titles are read straight from the list the
     * caller passed.
     */
    private final List<String> seasonSelectList;
    private SeasonClickListener seasonClickListener;

    public SeasonSelectRecyclerViewAdapter(List<String> seasonSelectList) {
        this.seasonSelectList = seasonSelectList;
    }

    @NonNull
    @Override
    public SeasonSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_select_item_dialog_recycler, parent, false);
        return new SeasonSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonSelectViewHolder holder, int position) {
        holder.onBind(seasonSelectList.get(position));
        // Rows bound before setSeasonClickListener get no click handler. SerialSelectDialog sets
        // the listener before attaching the adapter, so its rows all get one. The lambda captures
        // the position at bind time.
        if (seasonClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                seasonClickListener.onSeasonClick(position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return seasonSelectList.size();
    }

    public void setSeasonClickListener(SeasonClickListener seasonClickListener) {
        this.seasonClickListener = seasonClickListener;
    }
}
