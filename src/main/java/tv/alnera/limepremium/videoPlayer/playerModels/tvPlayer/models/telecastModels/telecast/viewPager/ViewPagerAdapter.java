/*
 * Supplies one pager page per day tab, and each page shows that day's programme list. Every page
 * holder receives the shared view data, click listener, player views and root view. The only
 * changing state is a load status message, handed to each page on bind and shown when its day has
 * no entries.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.telecast.viewPager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.telecast.ItemRecyclerClickListener;

public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerHolder> {

    /**
     * Null until setLoadStatus is called; while it is null, pages fall back to a default loading
     * text.
     */
    private String loadStatus;
    private final List<String> epgTabs;
    private final EpgViewData epgViewData;
    private final PlayerControlViews playerControlViews;
    private final ItemRecyclerClickListener itemRecyclerClickListener;
    private final MyConstraintLayoutView rootView;

    public ViewPagerAdapter(List<String> epgTabs, EpgViewData epgViewData,
                            ItemRecyclerClickListener itemRecyclerClickListener, PlayerControlViews playerControlViews, MyConstraintLayoutView rootView) {
        this.epgTabs = epgTabs;
        this.epgViewData = epgViewData;
        this.itemRecyclerClickListener = itemRecyclerClickListener;
        this.playerControlViews = playerControlViews;
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ViewPagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewPagerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pager2_item, parent, false), parent.getContext(), epgViewData, itemRecyclerClickListener, playerControlViews, rootView);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerHolder holder, int position) {
        holder.onBind(epgTabs, position, loadStatus);
    }

    @Override
    public int getItemCount() {
        // One page per tab string; the same string is the key each page uses to look up its day's
        // entries.
        return epgTabs.size();
    }

    public void setLoadStatus(String loadStatus) {
        // The rebind requested here runs on a later layout pass, so pages read the value assigned
        // on the next line.
        notifyDataSetChanged();
        this.loadStatus = loadStatus;
    }
}
