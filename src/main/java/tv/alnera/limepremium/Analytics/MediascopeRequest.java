package tv.alnera.limepremium.Analytics;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;

/**
 * Sends one viewing-statistics hit. Nothing is reported back: a failed or refused hit is dropped.
 */
public class MediascopeRequest {

    private static final String URL_MEDIASCOPE = "https://stat.mediaportal-one.example/api/v1/mediascope";

    private final String deviceId;

    public MediascopeRequest(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A GET whose query holds the device id, the live flag, the content id, the watched time and
     * then each name/value pair of args in order. For example live, 0, 0 and
     * [["launch","1700000000"],["window","channels"]] give
     * "?device_id=..&live=1&id=0&time=0&launch=1700000000&window=channels".
     */
    public void request(Context context, boolean isLive, long contentId, long watchTime, ArrayList<String[]> args) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(URL_MEDIASCOPE).newBuilder()
                .addQueryParameter("device_id", deviceId)
                .addQueryParameter("live", isLive ? "1" : "0")
                .addQueryParameter("id", String.valueOf(contentId))
                .addQueryParameter("time", String.valueOf(watchTime));
        for (String[] arg : args) {
            urlBuilder.addQueryParameter(arg[0], arg[1]);
        }

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
