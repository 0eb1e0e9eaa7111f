/*
 * Keeps the TV player's control visibilities in step with four LiveData streams. Player-status and
 * orientation changes are stored in the inherited playerStatus and uiStatusEnum fields and handed
 * to VisibilityHelperTV, each using the value the other last stored. Archive-play and
 * telecast-ended events do not touch views directly: they compute a new status through
 * StatusHelper and write it back to the same UI-player LiveData that the status observer watches.
 * setChangeViewListener must run before events are handled, and destroy detaches the same observer
 * instances.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.visibility;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.VisibilitiesModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.ArchivePlayData;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public class VisibilitiesModelTV extends VisibilitiesModelBase {
    private VisibilityHelperTV visibilityHelperTV;
    private EpgViewData epgViewData;

    /**
     * The channels-panel preference defaults to true when unset and is read only here, so a later
     * change to it applies only to a newly built model.
     */
    public VisibilitiesModelTV(VideoPlayerData videoPlayerData, EpgViewData epgViewData, PlayerControlViews playerControlViews) {
        super(videoPlayerData, playerControlViews);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(videoPlayerData.getContext());
        boolean displayChannelsPanel = sharedPref.getBoolean(videoPlayerData.getContext().getString(R.string.pref_key_channels_panel), true);
        visibilityHelperTV = new VisibilityHelperTV(playerControlViews, displayChannelsPanel);
        this.epgViewData = epgViewData;
    }

    /**
     * Registers the four observers with the given owner before the base class adds its own
     * listeners.
     */
    @Override
    public void setChangeViewListener(LifecycleOwner lifecycleOwner) {
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().observe(lifecycleOwner, playerUiStatusDataObserver);
        videoPlayerData.getPlayerViewModel().getUiOrientationLiveData().observe(lifecycleOwner, orientationUiStatusDataObserver);
        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().observe(lifecycleOwner, archivePlayDataObserver);
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().observe(lifecycleOwner, telecastEndedObserver);

        super.setChangeViewListener(lifecycleOwner);
    }

    /**
     * Removes exactly the observer instances added in setChangeViewListener; they are final
     * fields, so removal matches the registered objects.
     */
    @Override
    public void destroy() {
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().removeObserver(playerUiStatusDataObserver);
        videoPlayerData.getPlayerViewModel().getUiOrientationLiveData().removeObserver(orientationUiStatusDataObserver);
        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().removeObserver(archivePlayDataObserver);
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().removeObserver(telecastEndedObserver);

        super.destroy();
    }

    /**
     * Records the new status first so a later orientation change can reapply it, then dispatches
     * to the matching helper method. The helper receives uiStatusEnum as last stored by the
     * orientation observer or the base class. A status not listed here only updates playerStatus
     * and is logged.
     */
    private final Observer<UiStatusData> playerUiStatusDataObserver = uiPlayerData -> {
        playerStatus = uiPlayerData.getPlayerStatus();
        if (uiPlayerData.getPlayerStatus() == UiStatusEnum.PlayerStatus.DEFAULT) {
            visibilityHelperTV.changeDefaultVisibilities(uiStatusEnum);
        } else if (uiPlayerData.getPlayerStatus() == UiStatusEnum.PlayerStatus.ONLY_SOUND) {
            visibilityHelperTV.changeOnlySoundVisibilities(uiStatusEnum);
        } else if (uiPlayerData.getPlayerStatus() == UiStatusEnum.PlayerStatus.LOCKED) {
            visibilityHelperTV.changeLockButtonVisibilities(uiStatusEnum);
        } else if (uiPlayerData.getPlayerStatus() == UiStatusEnum.PlayerStatus.ARCHIVE) {
            visibilityHelperTV.changeArchiveVisibilities(uiStatusEnum);
        } else if (uiPlayerData.getPlayerStatus() == UiStatusEnum.PlayerStatus.CAST) {
            visibilityHelperTV.changeCastVisibilities(uiStatusEnum);
        } else if (uiPlayerData.getPlayerStatus() == UiStatusEnum.PlayerStatus.CAST_ARCHIVE) {
            visibilityHelperTV.changeCastArchiveVisibilities(uiStatusEnum);
        } else if (uiPlayerData.getPlayerStatus() == UiStatusEnum.PlayerStatus.PIP) {
            visibilityHelperTV.changePIPVisibilities();
        }
        String log = String.valueOf(uiPlayerData.getPlayerStatus());
        LogEvent.logInfoPlayer(VisibilitiesModelTV.class, "playerUiStatusDataObserver value:" + log);

    };

    /**
     * Stores the new orientation and reruns only the orientation pass with the last recorded
     * player status, so the status-specific settings from the previous dispatch are left as they
     * were.
     */
    private final Observer<UiStatusData> orientationUiStatusDataObserver = uiPlayerData -> {
        uiStatusEnum = uiPlayerData.getUiStatusEnum();
        visibilityHelperTV.setOrientationChangeVisibilities(uiStatusEnum, playerStatus);

        String log = String.valueOf(uiPlayerData.getUiStatusEnum());
        LogEvent.logInfoPlayer(VisibilitiesModelTV.class, "orientationUiStatusDataObserver value:" + log);
    };

    /**
     * The payload is ignored: on every emission the current status is recomputed from the live
     * flag. For example, DEFAULT while the telecast is not online becomes ARCHIVE, and CAST
     * becomes CAST_ARCHIVE.
     */
    private final Observer<ArchivePlayData> archivePlayDataObserver = archivePlayData -> {
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(StatusHelper.getNeedPlayerStatus(videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum(), epgViewData.isTelecastOnline()));
        LogEvent.logInfoPlayer(VisibilitiesModelTV.class, "archivePlayDataObserver");
    };

    /**
     * Switches status only when the telecast is no longer online. Since isOnline is then false,
     * the result is always an archive status: CAST or CAST_ARCHIVE gives CAST_ARCHIVE, and any
     * other status gives ARCHIVE.
     */
    private final Observer<ArchivePlayData> telecastEndedObserver = archivePlayData -> {
        if (!epgViewData.isTelecastOnline()) {
            videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(StatusHelper.getNeedPlayerStatus(videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum(), epgViewData.isTelecastOnline()));
            LogEvent.logInfoPlayer(VisibilitiesModelTV.class, "telecastEndedObserver, change mediaSource");
        } else {
            LogEvent.logInfoPlayer(VisibilitiesModelTV.class, "telecastEndedObserver, do nothing");
        }
    };
}
