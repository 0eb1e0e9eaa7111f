/*
 * Tells observers to rebuild the player, carrying a channel id, or 0 from the no-argument
 * overload.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.changeUi.LiveData;

import androidx.lifecycle.LiveData;

public class RecreatePlayerLiveData extends LiveData<Long> {

    public void recreatePlayer(long channelId) {
        setValue(channelId);
    }

    public void recreatePlayer() {
        setValue(0L);
    }
}
