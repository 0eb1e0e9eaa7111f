/*
 * Fetches the video config over HTTP and delivers the parsed result to the callback supplied at
 * construction. loadConfig queues the call on the shared OkHttp client, and the outcome arrives
 * later on an OkHttp worker thread, not the caller's. A successful body is parsed by ConfigParser.
 * A non-success status is wrapped by errorResponseParse and still delivered through
 * successLoadConfig, so receivers must check the success flag. Transport failures and exceptions
 * thrown while reading go to errorLoadConfig.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.configRequest;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;

public class ConfigRequest {
    private final ConfigRequestCallBack configRequestCallBack;

    public ConfigRequest(ConfigRequestCallBack configRequestCallBack) {
        this.configRequestCallBack = configRequestCallBack;
    }

    /**
     * FORCE_NETWORK skips any cached copy, so every call goes to the server; authToken is sent as
     * the X-Token header.
     */
    public void loadConfig(String authToken) {
        Request request = new Request.Builder()
                .url(HttpRequest.URL_MEGOGO_CONFIG)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .addHeader("X-Token", authToken)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        Call call = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                configRequestCallBack.errorLoadConfig(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // A body alone is not enough; the status must also be 2xx for the body to be
                    // parsed as config.
                    if (response.body() != null && response.isSuccessful()) {
                        configRequestCallBack.successLoadConfig(
                                new ConfigParser().parse(response.body().string(), response.code()));
                    } else {
                        configRequestCallBack.successLoadConfig(
                                new ConfigParser().errorResponseParse(response.body().string(), response.code()));
                    }
                } catch (Exception e) {
                    // Any exception thrown while reading the body or parsing lands here, with a
                    // fixed prefix added to its message.
                    configRequestCallBack.errorLoadConfig("MConf unknown: " + e.getLocalizedMessage());
                }
            }
        });
    }
}
