package tv.alnera.limepremium.HttpsConnects;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the one OkHttp client shared by the app's requests, so they share its connection pool and
 * dispatcher.
 */
public class OkHttpClientWrapper {

    /**
     * System property naming a server (for example "http://127.0.0.1:8089") that takes every
     * request in place of the hosts in the code. Path and query stay as they are.
     */
    private static final String API_SERVER_PROPERTY = "api.server";

    private static OkHttpClientWrapper instance;
    private final OkHttpClient okHttpClient;

    private OkHttpClientWrapper() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String apiServer = System.getProperty(API_SERVER_PROPERTY);
                    if (apiServer != null) {
                        HttpUrl server = HttpUrl.get(apiServer);
                        request = request.newBuilder()
                                .url(request.url().newBuilder()
                                        .scheme(server.scheme())
                                        .host(server.host())
                                        .port(server.port())
                                        .build())
                                .build();
                    }
                    return chain.proceed(request);
                })
                .build();
    }

    public static synchronized OkHttpClientWrapper getInstance() {
        if (instance == null) {
            instance = new OkHttpClientWrapper();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Cancels every queued and running call whose request was built with this tag.
     */
    public void cancelRequest(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
