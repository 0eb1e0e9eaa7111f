/*
 * Fetches the search history through NetUtil and publishes the outcome as one observable value. A
 * successful response is passed on unchanged. A failure is wrapped in a new SearchHistoryData with
 * success false and the network layer's message. Observers get a SearchHistoryData either way and
 * must check isSuccess before reading the text list.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.searchHistory;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.searchHistory.SearchHistoryCallBack;
import tv.alnera.limepremium.networkConnections.NetUtil;

public class SearchHisoryLiveData extends LiveData<SearchHistoryData> {

    private final NetUtil netUtil;

    public SearchHisoryLiveData(NetUtil netUtil){
        this.netUtil = netUtil;
    }

    public void loadHistorySearch(){
        LogEvent.logRequestMegogo(SearchHistoryData.class, "start load search history");
        netUtil.loadSearchHistory(new SearchHistoryCallBack() {
            @Override
            public void succesLoadSearchHistory(SearchHistoryData historyData) {
                LogEvent.logRequestMegogo(SearchHistoryData.class, "success load search history");

                // postValue is used rather than setValue, so the callback may run on any thread.
                // LiveData hands the value to observers on the main thread, and if several posts
                // land before delivery, only the last one is seen.
                postValue(historyData);
            }

            @Override
            public void errorLoadSearchHistory(String message) {
                LogEvent.logRequestMegogo(SearchHistoryData.class, "error load search history");

                // The error result has no text list, so getTextArray returns null for it.
                postValue(new SearchHistoryData.Builder()
                        .setErrorMessage(message)
                        .setSuccess(false)
                        .build());
            }
        });
    }
}
