/*
 * Sets up, through either init overload, the two shared resources the EPG code relies on: a
 * Retrofit-backed IEpgApi for network calls, and the Realm configuration that every EpgQuery
 * method opens. Both overloads build a fresh HttpSettings and optionally override its URL. They
 * then create the Retrofit interface before the Realm configuration. Until init has run,
 * getEpgInterface returns null and realmConfiguration is null.
 */
package tv.alnera.epg;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.alnera.epg.core.Epg;
import tv.alnera.epg.networking.HttpSettings;
import tv.alnera.epg.networking.IEpgApi;

public class EpgAPI extends Application {
    /**
     * Holds the base URL handed to Retrofit; it is rebuilt on every init call.
     */
    private static HttpSettings httpSettings;
    private static IEpgApi epgInterface;
    /**
     * Public so that EpgQuery can open Realm instances with it; each init call replaces it.
     */
    public static RealmConfiguration realmConfiguration;

    /**
     * Initialization of EPG Api interface and <b>Realm</b>.
     * Use it when use <b>your own</b> OkHttpClient
     */
    public static synchronized void init(Context context, String apiUrl, OkHttpClient okHttpClient) {
        // Both overloads are synchronized on the class, so concurrent init calls can't interleave
        // their writes to these static fields.
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }

        httpSettings = new HttpSettings();
        // A null apiUrl keeps whatever URL HttpSettings starts with.
        if (apiUrl != null) {
            httpSettings.setURL(apiUrl);
        }
        initRetrofit(okHttpClient);
        initRealm(context);
    }

    /**
     * Initialization of EPG Api interface and <b>Realm</b>.
     */
    public static synchronized void init(Context context, String apiUrl) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }

        httpSettings = new HttpSettings();
        if (apiUrl != null) {
            httpSettings.setURL(apiUrl);
        }
        initRetrofit(null);
        initRealm(context);
    }

    /**
     * Realm.init must run before the configuration is built. deleteRealmIfMigrationNeeded makes
     * Realm delete the epg.realm file, and every stored EPG row with it, when the stored schema
     * doesn't match the Epg module, instead of migrating it.
     */
    private static void initRealm (Context context) {
        Realm.init(context);
        realmConfiguration = new RealmConfiguration.Builder()
                .name("epg.realm")
                .schemaVersion(3)
                .modules(new Epg())
                .deleteRealmIfMigrationNeeded()
                .build();
    }

    /**
     * Retrofit's baseUrl rejects a URL that is malformed or whose path doesn't end in a slash, so
     * in that case init throws from here.
     */
    private static void initRetrofit (OkHttpClient okHttpClient) {
        // When okHttpClient is null, Retrofit falls back to its own default client.
        // Callbacks run on the main looper (Retrofit's Android default, set here for any VM),
        // because EpgQuery.saveToRealmAsync needs a Looper thread.
        Retrofit retrofit = okHttpClient != null ? new Retrofit.Builder().baseUrl(httpSettings.getURL())
                .client(okHttpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build() : new Retrofit.Builder().baseUrl(httpSettings.getURL())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        epgInterface = retrofit.create(IEpgApi.class);
    }

    public static IEpgApi getEpgInterface() {
        return epgInterface;
    }
}
