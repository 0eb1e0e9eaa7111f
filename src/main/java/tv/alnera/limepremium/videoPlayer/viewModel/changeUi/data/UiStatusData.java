/*
 * Carries either a player mode or a layout state. Each constructor fills only its own field and
 * leaves the other null, so readers must check which getter is set.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data;

import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;

public class UiStatusData {

    private UiStatusEnum.PlayerStatus playerStatus;
    private UiStatusEnum uiStatusEnum;

    public UiStatusData(UiStatusEnum.PlayerStatus playerStatus) {
        this.playerStatus = playerStatus;
    }

    public UiStatusData(UiStatusEnum uiStatusEnum) {
        this.uiStatusEnum = uiStatusEnum;
    }

    public UiStatusEnum.PlayerStatus getPlayerStatus() {
        return playerStatus;
    }

    public UiStatusEnum getUiStatusEnum() {
        return uiStatusEnum;
    }
}
