/*
 * Drives the per-day programme guide: a ViewPager2 with one page per EPG day, tabs named from the
 * channel's day list, and lazy loading of a day's programmes when its page is shown.
 * setupViewPager rebuilds the adapter, tabs and listeners for a channel, and runs again on a
 * channel change and on a successful playlist update; init must set the view fields before its
 * first call. The model is itself the page callback, tab listener and item click listener, so tab
 * selection updates pageNum, page selection triggers loading, and item clicks start archive
 * playback or open a description.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.telecast;

import android.os.Handler;

import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import tv.alnera.epg.core.Epg;
import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Dialogs.DescriptionDialog;
import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.networkConnections.NetworkResponse;
import tv.alnera.limepremium.telecast.TelecastData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.descriptionModels.ViewPagerDescriptionModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.telecast.viewPager.ViewPagerAdapter;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.ArchivePlayData;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public class TelecastViewPagerModel extends ViewPagerDescriptionModelBase implements ItemRecyclerClickListener {
    /**
     * Tab titles for the current channel, also used as keys into its programmes-by-day map.
     */
    private List<String> epgListNames;
    private Channel channel;
    /**
     * Set after a successful reload so that loadTeleprogrammIfNeed stops requesting;
     * setupViewPager and destroy reset it.
     */
    private boolean isTryLoad;
    /**
     * Lets orientationObserver skip the first value it receives right after init.
     */
    private boolean isFirstTimeInit;
    /**
     * True while a load request is outstanding; cleared when telecastDataObserver runs or the
     * pager is rebuilt.
     */
    private boolean isLoadingEpg = false;
    private ViewPagerAdapter viewPagerAdapter;
    private MyConstraintLayoutView rootView;
    /**
     * Index of the selected tab, kept by onTabSelected and first set to the playing programme's
     * day.
     */
    private int pageNum;
    private final EpgViewData epgViewData;

    public TelecastViewPagerModel(VideoPlayerData videoPlayerData, EpgViewData epgViewData, PlayerControlViews playerControlViews) {
        super(videoPlayerData, playerControlViews);
        this.epgViewData = epgViewData;
    }

    @Override
    public void init(ViewPager2 viewPager2, TabLayout tabLayout, MyConstraintLayoutView rootView) {
        this.viewPager2 = viewPager2;
        this.tabLayout = tabLayout;
        this.rootView = rootView;
        isFirstTimeInit = true;
        setupViewPager(epgViewData.getChannelId());
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().observe(videoPlayerData.getLifecycleOwner(), channelChangeObserver);
        videoPlayerData.getTelecastViewModel().getChannelTelecastLiveData().observe(videoPlayerData.getLifecycleOwner(), telecastDataObserver);
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().observe(videoPlayerData.getLifecycleOwner(), archivePlayDataObserver);
        videoPlayerData.getPlayerViewModel().getUiOrientationLiveData().observe(videoPlayerData.getLifecycleOwner(), orientationObserver);
        videoPlayerData.getTelecastViewModel().getOnlineTelecastEndedLiveData().observe(videoPlayerData.getLifecycleOwner(), onlineTelecastEndedObserver);
        videoPlayerData.getLoadViewModel().getUpdatePlayListLiveData().observe(videoPlayerData.getLifecycleOwner(), networkResponseObserver);
    }

    @Override
    public void destroy() {
        isTryLoad = false;
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().removeObserver(channelChangeObserver);
        videoPlayerData.getTelecastViewModel().getChannelTelecastLiveData().removeObserver(telecastDataObserver);
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().removeObserver(archivePlayDataObserver);
        videoPlayerData.getPlayerViewModel().getUiOrientationLiveData().removeObserver(orientationObserver);
        videoPlayerData.getTelecastViewModel().getOnlineTelecastEndedLiveData().removeObserver(onlineTelecastEndedObserver);
        videoPlayerData.getLoadViewModel().getUpdatePlayListLiveData().removeObserver(networkResponseObserver);
    }

    @Override
    public void onClickItemRecycler(long channelId, int day, int position) {
        // Archive playback needs all three conditions: the channel has an archive, the item has
        // already begun, and getAvailable is 1. Otherwise a description dialog shows the item. It
        // is found by taking the day's tab name as the map key, for example index 2 of
        // getEpgDaysForTabs, and then reading the entry at position.
        if (VideoScreenControllerTV.getChannel(channelId).isWithArchive() && !isFutureTelecast(channelId, day, position)
                && VideoScreenControllerTV.getChannel(channelId).getAvailable() == 1) {
            videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().playArchive(channelId, day, position);
        } else {
            new DescriptionDialog().load(videoPlayerData.getContext(), VideoScreenControllerTV.getChannel(channelId).getTeleprogrammsByDays().get(VideoScreenControllerTV.getChannel(channelId).getEpgDaysForTabs().get(day)).get(position));
        }
    }

    private final Observer<UiStatusData> orientationObserver = data -> {
        // LiveData hands a newly registered observer its current value, so the first call after
        // init is ignored and only later orientation changes restore the tab.
        if (isFirstTimeInit) {
            isFirstTimeInit = false;
            return;
        }

        // Runs 100 ms later on the calling thread's looper, reselecting tab pageNum and rebinding
        // that page.
        new Handler().postDelayed(() -> {
            tabLayout.getTabAt(pageNum).select();
            viewPagerAdapter.notifyItemChanged(pageNum);
        }, 100);

        LogEvent.logInfoPlayer(TelecastViewPagerModel.class, "orientationObserver");
    };

    private final Observer<Long> channelChangeObserver = channelId -> {
        setupViewPager(channelId);

        LogEvent.logInfoPlayer(TelecastViewPagerModel.class, "channelChangeObserver, value:" + channelId);
    };

    private final Observer<TelecastData> telecastDataObserver = data -> {
        // Only a successful reload clears the channel's EPG and blocks further requests; any other
        // result allows a new try. In both cases the adapter gets the no_load_prg text and the
        // loading flag is released.
        if (data.isReload() && data.isSuccess()) {
            channel.setEpg(null);
            isTryLoad = true;
        } else {
            isTryLoad = false;
        }
        viewPagerAdapter.setLoadStatus(videoPlayerData.getContext().getResources().getString(R.string.no_load_prg));
        isLoadingEpg = false;

        LogEvent.logInfoPlayer(TelecastViewPagerModel.class, "telecastDataObserver, success:" + (data.isReload() && data.isSuccess()));
    };

    private final Observer<ArchivePlayData> archivePlayDataObserver = data -> {
        // When archive playback is on another day, the old page is redrawn and the pager moves to
        // the new day; the target day's page is always redrawn.
        if (pageNum != data.getDay()) {
            viewPager2.getAdapter().notifyItemChanged(pageNum);
            viewPager2.setCurrentItem(data.getDay());
        }
        viewPager2.getAdapter().notifyItemChanged(data.getDay());
        LogEvent.logInfoPlayer(TelecastViewPagerModel.class, "archivePlayDataObserver");
    };

    private final Observer<Long> onlineTelecastEndedObserver = new Observer<Long>() {
        @Override
        public void onChanged(Long id) {
            // Redraws the selected day's page when an online telecast ends.
            viewPagerAdapter.notifyItemChanged(pageNum);

            LogEvent.logInfoPlayer(TelecastViewPagerModel.class, "onlineTelecastEndedObserver, online telecast ended, id:" + id);
        }
    };

    private final Observer<NetworkResponse> networkResponseObserver = new Observer<NetworkResponse>() {
        @Override
        public void onChanged(NetworkResponse networkResponse) {
            // A failed update leaves the current pager untouched.
            if (networkResponse.isSuccess()) {
                setupViewPager(epgViewData.getChannelId());
            }
        }
    };

    @Override
    public void onPageSelected(int position) {
        // Each page change may start a load of that day's programmes.
        loadTeleprogrammIfNeed(position);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pageNum = tab.getPosition();
    }

    private void setupViewPager(long channelId) {

        // The listeners are removed first so that repeated calls do not register them twice, and
        // so the adapter and page changes below do not fire them early.
        viewPager2.unregisterOnPageChangeCallback(this);
        tabLayout.removeOnTabSelectedListener(this);

        isTryLoad = false;
        channel = VideoScreenControllerTV.getChannel(channelId);
        epgListNames = channel.getEpgDaysForTabs();
        // Both pageNum and the initial page come from the playing programme's day, so loading
        // starts on that day.
        pageNum = epgViewData.getPlayingProgramDay();
        isLoadingEpg = false;

        // Without a day list, nothing is rebuilt and no load is requested.
        if (epgListNames != null) {
            viewPagerAdapter = new ViewPagerAdapter(epgListNames, epgViewData, this, playerControlViews, rootView);
            viewPager2.setAdapter(viewPagerAdapter);
            // TabLayoutMediator titles each tab from epgListNames by position.
            new TabLayoutMediator(tabLayout, viewPager2, ((tab, position) -> tab.setText(epgListNames.get(position)))).attach();
            tabLayout.addOnTabSelectedListener(this);
            // The page is set without animation before the page callback is registered, so the
            // explicit loadTeleprogrammIfNeed call below handles the first page.
            viewPager2.setCurrentItem(epgViewData.getPlayingProgramDay(), false);
            viewPager2.registerOnPageChangeCallback(this);
            loadTeleprogrammIfNeed(pageNum);
        }
    }

    private boolean isFutureTelecast(long channelId, int day, int position) {
        // begin is scaled to milliseconds before the comparison, so begin 90 becomes 90000 ms.
        // When the day has no list, the item counts as not in the future.
        List<Epg> epgs = VideoScreenControllerTV.getChannel(channelId).getTeleprogrammsByDays().get(VideoScreenControllerTV.getChannel(channelId).getEpgDaysForTabs().get(day));
        // begin is in seconds
        return epgs != null && epgs.get(position).getBegin() * 1000L > System.currentTimeMillis();
    }

    private void loadTeleprogrammIfNeed(int currentPage) {
        // A load starts only when the day's list is missing, no successful reload has been seen,
        // and no request is pending. The request goes through loadAllChannelsEpg with this
        // channel's id.
        if (channel.getTeleprogrammsByDays().get(epgListNames.get(currentPage)) == null && !isTryLoad && !isLoadingEpg) {
            isLoadingEpg = true;
            videoPlayerData.getTelecastViewModel().getChannelTelecastLiveData().loadAllChannelsEpg(channel.getId());
        }
    }
}
