/*
 * Loads pages of catalogue items by category and runs text searches, passing PlaylistData or an
 * error to one PlaylistRequestCallBack. Both calls use the shared OkHttp client, skip the cache,
 * and are parsed by PlaylistParser on the callback thread. Only search requests carry a tag, so
 * cancelRequest reaches searches alone, and only search callbacks check the cancel flag. Non-2xx
 * replies arrive through successLoadPlaylist as a failed PlaylistData that keeps the status, while
 * transport failures report status 0.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.playlistVod;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;

public class PlayListRequestMovie {
    /**
     * Set only by cancelRequest and read only by searchPlaylist's onFailure and body-read catch,
     * which clear it after dropping one failure.
     */
    private boolean isCancelRequest = false;

    /**
     * Search requests are tagged with this value and cancelled by it; load requests carry no tag.
     */
    private final String SEARCH_PLAYLIST_TAG = "searchRequest";

    private final PlaylistRequestCallBack playlistRequestCallBack;

    public PlayListRequestMovie(PlaylistRequestCallBack playlistRequestCallBack) {
        this.playlistRequestCallBack = playlistRequestCallBack;
    }

    /**
     * Category listing sends the user token in X-Token. categoryId and page pass into the query
     * string unchanged, so page 3 of category 7 becomes "?category=7&page=3".
     */
    public void loadPlayList(long categoryId, int page, String token) {
        Request request = new Request.Builder()
                .url(HttpRequest.URL_MEGOGO_PLAYLIST + "?category=" + categoryId + "&page=" + page)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .addHeader("X-Token", token)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No reply was received, so 0 is reported as the status.
                playlistRequestCallBack.errorLoadPlaylist(e.getMessage(), 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body() != null && response.isSuccessful()) {
                        // Since isSuccessful was checked, the status passed here is always in the
                        // 2xx range.
                        playlistRequestCallBack.successLoadPlaylist(new PlaylistParser().parse(response.body().string(), response.code()));
                    } else {
                        // The raw body becomes the error message of a PlaylistData marked failed.
                        // A missing body throws instead and falls to the catch.
                        playlistRequestCallBack.successLoadPlaylist(new PlaylistParser().errorResponseParse(response.body().string(), response.code()));
                    }
                } catch (Exception e) {
                    // This path never checks the cancel flag, so every exception here is reported
                    // together with the reply's status.
                    playlistRequestCallBack.errorLoadPlaylist("MPlst " + "unknown: " + e.getLocalizedMessage(), response.code());
                }
            }
        });
    }

    /**
     * The query travels as the form field "text" in a POST body. isNextPage is rendered into the
     * force parameter, so searchPlaylist("x", 2, true) requests "?page=2&force=true". Unlike
     * loadPlayList, no X-Token header is sent.
     */
    public void searchPlaylist(String query, int pageNow, boolean isNextPage) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("text", query);

        Request request = new Request.Builder()
                .url(HttpRequest.URL_MEGOGO_SEARCH + "?page=" + pageNow + "&force=" + isNextPage)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(builder.build())
                .tag(SEARCH_PLAYLIST_TAG)
                .build();
        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isCancelRequest) {
                    isCancelRequest = false;
                    return;
                }
                // Status 0 again means that no reply arrived.
                playlistRequestCallBack.errorLoadPlaylist(e.getMessage(), 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body() != null && response.isSuccessful()) {
                        playlistRequestCallBack.successLoadPlaylist(new PlaylistParser().parse(response.body().string(), response.code()));
                    } else {
                        playlistRequestCallBack.successLoadPlaylist(new PlaylistParser().errorResponseParse(response.body().string(), response.code()));
                    }
                } catch (Exception e) {
                    // A read cut short by cancelRequest is dropped as in onFailure. Any other
                    // exception from reading or parsing the body, including a missing body, ends
                    // in errorLoadPlaylist.
                    if (isCancelRequest) {
                        isCancelRequest = false;
                        return;
                    }
                    // The reply's status is passed along, even though the failure came from
                    // reading or parsing the body.
                    playlistRequestCallBack.errorLoadPlaylist("DMPlstSrch unknown: " + e.getLocalizedMessage(), response.code());
                }
            }
        });
    }

    /**
     * Cancels only tagged search calls. The flag is set first so the resulting failure is
     * dropped.
     */
    public void cancelRequest() {
        isCancelRequest = true;
        OkHttpClientWrapper.getInstance().cancelRequest(SEARCH_PLAYLIST_TAG);
    }

}
