/*
 * Publishes a selected episode number. setValue requires the main thread.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData;

import androidx.lifecycle.LiveData;

public class SelectEpisodeLiveData extends LiveData<Integer> {
    public void setEpisode(int episodeNum){
        setValue(episodeNum);
    }
}
