/*
 * Groups the serial playback LiveData objects so they can be shared across fragments in one
 * ViewModel scope. Each getter builds its object with a no-argument constructor on first call and
 * returns that instance until clearData runs. clearData drops all five references, so observers
 * subscribed earlier stop receiving updates from the replacements and must observe again.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel;

import androidx.lifecycle.ViewModel;

import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData.EpisodePlayLiveData;
import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData.SelectEpisodeLiveData;
import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData.SelectSeasonLiveData;
import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData.SerialStatusLiveData;
import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData.changeSeason.CurrentSeasonLiveData;

public class SerialPlayViewModel extends ViewModel {

    private EpisodePlayLiveData episodePlayLiveData;
    private SerialStatusLiveData serialStatusLiveData;
    private SelectEpisodeLiveData selectEpisodeLiveData;
    private CurrentSeasonLiveData currentSeasonLiveData;

    private SelectSeasonLiveData selectSeasonLiveData;

    public EpisodePlayLiveData getEpisodePlayLiveData() {
        if (episodePlayLiveData == null) {
            episodePlayLiveData = new EpisodePlayLiveData();
        }
        return episodePlayLiveData;
    }

    public SerialStatusLiveData getSerialStatusLiveData() {
        if (serialStatusLiveData == null) {
            serialStatusLiveData = new SerialStatusLiveData();
        }
        return serialStatusLiveData;
    }

    /**
     * Comes from the changeSeason subpackage, unlike its four siblings, but is created and cleared
     * the same way.
     */
    public CurrentSeasonLiveData getCurrentSeasonLiveData() {
        if (currentSeasonLiveData == null) {
            currentSeasonLiveData = new CurrentSeasonLiveData();
        }
        return currentSeasonLiveData;
    }

    public SelectEpisodeLiveData getSelectEpisodeLiveData() {
        if (selectEpisodeLiveData == null) {
            selectEpisodeLiveData = new SelectEpisodeLiveData();
        }
        return selectEpisodeLiveData;
    }

    public SelectSeasonLiveData getSelectSeasonLiveData() {
        if (selectSeasonLiveData == null) {
            selectSeasonLiveData = new SelectSeasonLiveData();
        }
        return selectSeasonLiveData;
    }

    /**
     * Nulls references only, so observers stay attached to the dropped objects. The next call to
     * each getter returns a new instance with no value.
     */
    public void clearData() {
        episodePlayLiveData = null;
        serialStatusLiveData = null;
        currentSeasonLiveData = null;
        selectEpisodeLiveData = null;
        selectSeasonLiveData = null;
    }
}
