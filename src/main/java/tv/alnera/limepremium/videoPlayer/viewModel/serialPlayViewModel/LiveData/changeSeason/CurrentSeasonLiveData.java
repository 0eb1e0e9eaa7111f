/*
 * Publishes a CurrentSeasonData with postValue, so it can be set from background threads.
 * Observers receive the same object, not a copy.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData.changeSeason;

import androidx.lifecycle.LiveData;

public class CurrentSeasonLiveData extends LiveData<CurrentSeasonData> {

    public void setCurrentSeason(CurrentSeasonData currentSeasonData){
        postValue(currentSeasonData);
    }
}
