/*
 * Groups static network and time helpers: a technical-info probe, an info-banner fetch, a
 * favourites sync, a settings hash check, and time-zone change handling. The first three enqueue
 * OkHttp calls on the shared wrapper client and report through small callback interfaces declared
 * next to them. checkHashSum instead wraps a blocking call in an RxJava Single. The time helpers
 * share state kept in DateClass: parseHashsum sets the offset from the server clock, and
 * onTimezoneChanged resets channel states and both offsets before setHoursDifference recomputes
 * the minute offset.
 */
package tv.alnera.limepremium;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.infoBanner.BannerData;
import tv.alnera.limepremium.networkConnections.clientSettings.ClientSettings;
import tv.alnera.limepremium.networkConnections.clientSettings.ClientSettingsCallbacks;

public class DataUtils {

    private static final String LOG_TAG = "lhd_datautils";
    /**
     * Preference key for the last settings hash; checkHashSum appends its stored value to the hash
     * URL.
     */
    private static final String HASH_SUM_KEY = "hash_sum_key";
    /**
     * Preference key holding the display name of the time zone seen on the previous
     * isTimezoneChanged call.
     */
    private static final String TIMEZONE_KEY = "timezone_key";

    /**
     * No-argument callback, run when the probe ends with an IO failure, a saved result, or a
     * parsing exception.
     */
    public interface TechConnect {
        void callback();
    }

