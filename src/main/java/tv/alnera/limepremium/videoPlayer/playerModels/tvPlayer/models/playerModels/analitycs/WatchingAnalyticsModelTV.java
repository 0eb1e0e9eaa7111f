/*
 * Reports TV watching analytics by turning player events into start-watch and watch records. init
 * reads the stability preference, subscribes to player and telecast LiveData, and sends a first
 * start-watch event. Each channel change, archive play or telecast end first closes the current
 * session with sendLastWatch and then opens a new one with sendStartPlaying. A pending watch
 * record is held in watchDataTV: sendWatch builds it on one call and sends it and clears it on the
 * next. The latest player status picks the viewing mode and turns off lifecycle handling while in
 * sound-only, cast or old-style PiP mode.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.analitycs;

import android.preference.PreferenceManager;

import androidx.lifecycle.Observer;

import java.util.Date;
import java.util.TimeZone;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.cast.ChromeCastModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.analytics.WatchingAnalyticsModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.ArchivePlayData;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.FragmentLifeCycleStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;
import tv.alnera.limepremium.watchAnalytics.analyticsTv.StartWatchDataTV;
import tv.alnera.limepremium.watchAnalytics.analyticsTv.WatchDataTV;
import tv.alnera.limepremium.watchAnalytics.analyticsTv.WatchingAnalyticsTV;
import tv.alnera.limepremium.watchAnalytics.enums.defaultEnums.Platform;
import tv.alnera.limepremium.watchAnalytics.enums.defaultEnums.PlayerType;

public class WatchingAnalyticsModelTV extends WatchingAnalyticsModelBase {
    /**
     * Stays DEFAULT until the first UI status arrives, so early records report VIDEO.
     */
    private UiStatusEnum.PlayerStatus playerStatus = UiStatusEnum.PlayerStatus.DEFAULT;
    private final EpgViewData epgViewData;
    private boolean isHighStability;
    /**
     * The pending watch record; null means none has been built yet. It is cleared after sending,
     * on sendLastWatch and on sendStartPlaying, so a record never carries over into a new session.
     */
    private WatchDataTV watchDataTV;
    private final Observer<UiStatusData> uiStatusDataObserver = new Observer<UiStatusData>() {
        @Override
        public void onChanged(UiStatusData uiStatusData) {
            // A pending record is rebuilt so that it picks up the new viewing mode, but no record
            // is created when none is pending.
            playerStatus = uiStatusData.getPlayerStatus();
            if (watchDataTV != null) {
                initWatchData();
            }
        }
    };

    private final Observer<Long> channelChangeObserver = new Observer<Long>() {
        @Override
        public void onChanged(Long channelId) {
            // The old session must be closed before the new start event, otherwise the last watch
            // would be reported under the new channel's session.
            sendLastWatch();
            sendStartPlaying();
        }
    };

    private final Observer<ArchivePlayData> archivePlayObserver = new Observer<ArchivePlayData>() {
        @Override
        public void onChanged(ArchivePlayData archivePlayData) {
            // Shared by the archive-play and telecast-ended LiveData; both end the current session
            // and start a new one.
            sendLastWatch();
            sendStartPlaying();
        }
    };

    private final Observer<FragmentLifeCycleStatusEnum> lifeCycleStatusEnumObserver = new Observer<FragmentLifeCycleStatusEnum>() {
        @Override
        public void onChanged(FragmentLifeCycleStatusEnum fragmentLifeCycleStatusEnum) {
            // In these modes lifecycle events are ignored entirely, so pausing the screen does not
            // end the session.
            if (playerStatus == UiStatusEnum.PlayerStatus.ONLY_SOUND
                    || playerStatus == UiStatusEnum.PlayerStatus.CAST
                    || playerStatus == UiStatusEnum.PlayerStatus.CAST_ARCHIVE
                    || playerStatus == UiStatusEnum.PlayerStatus.PIP_OLD) {
                return;
            }

            // Pausing while the base-class timer is still active ends the session.
            if (fragmentLifeCycleStatusEnum == FragmentLifeCycleStatusEnum.ON_PAUSE && !isTimerDestroyed) {
                sendLastWatch();
                return;
            }

            // On resume after the timer was destroyed, any leftover timer is cancelled first and
            // then a new session is started.
            if (fragmentLifeCycleStatusEnum == FragmentLifeCycleStatusEnum.ON_RESUME && isTimerDestroyed) {
                cancelTimer();
                sendStartPlaying();
            }
        }
    };


    public WatchingAnalyticsModelTV(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews, EpgViewData epgViewData) {
        super(videoPlayerData, playerControlViews);
        this.epgViewData = epgViewData;
    }

    @Override
    public void init(ChromeCastModelBase chromeCastModelBase) {
        // Read before the first sendStartPlaying call, since the stream source depends on it; it
        // defaults to false when the preference is unset.
        isHighStability = PreferenceManager.getDefaultSharedPreferences(videoPlayerData.getContext()).getBoolean(videoPlayerData.getContext().getString(R.string.pref_key_stability), false);
        super.init(chromeCastModelBase);
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().observe(videoPlayerData.getLifecycleOwner(), uiStatusDataObserver);
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().observe(videoPlayerData.getLifecycleOwner(), channelChangeObserver);
        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().observe(videoPlayerData.getLifecycleOwner(), archivePlayObserver);
        // The telecast-ended LiveData reuses archivePlayObserver, so it is removed with the same
        // observer in destroy.
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().observe(videoPlayerData.getLifecycleOwner(), archivePlayObserver);
        videoPlayerData.getPlayerViewModel().getFragmentLifeCycleStatusEnumLiveData().observe(videoPlayerData.getLifecycleOwner(), lifeCycleStatusEnumObserver);
        // Opens the first session once all observers are in place.
        sendStartPlaying();
    }

    @Override
    public void destroy() {
        // The final watch is flushed while the observers are still attached, and only then are
        // they removed.
        sendLastWatch();
        videoPlayerData.getPlayerViewModel().getFragmentLifeCycleStatusEnumLiveData().removeObserver(lifeCycleStatusEnumObserver);
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().removeObserver(uiStatusDataObserver);
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().removeObserver(channelChangeObserver);
        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().removeObserver(archivePlayObserver);
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().removeObserver(archivePlayObserver);
        super.destroy();
    }

    @Override
    public void sendWatch() {
        super.sendWatch();

        if (watchDataTV == null) {
            initWatchData();
        } else {
            WatchingAnalyticsTV.sendWatch(watchDataTV);
            watchDataTV = null;
        }
    }

    @Override
    public void initWatchData() {
        // The user time zone is the current offset in whole hours by integer division. For
        // example, a UTC+5:30 offset of 19800000 ms gives 19800000 / 3600000 = 5.
        watchDataTV = new WatchDataTV.Builder()
                .setChannelId(epgViewData.getChannelId())
                .setChannelName(VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).getName_ru())
                .setTimeZoneStream(VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).getTimeZone())
                .setTimeZoneUser(TimeZone.getDefault().getOffset(new Date().getTime()) / 3600000)
                .setVieWingMode(GenerateHelper.generateViewingMode(playerStatus))
                .setPlatform(Platform.ANDROID)
                .setStreamSource(GenerateHelper.generateStreamSource(epgViewData, isHighStability))
                .build();
    }

    @Override
    public void sendLastWatch() {
        super.sendLastWatch();
        // Clearing the record makes the next sendWatch build a fresh one instead of resending
        // stale data.
        watchDataTV = null;
    }

    @Override
    public void sendStartPlaying() {
        // Start events are skipped while casting live or archive content when isAnother() on the
        // cast model returns true; no timer is started in that case either.
        if (chromeCastModelBase.isAnother()
                && (playerStatus == UiStatusEnum.PlayerStatus.CAST
                || playerStatus == UiStatusEnum.PlayerStatus.CAST_ARCHIVE)) {
            return;
        }

        // Play mode and stream source come from the telecast's online flag at the time of the
        // call, so an archive play reports ARCHIVE and OUR_CDN_ARCHIVE.
        WatchingAnalyticsTV.sendStartWatch(
                new StartWatchDataTV.Builder()
                        .setChannelId(epgViewData.getChannelId())
                        .setChannelName(VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).getName_ru())
                        .setEpg(epgViewData.getCurrentEpg())
                        .setPlatform(Platform.ANDROID)
                        .setPlayerType(PlayerType.EXOPLAYER)
                        .setPlayMode(GenerateHelper.generatePlayMode(epgViewData.isTelecastOnline()))
                        .setTimeZoneStream(VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).getTimeZone())
                        .setTimeZoneUser(TimeZone.getDefault().getOffset(new Date().getTime()) / 3600000)
                        .setStreamSource(GenerateHelper.generateStreamSource(epgViewData, isHighStability))
                        .build()
        );

        // Any pending record from before this start is dropped, and the timer is started for the
        // new session.
        watchDataTV = null;
        startTimer();
    }
}
