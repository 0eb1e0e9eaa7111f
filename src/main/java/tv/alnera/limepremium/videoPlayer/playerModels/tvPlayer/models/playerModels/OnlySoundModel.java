/*
 * Shows or hides the only-sound toggle button for the current channel, and switches the player
 * status between ONLY_SOUND and DEFAULT when the button is pressed. The button is visible only
 * when the channel's sound path is non-empty and the player status is not CAST. Visibility is
 * recalculated in init, on every channel change, when the status returns to DEFAULT, and when
 * archive play data arrives while the telecast is online. init registers three LiveData observers
 * and destroy removes the same observer instances.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels;

import android.view.View;

import androidx.lifecycle.Observer;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.ArchivePlayData;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public class OnlySoundModel {

    private final PlayerControlViews playerControlViews;
    private final VideoPlayerData videoPlayerData;
    private final EpgViewData epgViewData;

    /**
     * Uses the channel id delivered by the LiveData, not the one held in epgViewData.
     */
    private final Observer<Long> channelChangeObserver = value -> {
        setVisibility(value);

        String logString = String.valueOf(value);
        LogEvent.logInfoPlayer(OnlySoundModel.class, "channelChangeObserver, value:" + logString);
    };

    private final Observer<ArchivePlayData> archivePlayDataObserver = new Observer<ArchivePlayData>() {
        @Override
        public void onChanged(ArchivePlayData archivePlayData) {
            // Archive data changes visibility only while an online telecast is shown; during
            // archive playback the button keeps its current state.
            if (epgViewData.isTelecastOnline()) {
                setVisibility(epgViewData.getChannelId());

                LogEvent.logInfoPlayer(OnlySoundModel.class, "archivePlayDataObserver");
            }
        }
    };

    private final Observer<UiStatusData> playerStatusObserver = new Observer<UiStatusData>() {
        @Override
        public void onChanged(UiStatusData uiStatusData) {
            // Only a return to DEFAULT triggers a recalculation. ONLY_SOUND leaves the button as
            // it is, so it stays visible and can be pressed again to switch back.
            if (uiStatusData.getPlayerStatus() == UiStatusEnum.PlayerStatus.DEFAULT) {
                setVisibility(epgViewData.getChannelId());

                LogEvent.logInfoPlayer(OnlySoundModel.class, "playerStatusObserver");
            }
        }
    };

    public OnlySoundModel(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
        this.playerControlViews = playerControlViews;
        this.videoPlayerData = videoPlayerData;
        this.epgViewData = epgViewData;
    }


    /**
     * Visibility is set before any observer is attached, so the button is correct even before the
     * first LiveData delivery.
     */
    public void init(long channelId) {
        setVisibility(channelId);

        playerControlViews.getOnlySoundButton().setOnClickListener(v -> {
            // The cast text is set to only_sound_on on every press, whether sound-only mode is
            // being turned on or off.
            playerControlViews.getCastTextView().setText(R.string.only_sound_on);
            // Any status other than ONLY_SOUND becomes ONLY_SOUND, and ONLY_SOUND goes back to
            // DEFAULT. The DEFAULT change then reaches playerStatusObserver, which recalculates
            // visibility.
            if (videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum()
                    != UiStatusEnum.PlayerStatus.ONLY_SOUND) {
                videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.ONLY_SOUND);
            } else {
                videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.DEFAULT);
            }
        });

        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), channelChangeObserver);

        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), playerStatusObserver);

        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), archivePlayDataObserver);
    }

    /**
     * removeObserver needs the exact instances passed to observe, which is why the observers are
     * kept in final fields.
     */
    public void destroy() {
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().removeObserver(channelChangeObserver);
        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().removeObserver(archivePlayDataObserver);
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().removeObserver(playerStatusObserver);
    }

    private boolean checkIsAvailable(long channelId) {
        // A channel counts as sound-capable when its sound path is not the empty string. The
        // lookup must return a channel for this id.
        return !VideoScreenControllerTV.getChannel(channelId).getSoundPath().equals("");
    }

    private void setVisibility(Long channelId) {
        // For example, a channel with a sound path while the status is CAST hides the button. The
        // same channel with status DEFAULT shows it.
        if (checkIsAvailable(channelId) && videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum()
                != UiStatusEnum.PlayerStatus.CAST) {
            playerControlViews.getOnlySoundButton().setVisibility(View.VISIBLE);
        } else {
            playerControlViews.getOnlySoundButton().setVisibility(View.GONE);
        }
    }
}
