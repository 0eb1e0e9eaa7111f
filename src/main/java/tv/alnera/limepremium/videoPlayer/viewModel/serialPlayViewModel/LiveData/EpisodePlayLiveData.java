/*
 * Holds the SerialPlayData for the episode to play, and lets callers replace it through a public
 * method.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.SerialPlayData;

public class EpisodePlayLiveData extends LiveData<SerialPlayData> {

    public void changeEpisode(SerialPlayData serialPlayData){
        // setValue must run on the main thread, and active observers receive the new value right
        // away.
        setValue(serialPlayData);
    }
}
