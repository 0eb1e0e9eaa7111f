/*
 * Picks the status the player should move to from its current status and whether the telecast is
 * live. Cast statuses stay cast (CAST when live, CAST_ARCHIVE otherwise), and every other status
 * gives DEFAULT or ONLY_SOUND when live and ARCHIVE when not.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.visibility;

import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;

public class StatusHelper {
    /**
     * Example: ONLY_SOUND with isOnline false gives ARCHIVE, so sound-only mode is left for
     * archive playback. LOCKED or PIP with isOnline true falls to the last branch and gives
     * DEFAULT.
     */
    public static UiStatusEnum.PlayerStatus getNeedPlayerStatus(UiStatusEnum.PlayerStatus status, boolean isOnline) {
        if (status == UiStatusEnum.PlayerStatus.CAST || status == UiStatusEnum.PlayerStatus.CAST_ARCHIVE) {
            return getPlayerStatus(UiStatusEnum.PlayerStatus.CAST, UiStatusEnum.PlayerStatus.CAST_ARCHIVE, isOnline);
        } else if (status == UiStatusEnum.PlayerStatus.ONLY_SOUND){
            return getPlayerStatus(UiStatusEnum.PlayerStatus.ONLY_SOUND, UiStatusEnum.PlayerStatus.ARCHIVE, isOnline);
        } else {
            return getPlayerStatus(UiStatusEnum.PlayerStatus.DEFAULT, UiStatusEnum.PlayerStatus.ARCHIVE, isOnline);
        }
    }

    private static UiStatusEnum.PlayerStatus getPlayerStatus(UiStatusEnum.PlayerStatus onlinePlayerStatus,
                                                             UiStatusEnum.PlayerStatus archivePlayerStatus, boolean isOnline) {
        return isOnline ? onlinePlayerStatus : archivePlayerStatus;
    }
}
