/*
 * Drives the seek bar for the current EPG programme. The bar's maximum is the programme length in
 * seconds, and a one-second timer moves the progress from wall-clock time for live telecasts or
 * from the player position for archive. When progress reaches the end without user input, it
 * reports an ended online telecast, or an ended archive programme with its next day and position,
 * to the telecast view model. Channel changes, archive play data, ended archive and ended online
 * telecast all lead to updateSeekBar. Live telecasts block touch and hide the thumb; releasing the
 * thumb in archive seeks the player.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels;

import android.os.Handler;
import android.widget.SeekBar;

import androidx.lifecycle.Observer;

import java.util.Timer;
import java.util.TimerTask;

import tv.alnera.epg.core.Epg;
import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.SeekBarModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.PositionPlayGenerator;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.ArchivePlayData;

public class SeekBarModelTV extends SeekBarModelBase implements Observer<Long> {

    private final EpgViewData epgViewData;

    /**
     * Programme length in seconds, taken as EPG end minus begin; it is also used as the seek bar
     * maximum.
     */
    private int duration;

    public SeekBarModelTV(EpgViewData epgViewData, PlayerControlViews playerControlViews,
                          VideoPlayerData videoPlayerData) {
        super(playerControlViews, videoPlayerData);
        this.epgViewData = epgViewData;
    }

    @Override
    public void init() {
        initUi();

        // Returning true consumes the touch, so the bar cannot be dragged while the telecast is
        // online.
        playerControlViews.getSeekBar().setOnTouchListener((v, event) -> epgViewData.isTelecastOnline());

        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), this);

        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), archivePlayDataObserver);

        // One observer serves both archive play data and ended archive, because each only needs
        // updateSeekBar.
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData()
                .observe(videoPlayerData.getLifecycleOwner(), archivePlayDataObserver);

        videoPlayerData.getTelecastViewModel().getOnlineTelecastEndedLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), onlineTelecastEndedObserver);
    }

    @Override
    public void destroy() {
        super.destroy();

        playerControlViews.getSeekBar().setOnSeekBarChangeListener(null);

        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().removeObserver(this);
        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().removeObserver(archivePlayDataObserver);
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().removeObserver(archivePlayDataObserver);
        videoPlayerData.getTelecastViewModel().getOnlineTelecastEndedLiveData()
                .removeObserver(onlineTelecastEndedObserver);
    }

    @Override
    public void onChanged(Long value) {
        updateSeekBar();

        String logString = String.valueOf(value);
        LogEvent.logInfoPlayer(SeekBarModelTV.class, "channelChangeObserver, value:" + logString);
    }

    private final Observer<ArchivePlayData> archivePlayDataObserver = data -> {
        updateSeekBar();

        LogEvent.logInfoPlayer(SeekBarModelTV.class, "archivePlayDataObserver, updateSeekBar");
    };

    private final Observer<Long> onlineTelecastEndedObserver = channelId -> {
        updateSeekBar();

        String logString = String.valueOf(channelId);
        LogEvent.logInfoPlayer(SeekBarModelTV.class, "onlineTelecastEndedObserver, online telecast ended, id:" + logString);
    };

    @Override
    protected void initUi() {
        Epg epg = epgViewData.getCurrentEpg();

        // Without an EPG entry the bar shows a placeholder and zero progress. No timer is started
        // and no change listener is set.
        if (epg == null) {
            playerControlViews.getSeekStart().setText("--:--");
            playerControlViews.getSeekBar().setProgress(0);
            return;
        }

        epg = epgViewData.getCurrentEpg();
        long begin = epg.getBegin();
        // For example, begin 36000 and end 39600 give a duration and maximum of 3600 seconds, and
        // seekStop is generated from 3600.
        duration = (int) (epg.getEnd() - epg.getBegin());
        playerControlViews.getSeekBar().setMax(duration);
        seekStop = generateTime(duration);
        String getCurTime = generateTime(calculateProgress(begin), seekStop);
        playerControlViews.getSeekStart().setText(getCurTime);
        // The Handler binds to the calling thread's looper. The Timer runs on its own thread and
        // posts through this handler so that views are updated on the UI thread.
        handler = new Handler();
        timer = new Timer();
        startTimer(begin);

        // mutate keeps the alpha change from spreading to other views that share the same thumb
        // drawable. Alpha 0 hides the thumb for live telecasts.
        playerControlViews.getSeekBar().getThumb().mutate()
                .setAlpha(epgViewData.isTelecastOnline() ? 0 : 255);

        playerControlViews.getSeekBar().setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reaching or passing the maximum from timer updates means the programme is over. Drags by
        // the user never trigger the end events.
        if ((progress == duration || progress > duration) && !fromUser) {
            if (epgViewData.isTelecastOnline()) {
                videoPlayerData.getTelecastViewModel().getOnlineTelecastEndedLiveData()
                        .onlineEnded(epgViewData.getChannelId());

            } else {
                PositionPlayGenerator.PositionPlay archiveEnded = PositionPlayGenerator.telecastEnded(epgViewData);
                videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData()
                        .archiveEnded(epgViewData.getChannelId(), archiveEnded.playingProgramDay, archiveEnded.playingProgramPos);
            }
        } else {
            // Below the end, the start label shows the elapsed time against seekStop.
            String getCurTime = generateTime(progress, seekStop);
            playerControlViews.getSeekStart().setText(getCurTime);
        }

        super.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        playerControlViews.getSeekBar().setProgress(seekBar.getProgress());
        // Progress is in seconds while seekTo takes milliseconds, so 125 becomes 125000.
        playerControlViews.getPlayerView().getPlayer().seekTo(seekBar.getProgress() * 1000);

        super.onStopTrackingTouch(seekBar);
    }

    private int calculateProgress(long begin) {
        if (epgViewData.isTelecastOnline()) {
            // EPG begin is in seconds and Moscow time is in milliseconds. With begin 36000 and a
            // current time of 36125000 ms, the result is 125 seconds.
            return (int) ((DateClass.getMoscowTime().getTimeInMillis() - begin * 1000L) / 1000L);
        } else {
            // The archive position in milliseconds is converted to whole seconds to match the seek
            // bar scale.
            return (int) playerControlViews.getPlayerView().getPlayer().getCurrentPosition() / 1000;
        }
    }

    private void startTimer(long begin) {
        // Runs immediately and then every 1000 ms. A tick is skipped while the base class's
        // fromUser flag is set, so the timer does not fight the user's drag.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    if (!fromUser) {
                        int pos = calculateProgress(begin);
                        playerControlViews.getSeekBar().setProgress(pos);
                    }
                });
            }
        }, 0, 1000);
    }
}
