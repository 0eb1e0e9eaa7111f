/*
 * Shows a mixed list in which position 0 is a season-selector row and every later position is an
 * episode row, all read from one list of DefaultRecyclerViewItemData. setData replaces the list
 * contents. setCurrentPlayEpisodePosition records which episode of which season is playing, so
 * episode rows can mark it. The two listener setters receive the tapped row's adapter position.
 * None of the setters calls a notify method, so refreshing the RecyclerView is left to the caller.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.notification.recyclerView.OnClickItemRecycler;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.Episode;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.viewHolder.DefaultRecyclerViewItemData;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.viewHolder.SeasonSelectItem;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.viewHolder.SelectSerialViewHolder;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.viewHolder.SerialRecyclerViewHolder;

public class SerialRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Element 0 must be a SeasonSelectItem and the remaining elements Episode objects. Binding
     * casts each element by its row kind, so any other arrangement throws ClassCastException.
     */
    private List<DefaultRecyclerViewItemData> episodes;
    private int currentPlayEpisodePosition;
    private int seasonPosition;

    /**
     * View-type codes returned by getItemViewType: 0 marks the selector row and 1 marks an episode
     * row.
     */
    private final int SELECT_SEASON_ITEM = 0;
    private final int DEFAULT_ITEM = 1;

    private OnClickItemRecycler onEpisodeClickListener;
    private OnClickItemRecycler onSerialClickListener;

    public SerialRecyclerViewAdapter() {
        this.episodes = new ArrayList<>();
        this.currentPlayEpisodePosition = 0;
        this.seasonPosition = 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the selector. With 5 items, position 0 gets type 0 and positions 1
        // to 4 get type 1.
        if (position == 0) {
            return SELECT_SEASON_ITEM;
        }
        return DEFAULT_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Compares against the literal 1, which equals DEFAULT_ITEM. Every other type, including
        // 0, falls through to the selector layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.programm_item, parent, false);
            return new SerialRecyclerViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_season_item, parent, false);
        return new SelectSerialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the position. This agrees with
        // getItemViewType because onCreateViewHolder built the holder from that type.
        if (holder instanceof SerialRecyclerViewHolder) {
            bindEpisodeItem(holder, position);
        } else {
            bindSerialItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the selector row, so a list with one season title and 4 episodes
        // reports 5.
        return episodes.size();
    }

    private void bindEpisodeItem(RecyclerView.ViewHolder holder, int position) {
        // The adapter position indexes the list directly, with no offset for the selector row,
        // because that row is itself element 0.
        Episode episode = (Episode) episodes.get(position);
        ((SerialRecyclerViewHolder)holder).onBind(episode, currentPlayEpisodePosition, seasonPosition);
        // Rows bound before setOnEpisodeClickListener get no click handler until they are rebound.
        if (onEpisodeClickListener != null) {
            holder.itemView.setOnClickListener(view -> onEpisodeClickListener.onClick(position));
        }
    }

    private void bindSerialItem(RecyclerView.ViewHolder holder, int position) {
        SeasonSelectItem seasonSelectItem = (SeasonSelectItem) episodes.get(position);
        ((SelectSerialViewHolder)holder).onBind(seasonSelectItem.getSeasonTitle());
        if (onSerialClickListener != null) {
            holder.itemView.setOnClickListener(view -> onSerialClickListener.onClick(position));
        }
    }

    /**
     * Stores the pair that SerialRecyclerViewHolder.onBind compares against. Rows already on
     * screen keep their old icon until they are rebound.
     */
    public void setCurrentPlayEpisodePosition(int currentPlayEpisodePosition, int seasonPosition) {
        this.currentPlayEpisodePosition = currentPlayEpisodePosition;
        this.seasonPosition = seasonPosition;
    }

    public void setOnEpisodeClickListener(OnClickItemRecycler onItemClickListener) {
        this.onEpisodeClickListener = onItemClickListener;
    }

    public void setOnSerialClickListener(OnClickItemRecycler onItemClickListener) {
        this.onSerialClickListener = onItemClickListener;
    }

    /**
     * Clears and refills the adapter's own list instead of keeping the caller's list, so later
     * changes to the argument do not reach the adapter.
     */
    public void setData(List<DefaultRecyclerViewItemData> episodes) {
        this.episodes.clear();
        this.episodes.addAll(episodes);
    }
}
