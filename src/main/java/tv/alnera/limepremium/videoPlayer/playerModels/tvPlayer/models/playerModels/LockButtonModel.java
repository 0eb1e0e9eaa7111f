/*
 * Lets the lock button freeze the player UI. A click while not locked remembers the current player
 * status, shows the closed-lock icon and switches the status to LOCKED, and the next click
 * restores the remembered status. Orientation updates also unlock: leaving fullscreen while locked
 * restores the remembered status. destroy removes the orientation observer that init added.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels;

import androidx.lifecycle.Observer;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public class LockButtonModel {
    private VideoPlayerData videoPlayerData;
    private PlayerControlViews playerControlViews;
    /**
     * Status in force when the lock was engaged. It is assigned only on the locking click, and
     * both unlock paths restore it.
     */
    private UiStatusEnum.PlayerStatus lastStatus;


    private final Observer<UiStatusData> orientationDataObserver = uiStatusData -> {
        // при выходе из фулскрина меняем статус с локед на прежний
        if (uiStatusData.getUiStatusEnum() != UiStatusEnum.FULLSCREEN && videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() == UiStatusEnum.PlayerStatus.LOCKED) {
            videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(lastStatus);
            LogEvent.logInfoPlayer(LockButtonModel.class, "orientationDataObserver, changePlayerStatus");
        }
        // меняем на разлочку иконку и ничего не делаем
        else {
            // Reached for every fullscreen update and for non-fullscreen updates while unlocked,
            // so each such event sets the icon to open.
            playerControlViews.getLockButton().setImageResource(R.drawable.ic_lock_open_24dp);
            LogEvent.logInfoPlayer(LockButtonModel.class, "orientationDataObserver, doNothing");
        }
    };

    public LockButtonModel(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
        this.videoPlayerData = videoPlayerData;
        this.playerControlViews = playerControlViews;
    }

    public void init() {
        videoPlayerData.getPlayerViewModel().getUiOrientationLiveData().observe(
                videoPlayerData.getLifecycleOwner(), orientationDataObserver
        );

        playerControlViews.getLockButton().setOnClickListener(view -> {
            // если локед нет, то лочим интерфейс и плеер
            if (videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() != UiStatusEnum.PlayerStatus.LOCKED) {
                // Captured before switching to LOCKED, otherwise the restore would bring back
                // LOCKED itself.
                lastStatus = videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum();

                playerControlViews.getLockButton().setImageResource(R.drawable.ic_lock_24dp);
                videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.LOCKED);

            } else {
                playerControlViews.getLockButton().setImageResource(R.drawable.ic_lock_open_24dp);
                videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(lastStatus);
            }
        });
    }

    public void destroy() {
        videoPlayerData.getPlayerViewModel().getUiOrientationLiveData().removeObserver(orientationDataObserver);
    }
}
