/*
 * Publishes the playing state through postValue, so callers may be on any thread; rapid posts may
 * collapse to the latest value.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.changeUi.LiveData;

import androidx.lifecycle.LiveData;

public class PlayingChangeLiveData extends LiveData<Boolean> {

    public void setPlayingStatus(boolean playingStatus) {
        postValue(playingStatus);
    }
}
