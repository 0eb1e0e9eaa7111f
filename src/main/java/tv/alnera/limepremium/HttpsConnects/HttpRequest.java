/*
 * Holds shared HTTP settings. A lazily created singleton keeps the user-agent JSON and the device
 * id, and the API endpoints are public static strings. The constructor sets the two root URLs and
 * builds the endpoint strings from them by concatenation. reinitialization logs an analytics event
 * and rebuilds the endpoints from the roots' current values. URLs given an initializer are fixed
 * when the class loads and are never rebuilt.
 */
package tv.alnera.limepremium.HttpsConnects;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.Analytics.EventAppCenter;

public class HttpRequest {

    private JSONObject userAgent;
    private String deviceId;
    public static String CHECK_PROMO_CODES,
            ACTIVATE_PROMO_CODE;
    public static String MEGOGO_ROOT_URL = "https://vod.mediaportal-two.example/film/"
            , URL_MEGOGO_CONFIG = MEGOGO_ROOT_URL + "config"
            , URL_MEGOGO_PLAYLIST = MEGOGO_ROOT_URL + "playlist"
            , URL_MEGOGO_DESCRIPTION_MOVIE = MEGOGO_ROOT_URL + "video"
            , URL_MEGOGO_SEARCH = MEGOGO_ROOT_URL + "search"
            , URL_MEGOGO_STREAM = MEGOGO_ROOT_URL + "stream"
            , URL_MEGOGO_SEARCH_HISTORY = MEGOGO_ROOT_URL + "search-history"
            ,URL_MEGOGO_EPISODES = MEGOGO_ROOT_URL + "episodes";
    public static String URL_INFO_BANNER = "https://api.mediaportal-one.example/v1/banners/recommended/next";
    /**
     * These stay null until the first HttpRequest is built, because only initUrls assigns them.
     */
    public static String  URL_PROGRAMM_TELECASTS, URL_FAVORITE, ROOT_URL, ROOT_PLAYLIST, URL_REGISTER,
    URL_LOGIN, URL_FORGET, URL_OUTPUT,  URL_PLAYLIST,URL_SETTING_API_HASH, URL_SETTING_API,
            URL_GEN_TOKEN, URL_RATING, URL_PACK_ID, URL_SUB_PACKS, URL_MEGOGO_PAYLOAD;
    private static HttpRequest instance;

    /**
     * Each new instance resets both roots and overwrites every derived URL.
     */
    public HttpRequest() {
        HttpRequest.ROOT_URL = "https://pl.mediaportal-one.example/api/v1/";
        HttpRequest.ROOT_PLAYLIST = "https://pl.mediaportal-one.example/api/premium/";

        initUrls();
    }

    private static void initUrls() {
        HttpRequest.URL_REGISTER = ROOT_URL + "register";
        HttpRequest.URL_LOGIN = ROOT_URL + "login";
        HttpRequest.URL_FORGET = ROOT_URL + "reset-password";
        HttpRequest.URL_OUTPUT = ROOT_URL + "logout";
        // Several endpoints end with an open query key such as "?t=" or "?id=", and the value is
        // appended to the string.
        HttpRequest.URL_PLAYLIST = ROOT_PLAYLIST + "playlist?t=";
        HttpRequest.URL_FAVORITE = ROOT_URL + "favorite";
        HttpRequest.URL_SETTING_API = ROOT_URL + "client-settings?t=";
        HttpRequest.URL_SETTING_API_HASH = ROOT_URL + "client-settings?hash=";
        HttpRequest.URL_GEN_TOKEN = ROOT_URL + "tokenizer";
        HttpRequest.URL_RATING = ROOT_URL + "rating";
        HttpRequest.URL_PACK_ID = ROOT_URL + "pack?id=";
        HttpRequest.URL_SUB_PACKS = ROOT_URL + "packs";
        HttpRequest.URL_MEGOGO_PAYLOAD = ROOT_URL + "vod-payload";
        HttpRequest.CHECK_PROMO_CODES = ROOT_URL + "check-promo";
        HttpRequest.ACTIVATE_PROMO_CODE = ROOT_URL + "activate-promo";


    }

    public void setUserAgent(JSONObject userAgent) {
        this.userAgent = userAgent;
        try {
            // Without a device_id key, the id falls back to a fixed placeholder string.
            this.deviceId = userAgent.getString("device_id");
        } catch (JSONException e) {
            this.deviceId = "000A000A000A000A";
        }
    }

    public JSONObject getUserAgent(){
        return userAgent;
    }

    /**
     * Null until setUserAgent has been called.
     */
    public String getDeviceId(){
        return deviceId;
    }

    public static HttpRequest getInstance(){
        if(instance == null){
            instance = new HttpRequest();
        }
        return instance;
    }


    /**
     * Rebuilds the URLs from ROOT_URL and ROOT_PLAYLIST as they stand, so a new domain must be
     * assigned to them before this call for it to take effect.
     */
    public static void reinitialization(Context context, String activityName, String reason) {
        EventAppCenter.centerTrack(context, new EventAppCenter.Builder()
                .subject("Смена домена")
                .activityName(activityName)
                .reason(reason)
                .build()
        );

        initUrls();
    }
}
