/*
 * Fetches the search history over OkHttp and reports the result through the callback given at
 * construction. The request carries the user agent and the caller's token header, and it skips the
 * cache. A successful response body is parsed and delivered. A network failure, a non-success
 * status or an exception while reading or parsing each end in the error callback with a message.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.searchHistory;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;

public class SearchHistoryRequest {
    private final SearchHistoryCallBack searchHistoryCallBack;

    public SearchHistoryRequest(SearchHistoryCallBack searchHistoryCallBack) {
        this.searchHistoryCallBack = searchHistoryCallBack;
    }
    // requestSearch для истории поиска
    public void requestSearchHistory(String token) {
        Request request = new Request.Builder()
                .url(HttpRequest.URL_MEGOGO_SEARCH_HISTORY)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .addHeader("X-Token", token)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        // enqueue returns at once, and OkHttp invokes the methods below later on one of its worker
        // threads, so the callback is not called on the caller's thread.
        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                searchHistoryCallBack.errorLoadSearchHistory(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if ((response.body() != null) && (response.isSuccessful())) {
                    try {
                        // Reading the body with string() consumes and closes it; any exception
                        // from reading or parsing is reported as an error rather than thrown.
                        searchHistoryCallBack.succesLoadSearchHistory(
                                new SearchHistoryParser().parse(response.body().string()));
                    } catch (Exception e) {
                        searchHistoryCallBack.errorLoadSearchHistory(
                                "DPlst unknown: " + e.getLocalizedMessage());
                    }
                } else {
                    // On the failure path nothing reads the body, so it is closed here to release
                    // the response.
                    if (response.body() != null) {
                        response.body().close();
                    }
                    searchHistoryCallBack.errorLoadSearchHistory(
                            "response is not success");
                }
            }
        });
    }
}
