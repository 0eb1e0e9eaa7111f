/*
 * Builds one day page: it looks up that day's entries on the channel by tab key, shows a status
 * text when there are none, and sets up a vertical list of programme rows. Vertical scrolling is
 * gated by a flag on the root view. The list tells the root view when it rests at its top. A
 * handler rebinds the playing row every ten seconds so its icon and progress keep up with the
 * clock.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.telecast.viewPager;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.epg.core.Epg;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.telecast.ItemRecyclerClickListener;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.telecast.telecastRecycler.TelecastRecyclerAdapter;

public class ViewPagerHolder extends RecyclerView.ViewHolder {

    private static final long UPDATE_PERIOD_MS = 10000L;

    private final RecyclerView recyclerView;
    private final TextView loadStatusTextView;
    private final Context context;
    private final EpgViewData epgViewData;
    private final PlayerControlViews playerControlViews;
    private final ItemRecyclerClickListener itemRecyclerClickListener;
    private final MyConstraintLayoutView rootView;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the holder.
     */
    private final Handler handler = new Handler();
    private TelecastRecyclerAdapter telecastRecyclerAdapter;
    private Runnable runnable;

    public ViewPagerHolder(@NonNull View itemView, Context context, EpgViewData epgViewData,
                           ItemRecyclerClickListener itemRecyclerClickListener, PlayerControlViews playerControlViews, MyConstraintLayoutView rootView) {
        super(itemView);
        this.epgViewData = epgViewData;
        this.context = context;
        this.itemRecyclerClickListener = itemRecyclerClickListener;
        this.playerControlViews = playerControlViews;
        this.rootView = rootView;
        recyclerView = itemView.findViewById(R.id.recycler_view);
        loadStatusTextView = itemView.findViewById(R.id.state_text);
    }


    public void onBind(List<String> dayViewerSelector, int page, String loadStatus) {
        final List<Epg> teleprogramsByDays = VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).getTeleprogrammsByDays().get(dayViewerSelector.get(page));
        // A missing day becomes an empty list, so the rows are still set up and the status text
        // below covers the empty case.
        List<Epg> epgList = (teleprogramsByDays != null) ? teleprogramsByDays : new ArrayList<>();

        if (epgList.isEmpty()) {
            loadStatusTextView.setVisibility(View.VISIBLE);

            // A status passed in from the pager adapter takes priority; otherwise the default
            // loading string is shown.
            if (loadStatus != null)
                loadStatusTextView.setText(loadStatus);
            else
                loadStatusTextView.setText(context.getResources().getString(R.string.load_prg));
        } else {
            loadStatusTextView.setVisibility(View.GONE);
        }

        initRecyclerView(epgList, page);
    }

    private void initRecyclerView(List<Epg> epgList, final int page) {
        // canScrollVertically is consulted on each scroll attempt, so changing the root view's
        // flag enables or locks scrolling without rebuilding the list.
        RecyclerView.LayoutManager chanelLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return rootView.canScrollRecycler;
            }
        };
        recyclerView.setLayoutManager(chanelLayoutManager);
        telecastRecyclerAdapter = new TelecastRecyclerAdapter(epgList, epgViewData, page, itemRecyclerClickListener, playerControlViews);
        recyclerView.setAdapter(telecastRecyclerAdapter);
        // A zero change duration makes the periodic notifyItemChanged redraw the playing row at
        // once instead of animating the change.
        recyclerView.getItemAnimator().setChangeDuration(0);
        // Scrolling to the row before the playing one keeps one earlier entry visible above it;
        // with the playing row at 5 the list scrolls to 4.
        if (epgViewData.getEpgList() != null && epgViewData.getEpgList().size() > 0)
            chanelLayoutManager.scrollToPosition(epgViewData.getPlayingProgramPos() - 1);

        createHandler();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // This is true only when the list cannot scroll further up and has come to rest,
                // which tells the root view the list sits at its top.
                rootView.setEarnedTopRecycler(!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE);
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
    }

    // Periodically refreshes the playing program item
    private void createHandler() {
        // Any earlier callback is removed before being replaced, so rebinding the page does not
        // leave a second refresh loop running.
        handler.removeCallbacks(runnable);
        // Each run posts into the list's queue, refreshes the playing row, and then schedules
        // itself again, so the loop lasts until its callback is removed.
        runnable = () -> recyclerView.post(() -> {
            telecastRecyclerAdapter.notifyItemChanged(epgViewData.getPlayingProgramPos());
            handler.postDelayed(runnable, UPDATE_PERIOD_MS);
        });
        handler.postDelayed(runnable, UPDATE_PERIOD_MS);
    }
}
