/*
 * Each call toggles HttpRequest.ROOT_URL between two hosts, then reinitializes HttpRequest with
 * the new host name and the given token. rootUrl mirrors the shared static so the next call knows
 * which host is current; consecutive calls alternate between the two.
 */
package tv.alnera.limepremium.networkConnections;

import android.content.Context;
import android.net.Uri;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;

public class ReInitStatusUrl {

    /**
     * Captured when the class loads; if it matches neither host, the first call switches to the
     * primary.
     */
    private static String rootUrl = HttpRequest.ROOT_URL;
    public static boolean isFirst = true;

    public static void reinitializationHttpRequest(Context context, String token) {
        // Switch between the primary and the fallback API host
        if (rootUrl.equals("https://primary.example/api/v1/")) {
            HttpRequest.ROOT_URL = "https://fallback.example/api/v1/";
            rootUrl = HttpRequest.ROOT_URL;
        } else {
            HttpRequest.ROOT_URL = "https://primary.example/api/v1/";
            rootUrl = HttpRequest.ROOT_URL;
        }
        // Only the host part of the new root URL is passed, together with the token.
        HttpRequest.reinitialization(context, Uri.parse(HttpRequest.ROOT_URL).getHost(), token);
        new Retrofit.Builder()
                .baseUrl(HttpRequest.ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
