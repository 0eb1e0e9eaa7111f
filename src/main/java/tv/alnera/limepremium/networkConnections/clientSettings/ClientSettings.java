/*
 * Loads the client settings JSON from the server and spreads it across the SettingsData singleton,
 * the default shared preferences and a saved copy on disk. downloadClientSettings sends the
 * request asynchronously; a good response is parsed and reported through
 * successDownloadClientSettings. An error status or bad JSON goes straight to the saved copy via
 * checkHasDataMemory, while a network failure goes through failureResponse. On the first network
 * failure, failureResponse re-initialises the request URLs through ReInitStatusUrl and retries
 * once, and on later failures it falls back to the saved copy. The static ReInitStatusUrl.isFirst
 * flag, which Packs also uses, records whether that one retry is still available and is set back
 * to true after a fallback success or a final failure.
 */
package tv.alnera.limepremium.networkConnections.clientSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedHashMap;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.Data.Regions;
import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.networkConnections.ReInitStatusUrl;

public class ClientSettings {
    private final ClientSettingsCallbacks settingsCallbacks;
    private final Context context;
    private final ClientSettingsFiles clientSettingsFiles;

    public ClientSettings(Context context, ClientSettingsCallbacks settingsCallbacks) {
        this.settingsCallbacks = settingsCallbacks;
        this.context = context;
        this.clientSettingsFiles = new ClientSettingsFiles();
    }

