/*
 * Loads the playlist either from the Realm cache or from the server and reports the outcome
 * through PlayListCallbacks. A forced load goes straight to the network; otherwise PlayListDB is
 * asked first and the network is the fallback. A network failure triggers one reinitialization and
 * retry, controlled by the static ReInitStatusUrl.isFirst flag, and a second failure falls back to
 * the cache. Network results arrive on OkHttp's background thread, while a successful cache read
 * reports on the main thread.
 */
package tv.alnera.limepremium.networkConnections.playList;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.limepremium.billing.SubsPack;
import tv.alnera.limepremium.networkConnections.ReInitStatusUrl;

public class PlayListRequestTV {

    private final Context context;
    /**
     * Kept from the last downloadPlaylist call and read in failureResponse to decide how a cache
     * fallback is reported.
     */
    private boolean forceLoad;
    private final PlayListCallbacks playListCallbacks;
    private final PlayListDB playListDB;

    public PlayListRequestTV(Context context, PlayListCallbacks playListCallbacks){
        this.context = context;
        this.playListCallbacks = playListCallbacks;
        playListDB = new PlayListDB();
    }

    /**
     * subsPacks, magicToken and token are captured by the callbacks, so fallbacks and retries send
     * the same request.
     */
    public void downloadPlaylist(boolean forceLoad, JSONArray subsPacks, String magicToken, String token) {
        this.forceLoad = forceLoad;
        if (forceLoad)
            loadPlaylistFromApi(subsPacks, magicToken, token);
        else
            playListDB.checkLoadFromDB(context, new PlayListDB.PlayListDbCallBack() {
                @Override
                public void onSuccessLoadData() {
                    playListCallbacks.onSuccessLoadPlayList();
                }

                @Override
                public void onErrorLoadData() {
                    loadPlaylistFromApi(subsPacks, magicToken, token);
                }
            });
    }

    private void loadPlaylistFromApi(JSONArray subsPacks, String magicToken, String token) {
        // Whole hours of the device zone's current offset, truncated: a +5:30 zone gives
        // 19,800,000 / 3,600,000 = 5.
        int tzOffset = TimeZone.getDefault().getOffset(new Date().getTime()) / 3600000;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("tz_offset", tzOffset).apply();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(SubsPack.subPackName, subsPacks.toString());
        formBuilder.add("msk", DateClass.getIgnoreHoursDifference().get() ? "1" : "0");
        formBuilder.add("tz", String.valueOf(tzOffset));
        formBuilder.add("region", SettingsData.getInstance().getiReg());
        FormBody formBody = formBuilder.build();
        // FORCE_NETWORK skips OkHttp's cache, so every load reaches the server.
        Request request = new Request.Builder()
                .url(HttpRequest.URL_PLAYLIST+magicToken)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .addHeader("X-Token", token)
                .post(formBody)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        OkHttpClient client = OkHttpClientWrapper.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                failureResponse("DSA unknown: " + e.getLocalizedMessage(), subsPacks, magicToken, token);
            }

            @Override
            public void onResponse(Call call, Response response){
                // A successful response is parsed and reported without a retry even if parsing
                // throws; string() reads and closes the body.
                if (response.body() != null && response.isSuccessful()) {
                    try {
                        new PlayListDataParser().startParse(context, response.body().string(), playListDB);
                        playListCallbacks.onSuccessLoadPlayList();
                    } catch (Exception e) {
                        playListCallbacks.onErrorLoadPlayList("DPlst unknown: " + e.getLocalizedMessage());
                    }
                } else {
                    // The body is closed before retrying so the connection is released.
                    if (response.body() != null)
                        response.body().close();
                    failureResponse("response is not success", subsPacks, magicToken, token);
                }
            }
        });
    }

    /**
     * On the first failure, reinitializes with the error and repeats the request; on the next,
     * falls back to the cache. A forced load served only from the cache still reports the network
     * error, although the cached data has been loaded into the singletons.
     */
    private void failureResponse(final String error, JSONArray subsPacks, String magicToken, String token){
        if (ReInitStatusUrl.isFirst) {
            ReInitStatusUrl.reinitializationHttpRequest(context, error);
            ReInitStatusUrl.isFirst = false;
            loadPlaylistFromApi(subsPacks, magicToken, token);
        } else {
            playListDB.checkLoadFromDB(context, new PlayListDB.PlayListDbCallBack() {
                @Override
                public void onSuccessLoadData() {
                    if (forceLoad)
                        playListCallbacks.onErrorLoadPlayList(error);
                    else
                        playListCallbacks.onSuccessLoadPlayList();
                }

                @Override
                public void onErrorLoadData() {
                    playListCallbacks.onErrorLoadPlayList("DB is empty");
                }
            });
            // The flag is reset as soon as the asynchronous cache check starts, not when it
            // finishes, so a later failure chain retries again.
            ReInitStatusUrl.isFirst = true;
        }
    }

}
