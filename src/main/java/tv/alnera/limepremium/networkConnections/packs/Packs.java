/*
 * Downloads the subscription pack list, turns each entry into a Subscription and publishes the
 * results to the PacksSubs singleton, keeping the raw JSON on disk as a fallback. downloadPacks
 * sends the request asynchronously. A good response is parsed and reported with
 * successDownloadPacks. An error status or bad JSON tries the saved file and reports
 * failDownloadPacks only if that also fails. Network failures use the same single URL
 * re-initialisation and retry as client settings, and share the static ReInitStatusUrl.isFirst
 * flag with it. Unlike its client-settings counterpart, checkHasDataMemory here reports only
 * success and leaves failure reporting to its callers.
 */
package tv.alnera.limepremium.networkConnections.packs;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.Data.PacksSubs;
import tv.alnera.limepremium.Data.Subscription;
import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.limepremium.networkConnections.ReInitStatusUrl;

public class Packs {
    private final PacksCallbacks packsCallBacks;
    private final Context context;
    private final PacksFiles packsFiles;

    public Packs(Context context, PacksCallbacks packsCallBacks) {
        this.packsCallBacks = packsCallBacks;
        this.context = context;
        this.packsFiles = new PacksFiles();

    }

    /**
     * FORCE_NETWORK bypasses OkHttp's cache; the callbacks run on OkHttp's background thread.
     */
    public void downloadPacks(String token) {
        final Request requestGetMainSettings = new Request.Builder()
                .url(HttpRequest.URL_SUB_PACKS)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .addHeader("X-Token", token)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        final Call callMainSettings = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(requestGetMainSettings);

        callMainSettings.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failureResponse(context, "DSA unknown: " + e.getLocalizedMessage(), token);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if ((response.body() != null) && (response.isSuccessful()) && parsePacks(response.body().string())) {
                    packsCallBacks.successDownloadPacks();
                } else {
                    if (response.body() != null)
                        response.body().close();
                    // When neither the response nor the saved file parses, the listener gets a
                    // generic message rather than an HTTP status.
                    if (!checkHasDataMemory())
                        packsCallBacks.failDownloadPacks("error parse packs");
                }

            }
        });
    }

    /**
     * All-or-nothing for the singleton: the three PacksSubs collections are replaced only after
     * every entry parsed, so one bad entry leaves the previous data in place and returns false.
     * The raw text is saved to the file just before publishing, including when it came from that
     * file.
     */
    private boolean parsePacks(final String jsonPacks) {
        final JSONArray packArray;
        final LinkedHashMap<Long, Subscription> packs;
        final ArrayList<Long> packsComplex;
        final ArrayList<String> packIdNames;

        try {
            packArray = new JSONArray(jsonPacks);
            packs = new LinkedHashMap<>();
            packsComplex = new ArrayList<>();
            packIdNames = new ArrayList<>();

            for (int i = 0; i < packArray.length(); i++) {
                final JSONObject packsJsonObject = packArray.getJSONObject(i);

                JSONArray channelsId = packsJsonObject.getJSONArray("channels");
                long[] channelId = new long[channelsId.length()];
                for (int j = 0; j < channelsId.length(); j++) {
                    channelId[j] = channelsId.getInt(j);
                }

                // Only packs with hidden equal to 0 go into the visible list, in server order;
                // hidden packs are still kept in the map.
                int hidden = packsJsonObject.getInt("hidden");
                long id = packsJsonObject.getLong("id");
                if (hidden == 0) {
                    packsComplex.add(id);
                }

                // "image" is the one optional field here and becomes an empty string when absent;
                // every other missing field aborts the parse.
                String image;
                try {
                    image = packsJsonObject.getString("image");
                } catch (JSONException e) {
                    e.printStackTrace();
                    image = "";
                }

                String android_identifier = packsJsonObject.getString("android_identifier");

                final Subscription tempPack = new Subscription(
                        id,
                        android_identifier,
                        packsJsonObject.getString("name_ru"),
                        packsJsonObject.getString("description_ru"),
                        packsJsonObject.getString("price"),
                        packsJsonObject.getString("duration"),
                        channelId,
                        packsJsonObject.getInt("adult"),
                        hidden,
                        packsJsonObject.getBoolean("paid"),
                        packsJsonObject.getInt("type"),
                        packsJsonObject.getInt("pack_type"),
                        packsJsonObject.getInt("is_promo"),
                        packsJsonObject.getString("promo_desc"),
                        0,
                        image);

                // A repeated id replaces the earlier Subscription in the map, but both identifiers
                // stay in packIdNames, so that list can be longer than the map.
                packs.put(id, tempPack);
                packIdNames.add(android_identifier);
            }
            /** Пишем данные в фаил **/
            packsFiles.savePackDataToFile(context, jsonPacks);

            PacksSubs.getInstance().setPacks(packs);
            PacksSubs.getInstance().setPacksComplex(packsComplex);
            PacksSubs.getInstance().setPack_id_names(packIdNames);

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The first consecutive network failure re-initialises the URLs and retries with the same
     * token; a later one tries the saved file, and only if that fails reports the error and resets
     * the flag for the next attempt.
     */
    private void failureResponse(Context context, String error, String token) {
        if (ReInitStatusUrl.isFirst) {
            ReInitStatusUrl.reinitializationHttpRequest(context, error);
            ReInitStatusUrl.isFirst = false;
            downloadPacks(token);
        } else {
            if (!checkHasDataMemory()) {
                packsCallBacks.failDownloadPacks(error);
                ReInitStatusUrl.isFirst = true;
            }
        }
    }

    /**
     * Returns false without calling the listener when the file is missing or fails to parse; on
     * success it reports and resets the retry flag.
     */
    private boolean checkHasDataMemory() {

        String packDataFromFile = packsFiles.readPackDataFromFile(context);
        //проверка есть ли данные пакетов в сохранённом файле
        if (packDataFromFile != null && parsePacks(packDataFromFile)) {
            packsCallBacks.successDownloadPacks();
            ReInitStatusUrl.isFirst = true;
            return true;
        } else {
            return false;
        }
    }
}
