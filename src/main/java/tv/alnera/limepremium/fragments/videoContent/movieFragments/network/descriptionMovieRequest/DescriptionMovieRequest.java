/*
 * Requests a movie or series description by foreign id and service id and reports the result to
 * the callback given at construction. The call runs asynchronously on the shared OkHttp client,
 * and the callback runs on an OkHttp worker thread. 2xx bodies go to DescriptionMovieParser.parse
 * together with the isSerial flag. Other statuses are passed to errorResponseParse and still
 * arrive through successLoadDescription, so receivers must check the success flag.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.descriptionMovieRequest;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;

public class DescriptionMovieRequest {

    private final DescriptionMovieCallBack descriptionMovieCallBack;

    public DescriptionMovieRequest(DescriptionMovieCallBack descriptionMovieCallBack) {
        this.descriptionMovieCallBack = descriptionMovieCallBack;
    }

    /**
     * Both ids go into the query string; unlike the config request, no token header is sent, and
     * FORCE_NETWORK skips the cache.
     */
    public void requestDescription(long foreignId, boolean isSerial, long serviceId) {
        Request request = new Request.Builder()
                .url(HttpRequest.URL_MEGOGO_DESCRIPTION_MOVIE + "?foreign_id=" + foreignId + "&service_id=" + serviceId)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        Call call = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                descriptionMovieCallBack.errorLoadDescription(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    if (response.body() != null && response.isSuccessful()) {
                        descriptionMovieCallBack.successLoadDescription(
                                new DescriptionMovieParser().parse(response.body().string(), isSerial, response.code()));
                    } else {
                        descriptionMovieCallBack.successLoadDescription(
                                new DescriptionMovieParser().errorResponseParse(response.body().string(), response.code()));
                    }
                } catch (Exception e) {
                    // Exceptions while reading or parsing drop their own message and report this
                    // fixed text.
                    descriptionMovieCallBack.errorLoadDescription("response is not success");
                }
            }
        });
    }
}
