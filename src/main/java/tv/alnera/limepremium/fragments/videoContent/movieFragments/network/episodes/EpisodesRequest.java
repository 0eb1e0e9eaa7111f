/*
 * Fetches one season's episodes over HTTP and passes the result to an EpisodesCallBack on OkHttp's
 * background callback thread. requestEpisodes builds a tagged GET that skips the cache, enqueues
 * it, and has SeasonParser turn the reply body into SeasonData. cancelRequest sets a flag before
 * it cancels by tag, so the failure caused by that cancellation is dropped once instead of being
 * reported.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.episodes;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;

public class EpisodesRequest {

    public static String EPISODES_REQUEST_TAG = "requestTag";

    private final EpisodesCallBack episodesCallBack;
    /**
     * Only cancelRequest sets this flag, and the first onFailure that sees it clears it.
     */
    private boolean isCancelRequest;

    public EpisodesRequest(EpisodesCallBack episodesCallBack) {
        this.episodesCallBack = episodesCallBack;
    }

    /**
     * seasonName and seasonPosition are never sent to the server; they are only copied into the
     * parsed SeasonData and onto each Episode.
     */
    public void requestEpisodes(final long seasonId, final long serviceId, final String seasonName, final int seasonPosition) {
        // FORCE_NETWORK bypasses any cached copy, and cancelRequest matches the call through its
        // tag.
        Request request = new Request.Builder()
                .url(HttpRequest.URL_MEGOGO_EPISODES + "?season_id=" + seasonId + "&service_id=" + serviceId)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .tag(EPISODES_REQUEST_TAG)
                .build();

        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isCancelRequest) {
                    isCancelRequest = false;
                    return;
                }
                episodesCallBack.errorLoadEpisodes(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body() != null && response.isSuccessful()) {
                        episodesCallBack.successLoadEpisodes(new SeasonParser().parseSeasonToObject(response.body().string(), seasonId, seasonName, seasonPosition));
                    } else {
                        // A non-2xx reply still goes to successLoadEpisodes, as a SeasonData with
                        // success false, the raw body as its message and the status code. A
                        // missing body throws here and lands in the catch.
                        episodesCallBack.successLoadEpisodes(new SeasonParser().errorResponseParse(response.body().string(), response.code()));
                    }
                } catch (Exception e) {
                    // Catches failures while reading the body. JSONException never reaches here,
                    // because SeasonParser handles it itself.
                    episodesCallBack.errorLoadEpisodes("MStr " + "unknown: " + e.getLocalizedMessage());
                }
            }
        });
    }

    public void cancelRequest() {
        // The flag must be set before the cancel, so that the onFailure the cancel triggers
        // already sees it.
        isCancelRequest = true;
        OkHttpClientWrapper.getInstance().cancelRequest(EPISODES_REQUEST_TAG);
    }
}