    /**
     * The magic token goes into the URL and the session token into the X-Token header;
     * FORCE_NETWORK skips OkHttp's cache so a stale response is never parsed as fresh. The
     * callbacks below run on OkHttp's background thread, so listeners are called off the main
     * thread.
     */
    public void downloadClientSettings(String magicToken, String token) {
        final Request GET_SETTINGS = new Request.Builder()
                .url(HttpRequest.URL_SETTING_API + magicToken)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .addHeader("X-Token", token)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        final Call call = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(GET_SETTINGS);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
             failureResponse(context, "DSA unknown: " + e.getLocalizedMessage(), magicToken, token);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() is only reached when the body exists and the status is successful, and
                // it reads and closes the body in one go.
                if ((response.body() != null) && (response.isSuccessful()) && parseClientSettings(response.body().string(), false)) {
                    settingsCallbacks.successDownloadClientSettings();
                } else {
                    if (response.body() != null) {
                        response.body().close();
                    }
                    // An error status or unparsable body gets no URL retry; only the saved copy is
                    // tried.
                    checkHasDataMemory();
                }
            }
        });
    }

    /**
     * Returns true only if every required key parses; any JSONException from a required field
     * returns false, but steps that already ran have by then changed SettingsData or preferences.
     * When fromFileMemory is true, the server time is not applied, because the stored time is old.
     */
    public boolean parseClientSettings(final String jsonSettings, boolean fromFileMemory) {
        final JSONObject settingJson;
        final JSONArray regionsJson;
        final JSONObject securityJson;
        final JSONObject qualityJson;

        try {
            settingJson = new JSONObject(jsonSettings);

            if (!fromFileMemory) {
                // The server time is in seconds: for example, time 100 gives 100000 ms, and with a
                // local clock of 95000 ms the stored difference is 5000 ms.
                final long time_mill = settingJson.getJSONObject("current_time").getLong("time") * 1000;
                final long time_local_mill = Calendar.getInstance().getTimeInMillis();
                final long timeMskDev = (time_mill) - (time_local_mill);//разница времени с мск и с устройства
                DateClass.setTimeDiffMskDev(timeMskDev);
            }

            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor ed = sp.edit();
            final SettingsData settingsData = SettingsData.getInstance();

            regionsJson = settingJson.getJSONArray("regions");
            parseRegions(regionsJson);

            //таймаут диалога оценки
            settingsData.setRatingDialogTimeout(settingJson.getLong("rate_timeout"));

            securityJson = settingJson.getJSONObject("security");
            // parseSecurity catches its own JSON errors, so a malformed token entry does not fail
            // the whole parse; a missing "security" object still does, at the line above.
            parseSecurity(securityJson, ed);

            qualityJson = settingJson.getJSONObject("quality");
            parseQuality(qualityJson);

            boolean amLogginedIn = settingJson.getBoolean("logged");

            // Email is written to the separate "Email" preferences only when logged is true;
            // otherwise the previously stored value stays.
            if (amLogginedIn) {
                final String emailInfo = settingJson.getString("email");
                final SharedPreferences sharedPreferences = context.getSharedPreferences("Email", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("email", emailInfo).apply();
            }

            final int minVersion = settingJson.getInt("min_version");
            settingsData.setMin_version(minVersion);

            // "upgrade" is optional; when it is absent the stored app_should_upgraded flag is left
            // unchanged.
            if (settingJson.has("upgrade")) {
                final SharedPreferences.Editor mutableSetting = sp.edit();
                mutableSetting.putBoolean("app_should_upgraded", settingJson.getBoolean("upgrade"));
                mutableSetting.apply();
            }

            String hashSum = settingJson.getString("hashsum");
            SettingsData.getInstance().setHashSum(hashSum);

            // A missing vod_available reads as false. After this, the raw text is written to the
            // file even when it was itself read from that file, so the file only ever receives
            // text that parsed completely.
            SettingsData.getInstance().setVodAvailable(settingJson.optBoolean("vod_available"));

            /** Пишем ответ в файл **/
            clientSettingsFiles.savePackDataToFile(context, jsonSettings);

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Key 0 is reserved for AUTO, and the server keys are expected to run from "1" to the object's
     * length: {"1":"SD","2":"HD"} becomes {0:AUTO, 1:SD, 2:HD}. If a number in that range is
     * missing, this throws and the whole settings parse fails.
     */
    private void parseQuality(JSONObject qualityJson) throws JSONException {
        final LinkedHashMap<Integer, String> q = new LinkedHashMap<>();
        q.put(0, "AUTO");
        for (int i = 0; i < qualityJson.length(); i++) {
            q.put(i + 1, qualityJson.getString(String.valueOf(i + 1)));
        }

        final SettingsData settingsData = SettingsData.getInstance();
        settingsData.setQuality(q);
    }

    /**
     * Each malformed region is skipped on its own while the rest are kept. If a code appears
     * twice, the later entry replaces the earlier value but keeps the first one's position in the
     * map. The finished map replaces the whole regions map in SettingsData.
     */
    private void parseRegions(JSONArray regionsJson) {
        JSONObject region;
        long id;
        String region_name;
        String channel;
        Regions regions;
        final LinkedHashMap<Long, Regions> regional = new LinkedHashMap<>();

        for (int i = 0; i < regionsJson.length(); i++) {
            try {
                region = regionsJson.getJSONObject(i);
                id = region.getLong("code");
                region_name = region.getString("name");
                channel = region.getString("channel");
                regions = new Regions(id, region_name, channel);
                regional.put(regions.getId(), regions);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final SettingsData settingsData = SettingsData.getInstance();
        settingsData.setRegionals(regional);
    }

    private void parseSecurity(JSONObject securityJson, SharedPreferences.Editor ed) {
        try {
            // Both branches store the expiry time and the token under the resource-string keys and
            // commit synchronously; if "time" or "token" is missing, the exception skips the
            // commit and nothing from this object is saved.
            if (!securityJson.getString("token").equals("1")) {
                ed.putLong(context.getString(R.string.token_expired_time), securityJson.getLong("time"));
                ed.putString(context.getString(R.string.magictoken), securityJson.getString("token"));
                ed.commit();
            } else {
                ed.putLong(context.getString(R.string.token_expired_time), securityJson.getLong("time"));
                ed.putString(context.getString(R.string.magictoken), "1");
                ed.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first consecutive network failure re-initialises the URLs and retries; isFirst is
     * cleared before the retry so a second failure takes the fallback path instead of looping.
     */
    private void failureResponse(Context context, String error, String magicToken, String token) {
        if (ReInitStatusUrl.isFirst) {
            ReInitStatusUrl.reinitializationHttpRequest(context, error);
            ReInitStatusUrl.isFirst = false;
            downloadClientSettings(magicToken, token);
        } else {
            // When the saved copy also fails, checkHasDataMemory has already reported "CL:error
            // load", and the listener is then called again with the network error text before the
            // retry flag is reset.
            if (!checkHasDataMemory()) {
                settingsCallbacks.failDownloadClientSettings(error);
                ReInitStatusUrl.isFirst = true;
            }
        }
    }

    /**
     * Reports to the listener in both outcomes and returns whether the saved copy parsed; a
     * missing file counts as failure.
     */
    private boolean checkHasDataMemory() {

        String packDataFromFile = clientSettingsFiles.readPackDataFromFile(context);
        final boolean isSuccess = packDataFromFile != null && parseClientSettings(packDataFromFile, true);

        if (isSuccess) {//проверка есть ли данные для настройки клиента в сохранённом файле
            settingsCallbacks.successDownloadClientSettings();
            ReInitStatusUrl.isFirst = true;
            return true;
        } else {
            settingsCallbacks.failDownloadClientSettings("CL:error load");
            return false;
        }
    }
}
