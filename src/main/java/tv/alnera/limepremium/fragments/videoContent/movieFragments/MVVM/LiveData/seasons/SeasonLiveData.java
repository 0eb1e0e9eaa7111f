/*
 * Loads the episodes of one season through NetUtil and publishes the result as SeasonData.
 * loadSeasonItems first stores the season id, service id, name and position, so that
 * loadAgainSeasonItems can repeat the last request without the caller passing them again. Failures
 * come through as SeasonData with success false and the network error message. cancelSeasonRequest
 * hands cancellation to NetUtil's episode request.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.DescriptionMovieLiveData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.SeasonData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.episodes.EpisodesCallBack;
import tv.alnera.limepremium.networkConnections.NetUtil;

public class SeasonLiveData extends LiveData<SeasonData> {

    private final NetUtil netUtil;
    /**
     * These four fields remember the arguments of the latest loadSeasonItems call and are read
     * only by loadAgainSeasonItems. Before the first loadSeasonItems they are zero and null, and a
     * reload sends those values.
     */
    private long idSeason;
    private String seasonName;
    private int seasonPosition;
    private long serviceId;

    public SeasonLiveData(NetUtil netUtil){
        this.netUtil = netUtil;
    }

    public void loadSeasonItems(long seasonId, long serviceId, String seasonName, int seasonPosition){
        LogEvent.logRequestMegogo(SeasonLiveData.class, "start load episodes, id:" + seasonId);

        this.idSeason = seasonId;
        this.seasonName = seasonName;
        this.seasonPosition = seasonPosition;
        this.serviceId = serviceId;

        load(seasonId, serviceId, seasonName, seasonPosition);
    }

    public void loadAgainSeasonItems(){
        load(idSeason, serviceId, seasonName, seasonPosition);
    }

    public void cancelSeasonRequest(){
        netUtil.cancelEpisodesRequest();
    }

    /**
     * The parameters shadow the fields, so the request always uses the arguments passed in; the
     * fields matter only through loadAgainSeasonItems.
     */
    private void load(long idSeason, long serviceId, String seasonName, int seasonPosition){
        netUtil.loadEpisodesBySeasonId(idSeason, serviceId, seasonName, seasonPosition, new EpisodesCallBack() {
            @Override
            public void successLoadEpisodes(SeasonData seasonData) {
                LogEvent.logRequestMegogo(DescriptionMovieLiveData.class, "success load episodes");

                postValue(seasonData);
            }

            @Override
            public void errorLoadEpisodes(String errorMessage) {
                LogEvent.logRequestMegogo(DescriptionMovieLiveData.class, "error load episodes");

                // The error value carries no id, name, position or episodes, so an observer cannot
                // tell from it alone which season failed.
                postValue(new SeasonData.Builder()
                        .setSuccess(false)
                        .setErrorMessage(errorMessage)
                        .build());
            }
        });
    }
}
