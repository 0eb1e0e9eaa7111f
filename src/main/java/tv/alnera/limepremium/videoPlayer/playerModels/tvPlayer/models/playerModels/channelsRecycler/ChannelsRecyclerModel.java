/*
 * Shows a horizontal list of channel icons and keeps the current channel centred on screen. init
 * must run first: it creates the layout manager and the adapter over the given id list, scrolls to
 * the current channel, and only then subscribes to channel-change LiveData. Each channel change
 * redraws every item, so the highlight moves, and centres again. destroy only removes that
 * observer.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.channelsRecycler;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public class ChannelsRecyclerModel {
    private final PlayerControlViews playerControlViews;
    private final VideoPlayerData videoPlayerData;
    private final EpgViewData epgViewData;

    private LinearLayoutManager layoutManager;
    private PlayerChannelsAdapter playerChannelsAdapter;
    private List<Long> channels;

    public ChannelsRecyclerModel(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
        this.playerControlViews = playerControlViews;
        this.videoPlayerData = videoPlayerData;
        this.epgViewData = epgViewData;
    }

    public void init(List<Long> channels) {
        // The same list reference is passed to the adapter, so both index the same ids.
        this.channels = channels;

        layoutManager = new LinearLayoutManager(videoPlayerData.getContext(), LinearLayoutManager.HORIZONTAL, false);
        playerControlViews.getChannelsRecyclerView().setLayoutManager(layoutManager);
        playerChannelsAdapter = new PlayerChannelsAdapter(videoPlayerData.getContext(), channels, videoPlayerData, epgViewData);
        playerControlViews.getChannelsRecyclerView().setAdapter(playerChannelsAdapter);
        scrollToPosition();
        // Subscribed last, because the callback uses the adapter and the layout manager created
        // above.
        setObserver();
    }

    public void destroy() {
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().removeObserver(channelChange);
    }

    private void setObserver() {
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().observe(videoPlayerData.getLifecycleOwner(), channelChange);
    }

    private final Observer<Long> channelChange = new Observer<Long>() {
        @Override
        public void onChanged(Long aLong) {
            // A full refresh is needed because both the old and the new current item change their
            // highlight.
            playerChannelsAdapter.notifyDataSetChanged();
            scrollToPosition();
        }
    };

    private void scrollToPosition() {
        int scrollTo = channels.indexOf(epgViewData.getChannelId());
        int widthScreen = videoPlayerData.getContext().getResources().getDisplayMetrics().widthPixels;
        int itemSize = (int) videoPlayerData.getContext().getResources().getDimension(R.dimen.player_channels_list_height);
        // The offset puts the item's centre at the screen's centre, with the list-height dimension
        // used as the item width. For example, a 1080 px screen and a 120 px item give 540 - 60 =
        // 480 px from the left edge.
        layoutManager.scrollToPositionWithOffset(scrollTo, widthScreen / 2 - itemSize / 2);
    }
}
