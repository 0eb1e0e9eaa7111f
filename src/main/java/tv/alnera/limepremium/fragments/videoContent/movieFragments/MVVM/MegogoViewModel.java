/*
 * Owns the observable data sources for the movie screens and hands them out on demand. Each getter
 * creates its source on first use and returns that same instance afterwards. Every source shares
 * one network helper built from the application. clearLiveData() and clearSearchLiveData() drop
 * selected sources, so the next getter call creates a fresh one.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.ConfigLiveData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.DescriptionMovieLiveData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.payload.PayloadMegogoLiveData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.PlaylistLiveData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.searchHistory.SearchHisoryLiveData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.SeasonLiveData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.StreamLiveData;
import tv.alnera.limepremium.networkConnections.NetUtil;

public class MegogoViewModel extends AndroidViewModel {

    private ConfigLiveData configLiveData;
    private SeasonLiveData seasonLiveData;
    private StreamLiveData streamLiveData;
    private PlaylistLiveData playlistLiveData;
    /**
     * A second playlist source kept apart from playlistLiveData, so search results and the normal
     * playlist are observed and replaced separately.
     */
    private PlaylistLiveData searchPlaylistLiveData;
    private SearchHisoryLiveData searchHisoryLiveData;
    private DescriptionMovieLiveData descriptionMovieLiveData;
    private PayloadMegogoLiveData payloadMegogoLiveData;

    private final NetUtil netUtil;

    /**
     * The network helper is built from the Application, not an Activity, so it lives as long as
     * the view model through configuration changes.
     */
    public MegogoViewModel(Application application) {
        super(application);
        netUtil = new NetUtil(application);
    }

    /**
     * Lazy pattern used by every getter below: the first call creates the source, and later calls
     * return it until a clear method sets the field back to null.
     */
    public ConfigLiveData getConfigLiveData() {
        if (configLiveData == null) {
            configLiveData = new ConfigLiveData(netUtil);
        }
        return configLiveData;
    }

    public PlaylistLiveData getPlaylistLiveData() {
        if (playlistLiveData == null) {
            playlistLiveData = new PlaylistLiveData(netUtil);
        }
        return playlistLiveData;
    }

    public PlaylistLiveData getSearchPlaylistLiveData() {
        if (searchPlaylistLiveData == null) {
            searchPlaylistLiveData = new PlaylistLiveData(netUtil);
        }
        return searchPlaylistLiveData;
    }

    public DescriptionMovieLiveData getDescriptionMovieLiveData() {
        if (descriptionMovieLiveData == null) {
            descriptionMovieLiveData = new DescriptionMovieLiveData(netUtil);
        }
        return descriptionMovieLiveData;
    }

    public StreamLiveData getStreamLiveData() {
        if (streamLiveData == null) {
            streamLiveData = new StreamLiveData(netUtil);
        }
        return streamLiveData;
    }

    public PayloadMegogoLiveData getPayloadLivedata() {
        if (payloadMegogoLiveData == null) {
            payloadMegogoLiveData = new PayloadMegogoLiveData(netUtil);
        }
        return payloadMegogoLiveData;
    }

    public SearchHisoryLiveData getSearchHistoryLiveData() {
        if (searchHisoryLiveData == null) {
            searchHisoryLiveData = new SearchHisoryLiveData(netUtil);
        }
        return searchHisoryLiveData;
    }

    public SeasonLiveData getSeasonLiveData() {
        if(seasonLiveData == null) {
            seasonLiveData = new SeasonLiveData(netUtil);
        }
        return seasonLiveData;
    }

    /**
     * Forgets the stream, description and season sources and keeps config, both playlists, search
     * history and payload. Observers still attached to the dropped objects keep them alive, so
     * callers must call the getters again and re-observe to see new results.
     */
    public void clearLiveData() {
        streamLiveData = null;
        descriptionMovieLiveData = null;
        seasonLiveData = null;
    }

    /**
     * Resets only the search playlist and leaves the main playlist source untouched.
     */
    public void clearSearchLiveData() {
        searchPlaylistLiveData = null;
    }
}
