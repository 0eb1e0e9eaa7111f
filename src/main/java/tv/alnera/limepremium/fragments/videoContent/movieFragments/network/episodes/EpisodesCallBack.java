/*
 * Receives the result of an episodes request, which is either parsed season data or an error
 * message text.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.episodes;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.SeasonData;

public interface EpisodesCallBack {
    void successLoadEpisodes(SeasonData seasonData);
    void errorLoadEpisodes(String textError);
}
