/*
 * Publishes a selected season number with postValue, which accepts calls from any thread and
 * delivers on the main thread.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData;

import androidx.lifecycle.LiveData;

public class SelectSeasonLiveData extends LiveData<Integer> {

    public void changeSeason(int currentSeason){
        postValue(currentSeason);
    }
}
