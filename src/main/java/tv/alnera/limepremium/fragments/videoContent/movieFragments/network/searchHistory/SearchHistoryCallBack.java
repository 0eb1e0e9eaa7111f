/*
 * Receives the outcome of a search history load: parsed data on success, or an error message
 * otherwise.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.searchHistory;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.searchHistory.SearchHistoryData;

public interface SearchHistoryCallBack {
    void succesLoadSearchHistory(SearchHistoryData dataList);
    void errorLoadSearchHistory(String e);
}
