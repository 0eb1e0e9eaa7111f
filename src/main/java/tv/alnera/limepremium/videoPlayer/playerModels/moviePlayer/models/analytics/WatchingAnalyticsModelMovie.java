/*
 * Reports movie and series viewing to the watch analytics. A start event goes out when a stream
 * loads, followed by periodic watch records built from the playlist item, the latest config, the
 * episode data and the current display mode. init subscribes five LiveData observers that fill
 * shared fields (config, episode data, player status) and start or stop a viewing; destroy sends a
 * last watch and removes them. Nothing is sent before a config arrives, since both the start event
 * and the record builder return early without one.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.analytics;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.Category;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.ConfigData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.StreamData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.cast.ChromeCastModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.analytics.WatchingAnalyticsModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.SerialPlayData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.analitycs.GenerateHelper;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.FragmentLifeCycleStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;
import tv.alnera.limepremium.watchAnalytics.analyticsMovie.StartWatchDataMovie;
import tv.alnera.limepremium.watchAnalytics.analyticsMovie.WatchDataMovie;
import tv.alnera.limepremium.watchAnalytics.analyticsMovie.WatchingAnalyticsMovie;
import tv.alnera.limepremium.watchAnalytics.enums.defaultEnums.Platform;
import tv.alnera.limepremium.watchAnalytics.enums.movie.MovieContentProviderEnum;

public class WatchingAnalyticsModelMovie extends WatchingAnalyticsModelBase {
    private final PlaylistItem playlistItem;
    /**
     * Stays DEFAULT until the first UI status arrives; it sets the display mode of each record and
     * turns off lifecycle handling while casting or in PIP_OLD.
     */
    private UiStatusEnum.PlayerStatus playerStatus = UiStatusEnum.PlayerStatus.DEFAULT;

    private WatchDataMovie watchDataMovie;
    private ConfigData configData;
    private SerialPlayData serialPlayData;

    public WatchingAnalyticsModelMovie(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews, PlaylistItem playlistItem) {
        super(videoPlayerData, playerControlViews);
        this.playlistItem = playlistItem;
    }

    @Override
    public void init(ChromeCastModelBase chromeCastModelBase) {
        super.init(chromeCastModelBase);
        videoPlayerData.getMegogoViewModel().getConfigLiveData().observe(videoPlayerData.getLifecycleOwner(), configDataObserver);
        videoPlayerData.getSerialPlayViewModel().getEpisodePlayLiveData().observe(videoPlayerData.getLifecycleOwner(), serialPlayDataObserver);
        videoPlayerData.getMegogoViewModel().getStreamLiveData().observe(videoPlayerData.getLifecycleOwner(), streamDataObserver);
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().observe(videoPlayerData.getLifecycleOwner(), uiStatusDataObserver);
        videoPlayerData.getPlayerViewModel().getFragmentLifeCycleStatusEnumLiveData().observe(videoPlayerData.getLifecycleOwner(), lifeCycleStatusEnumObserver);
    }

    @Override
    public void destroy() {
        super.destroy();

        // Runs after the base teardown and before the observers are removed, and also clears the
        // pending record.
        sendLastWatch();

        videoPlayerData.getMegogoViewModel().getConfigLiveData().removeObserver(configDataObserver);
        videoPlayerData.getMegogoViewModel().getStreamLiveData().removeObserver(streamDataObserver);
        videoPlayerData.getSerialPlayViewModel().getEpisodePlayLiveData().removeObserver(serialPlayDataObserver);
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().removeObserver(uiStatusDataObserver);
        videoPlayerData.getPlayerViewModel().getFragmentLifeCycleStatusEnumLiveData().removeObserver(lifeCycleStatusEnumObserver);
    }

    @Override
    public void sendWatch() {
        super.sendWatch();

        // Alternates between building and sending. A call with no pending record only builds one;
        // the next call sends it and clears it, so with a config present a record goes out on
        // every second call. Without a config nothing is built, so nothing is ever sent.
        if (watchDataMovie == null) {
            initWatchData();
        } else {
            WatchingAnalyticsMovie.sendWatch(watchDataMovie);
            watchDataMovie = null;
        }
    }

    @Override
    public void initWatchData() {
        if (configData == null) {
            return;
        }

        // Rebuilt from scratch each time, so a record reflects the player status and episode data
        // at build time. The special feature text comes from looking up the playlist item's ext
        // attribute in the config's attribute map.
        watchDataMovie = new WatchDataMovie.Builder()
                .setDisplay(GenerateHelper.generateViewingMode(playerStatus))
                .setContentName(playlistItem.getTitle())
                .setPlatform(Platform.ANDROID)
                .setSerialPlayData(serialPlayData)
                .setContentProvider(MovieContentProviderEnum.MEGOGO)
                .setForeignId(playlistItem.getForeignId())
                .setSpecialFutures(configData.getExtAttributeMap().get(playlistItem.getExtAttribute()).getAttributeName())
                .build();
    }

    @Override
    public void sendLastWatch() {
        super.sendLastWatch();
        // Dropping the pending record makes the next sendWatch build a fresh one instead of
        // sending the old one.
        watchDataMovie = null;
    }

    @Override
    public void sendStartPlaying() {
        if (configData == null) {
            return;
        }

        WatchingAnalyticsMovie.sendStartWatch(new StartWatchDataMovie.Builder()
                .setAgeLimit(String.valueOf(playlistItem.getAgeLimit()))
                .setCategories(generateCategories(configData.getCategoriesMap()))
                .setContentName(playlistItem.getTitle())
                .setIsSerial(playlistItem.isSerial())
                .setContentProvider(MovieContentProviderEnum.MEGOGO)
                .setCountries(playlistItem.getCountries())
                .setGenres(playlistItem.getGenres())
                .setPlatform(Platform.ANDROID)
                .setSerialPlayData(serialPlayData)
                .setYear(playlistItem.getYear())
                .build());

        // Clears any pending record so the first sendWatch after a start builds a new one, then
        // starts the base timer.
        watchDataMovie = null;
        startTimer();
    }

    /**
     * Maps the playlist item's category ids to titles in the item's own order and drops ids the
     * config does not know; for a series, each title gets the serial suffix. For example, ids 3
     * and 7 with only 3 in the map give a one-element list holding category 3's title.
     */
    private List<String> generateCategories(Map<Long, Category> map) {
        List<String> list = new ArrayList<>();
        List<Long> categories = playlistItem.getCategories();
        for (Long id : categories) {
            if (map.get(id) != null) {
                list.add(map.get(id).getTitle() + appendTextIsSerial(playlistItem.isSerial()));
            }
        }
        return list;
    }

    private String appendTextIsSerial(boolean isSerial) {
        return  isSerial ? ":многосерийный" : "";
    }

    /**
     * A failed config is ignored, so the last successful one stays in use.
     */
    private final Observer<ConfigData> configDataObserver = configData -> {
        if (configData.isSuccess()) {
            this.configData = configData;
        }
    };

    private final Observer<StreamData> streamDataObserver = new Observer<StreamData>() {
        @Override
        public void onChanged(StreamData streamData) {
            // A successful stream with a known config starts a viewing. Any other update,
            // including a success before the config arrives, cancels the timer.
            if (streamData.isSuccess() && configData != null) {
                sendStartPlaying();
            } else {
                cancelTimer();
            }
        }
    };

    /**
     * Only stored here; it reaches the analytics through the next built record or start event.
     */
    private final Observer<SerialPlayData> serialPlayDataObserver = serialPlayData -> {
        this.serialPlayData = serialPlayData;
    };

    private final Observer<UiStatusData> uiStatusDataObserver = uiStatusData -> {
        this.playerStatus = uiStatusData.getPlayerStatus();

        // Rebuilds a pending record so its display mode follows the new status; with nothing
        // pending, the status is only stored.
        if (this.watchDataMovie != null) {
            initWatchData();
        }
    };

    private final Observer<FragmentLifeCycleStatusEnum> lifeCycleStatusEnumObserver = fragmentLifeCycleStatusEnum -> {
        // Lifecycle changes are ignored while casting or in PIP_OLD, so pausing the fragment there
        // does not end the viewing.
        if (playerStatus != UiStatusEnum.PlayerStatus.CAST && playerStatus != UiStatusEnum.PlayerStatus.PIP_OLD) {
            // Pause ends a viewing only while the timer is running. Resume starts a new one only
            // if the timer was torn down, cancelling it before the new start.
            if (fragmentLifeCycleStatusEnum == FragmentLifeCycleStatusEnum.ON_PAUSE && !isTimerDestroyed) {
                sendLastWatch();
            } else if (fragmentLifeCycleStatusEnum == FragmentLifeCycleStatusEnum.ON_RESUME && isTimerDestroyed) {
                cancelTimer();
                sendStartPlaying();
            }
        }
    };
}
