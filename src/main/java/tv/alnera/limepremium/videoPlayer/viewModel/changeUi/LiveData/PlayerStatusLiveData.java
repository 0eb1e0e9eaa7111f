/*
 * Holds the current player mode and republishes it, wrapped in UiStatusData, each time
 * changePlayerStatus sets it.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.changeUi.LiveData;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public class PlayerStatusLiveData extends LiveData<UiStatusData> {

    /**
     * Starts at DEFAULT so the getter has a value before any change, though nothing is published
     * until changePlayerStatus runs.
     */
    private UiStatusEnum.PlayerStatus playerStatus = UiStatusEnum.PlayerStatus.DEFAULT;
    public void changePlayerStatus(UiStatusEnum.PlayerStatus playerStatus) {
        this.playerStatus = playerStatus;
        setValue(new UiStatusData(playerStatus));
    }

    public UiStatusEnum.PlayerStatus getPlayerStatusEnum() {
        return playerStatus;
    }
}
