/*
 * Feeds one day's programme entries into rows of the programme layout, one row per entry. Every
 * row holder shares the same view data, player views and page number. A tap on a row reports the
 * channel, page and row through the click listener and then redraws the whole list.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.telecast.telecastRecycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.alnera.epg.core.Epg;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.telecast.ItemRecyclerClickListener;

public class TelecastRecyclerAdapter extends RecyclerView.Adapter<TelecastRecyclerItemHolder> {

    private final List<Epg> epgList;
    private final EpgViewData epgViewData;
    private final PlayerControlViews playerControlViews;
    private final ItemRecyclerClickListener itemRecyclerClickListener;
    /**
     * Index of the day page this list belongs to. Each holder uses it to check whether its row
     * sits on the page of the programme now playing.
     */
    private final int pageNum;

    public TelecastRecyclerAdapter(List<Epg> epgList, EpgViewData epgViewData, int pageNum,
                                   ItemRecyclerClickListener itemRecyclerClickListener, PlayerControlViews playerControlViews) {
        this.epgViewData = epgViewData;
        this.epgList = epgList;
        this.pageNum = pageNum;
        this.itemRecyclerClickListener = itemRecyclerClickListener;
        this.playerControlViews = playerControlViews;
    }

    @NonNull
    @Override
    public TelecastRecyclerItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TelecastRecyclerItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.programm_item, parent, false), epgViewData, playerControlViews);
    }

    @Override
    public void onBindViewHolder(@NonNull TelecastRecyclerItemHolder holder, int position) {
        holder.onBind(epgList.get(position), position, pageNum);
        // The listener is set again on each bind, so the captured position is the row's current
        // index. After the click listener runs, notifyDataSetChanged rebinds every visible row, so
        // each icon is chosen again from the updated playing state.
        holder.fonThemesProgram.setOnClickListener(v -> {
            itemRecyclerClickListener.onClickItemRecycler(epgViewData.getChannelId(), pageNum, position);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return epgList.size();
    }
}