    public static void downloadTechConnect(Context context, TechConnect techConnect) {
        String url = "http://info.tech.example/tech.php";
        // FORCE_NETWORK bypasses any HTTP cache, so each probe reflects the current connection
        // rather than a stored reply.
        Request request = new Request.Builder()
                .url(url)
                .get()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        // Creates a new client for each call from the shared wrapper client, with its own 10 s
        // connect and 20 s read timeouts.
        OkHttpClient httpClient = OkHttpClientWrapper.getInstance().getOkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // IO failures still invoke the callback, so the caller goes on without fresh tech
                // data.
                techConnect.callback();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx response is only closed here.
                if (response.isSuccessful()) {
                    try {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            // Every key read below is required, because getString throws
                            // JSONException when a key is missing. All reads finish before the
                            // edit begins, so a partial object saves nothing.
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            String clientIp = jsonObject.getString("REMOTE_IP");
                            String nameServer = jsonObject.getString("SERVER_NAME");
                            String dateTimeServer = jsonObject.getString("SERVER_DATETIME");
                            String userAgent = jsonObject.getString("USER_AGENT");
                            String nameInternetProvider = jsonObject.getString("ORG");
                            // Builds the location as REGION, CITY(COUNTRY). For example, North,
                            // Port and XX give North, Port(XX).
                            String city = jsonObject.getString("REGION")
                                    + ", " + jsonObject.getString("CITY")
                                    + "(" + jsonObject.getString("COUNTRY") + ")";
                            String country = jsonObject.getString("COUNTRY");

                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so reads of techDataValues after the callback
                            // already see the new values.
                            context.getSharedPreferences("techDataValues", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("clientIp", clientIp)
                                    .putString("nameServer", nameServer)
                                    .putString("dateTimeServer", dateTimeServer)
                                    .putString("userAgent", userAgent)
                                    .putString("orgCompany", nameInternetProvider)
                                    .putString("location", city)
                                    .putString("country", country)
                                    .apply();

                            techConnect.callback();
                        }
                    } catch (Exception e) {
                        techConnect.callback();
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Callback signals that no banner will be shown (IO failure, null body, bad JSON or a non-2xx
     * reply); showBannerCallback carries a parsed banner.
     */
    public interface DownloadInfoBannerCallback {
        void Callback();
        void showBannerCallback(BannerData bannerData);
    }

    public static void downloadInfoBanner(Context context, DownloadInfoBannerCallback downloadInfoBannerCallback) {
        // Requests made while logged out send the literal text null as the X-Token header.
        String token = "null";
        if (SharedPrefManager.getInstance(context).isLoggedIn()) {
            token = SharedPrefManager.getInstance(context).getToken();
        }

        // Falls back to unknown only when there is no content resolver. The resulting ID is put
        // into the query string without encoding.
        String androidID = "unknown";
        if (context.getContentResolver() != null) {
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        Request request = new Request.Builder()
                .url(HttpRequest.URL_INFO_BANNER + "?device_id=" + androidID + "&app_id=tv.alnera.limepremium")
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .addHeader("X-Token", token)
                .build();

        OkHttpClientWrapper.getInstance().getOkHttpClient().
                newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                downloadInfoBannerCallback.Callback();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody responseBody = response.body();

                        if (responseBody == null) {
                            downloadInfoBannerCallback.Callback();
                            return;
                        }

                        JSONObject object = new JSONObject(responseBody.string());

                        // Every field except button_text is required, because getInt, getString
                        // and getBoolean throw JSONException on a missing or mistyped key;
                        // optString lets button_text be absent. delay is scaled by 1000, so a
                        // value of 5 becomes 5000.
                        BannerData bannerData = new BannerData.Builder()
                                .setId(object.getInt("id"))
                                .setImageUrl(object.getString("image_url"))
                                .setTitle(object.getString("title"))
                                .setDescription(object.getString("description"))
                                .setIs_skipable(object.getBoolean("is_skipable"))
                                .setType(object.getInt("type"))
                                .setPack_id(object.getString("pack_id"))
                                .setDetail_url(object.getString("detail_url"))
                                .setDelay(object.getInt("delay") * 1000)
                                .setButtonText(object.optString("button_text"))
                                .build();

                        downloadInfoBannerCallback.showBannerCallback(bannerData);
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                        downloadInfoBannerCallback.Callback();
                    }
                } else  {
                    // Closing releases the connection before signalling that there is no banner.
                    response.close();
                    downloadInfoBannerCallback.Callback();
                }
            }
        });
    }

    /**
     * isSuccess is the server's success flag when a reply was parsed. list is null whenever no
     * reply was parsed, including on the logged-out path.
     */
    public interface FavConnectCallback {
        void callback(boolean isSuccess, List<Long> list);
    }

    /**
     * sUrls is sent unchanged as the JSON request body.
     */
    public static void checkFavConnect(Context context, String sUrls, FavConnectCallback favConnectCallback) {

        // Only logged-in users sync. Otherwise the callback runs at once, on the calling thread,
        // with true and a null list, so callers must accept a null list even when isSuccess is
        // true.
        if (SharedPrefManager.getInstance(context).isLoggedIn()) {
            String token = SharedPrefManager.getInstance(context).getToken();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, sUrls);

            Request request = new Request.Builder()
                    .url(HttpRequest.URL_FAVORITE)
                    .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                    .addHeader("X-Token", token)
                    .post(body)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();

            OkHttpClientWrapper.getInstance().getOkHttpClient().
                    newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    favConnectCallback.callback(false, null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        try {
                            ResponseBody responseBody = response.body();

                            if (responseBody == null) {
                                favConnectCallback.callback(false, null);
                                return;
                            }

                            // The reply must hold a fav array of numeric IDs and a success
                            // boolean. A missing key or a non-numeric entry throws, and is
                            // reported as false with no list.
                            JSONObject parentObject = new JSONObject(responseBody.string());
                            JSONArray childrenArray = parentObject.getJSONArray("fav");

                            // Проходимся по массиву JSON и добавляем все идентификаторы избранных каналов
                            List<Long> items = new ArrayList<>();
                            for (int i = 0; i < childrenArray.length(); i++) {
                                items.add(childrenArray.getLong(i));
                            }

                            favConnectCallback.callback(parentObject.getBoolean("success"), items);
                        } catch (Exception e) {
                            favConnectCallback.callback(false, null);
                        }
                    } else {
                        response.close();
                        favConnectCallback.callback(false, null);
                    }
                }
            });

        } else {
            favConnectCallback.callback(true, null);
        }
    }

    /**
     * The server time is in seconds and is scaled to milliseconds before the device clock is
     * subtracted. For example, a server time of 1000 against a device time of 999500 ms stores an
     * offset of 500. On malformed JSON the stored offset is left unchanged.
     */
    private static void parseHashsum(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject currentTime = jsonObject.getJSONObject("current_time");
            long time = currentTime.getLong("time") * 1000L;
            long time_now = Calendar.getInstance().getTimeInMillis();

            DateClass.setTimeDiffMskDev(time - time_now);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the device's offset from DateClass.getMoscowTime, in whole minutes, into
     * hoursDifference. This happens only when the ignore flag is clear and the device time lies
     * outside a three-minute window on either side. A device 2 hours ahead gives 120 and one 2
     * hours behind gives -120; a device 2 minutes off keeps the previous value.
     */
    private static void setHoursDifference() {
        DateTime dateTimeOne = DateClass.toMyDateTime(DateClass.getMoscowTime());
        DateTime dateTimeTwo = DateClass.toMyDateTime(Calendar.getInstance());

        DateTime dateTimeMskBefore = dateTimeOne.minusMinutes(3);
        DateTime dateTimeMskAfter = dateTimeOne.plusMinutes(3);

        if (!DateClass.getIgnoreHoursDifference().get()) {
            if (dateTimeTwo.isBefore(dateTimeMskBefore)) {
                // The Duration runs from the reference time to the device time, so the result is
                // negative when the device is behind.
                DateClass.hoursDifference = (int) new Duration(dateTimeOne, dateTimeTwo).getStandardMinutes();
            } else if (dateTimeTwo.isAfter(dateTimeMskAfter)) {
                DateClass.hoursDifference = (int) new Duration(dateTimeOne, dateTimeTwo).getStandardMinutes();
            }
        }
    }

    /**
     * Nothing runs until the Single is subscribed. The call then blocks the subscribing thread,
     * and IO or JSON exceptions become the Single's error.
     */
    public static Single<Boolean> checkHashSum(final Context context) {
        return Single.fromCallable(() -> {
            // The cached hash is appended directly to the settings URL.
            String hashSumCache = PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .getString(HASH_SUM_KEY, "");

            Request request = new Request.Builder()
                    .url(HttpRequest.URL_SETTING_API_HASH + hashSumCache)
                    .build();

            Response response = OkHttpClientWrapper.getInstance().getOkHttpClient().
                    newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return false;
                }

                String json = responseBody.string();
                JSONObject hashObject = new JSONObject(json);
                // A reply that contains hash only updates the time offset and yields false. Any
                // other successful reply is parsed as full client settings and yields true.
                if (hashObject.has("hash")) {
                    parseHashsum(json);
                    return false;
                } else {
                    // Both callbacks are left empty, so this method reports only through its
                    // returned Boolean.
                    ClientSettings clientSettings = new ClientSettings(context, new ClientSettingsCallbacks() {
                        @Override
                        public void successDownloadClientSettings() {
                        }

                        @Override
                        public void failDownloadClientSettings(String errorText) {

                        }
                    });
                    clientSettings.parseClientSettings(json, false);

                    return true;
                }
            }

            // Non-2xx responses are closed and yield false.
            response.close();
            return false;
        });
    }

    /**
     * The stored name defaults to the current one, so the very first call returns false. The
     * current name is saved on every call, so a change is reported only by the first call after it
     * happens.
     */
    public static boolean isTimezoneChanged(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // getDisplayName gives the zone's long name in the default locale, so a locale change that
        // alters that name also counts as a change.
        String timezoneName = TimeZone.getDefault().getDisplayName();
        String oldTimezoneName = sharedPreferences.getString(TIMEZONE_KEY, timezoneName);
        sharedPreferences.edit().putString(TIMEZONE_KEY, timezoneName).apply(); //сохраняем текущую зону в кэш

        return !timezoneName.equals(oldTimezoneName);
    }

    /**
     * Если изменился часовой пояс пользователя, сбрасываем состояния каналов и разницу во времени
     */
    public static void onTimezoneChanged() {
        // With no channel map loaded, nothing is reset, not even the offsets below.
        if (Channels.getInstance().getChannels() == null) return;

        for (Channel channel : Channels.getInstance().getChannels().values()) {
            channel.setTodayState(Channel.State.NOT_TRIED);
            channel.setAllDaysState(Channel.State.NOT_TRIED);
        }

        // Both offsets are zeroed before recomputing, so a device within three minutes of the
        // reference ends with 0 instead of keeping the offset from the old zone.
        DateClass.setTimeDiffMskDev(0);
        DateClass.hoursDifference = 0;

        setHoursDifference();
    }
}
