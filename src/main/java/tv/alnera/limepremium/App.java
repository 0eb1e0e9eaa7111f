package tv.alnera.limepremium;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.heapanalytics.android.Heap;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import tv.alnera.limepremium.Data.Category;
import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.HttpsConnects.HttpHeader;
import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.favoriteChannels.ViewModel.lifeData.FavoriteChannel;

/**
 * Sets up, before any screen opens, what the requests, the stores and the views read later.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Every request sends this user agent. The first getInstance also sets the endpoint URLs.
        HttpRequest.getInstance().setUserAgent(new HttpHeader().getHttpHeader(this));

        // The default realm holds the playlist cache and the favourites. EpgAPI.init keeps the
        // programme guide in a realm of its own.
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .modules(new Channel(), new Category(), new FavoriteChannel())
                .deleteRealmIfMigrationNeeded()
                .build());

        // SimpleDraweeView needs Fresco initialised before it is inflated.
        Fresco.initialize(this);

        // The watch events and the revenue report go to Yandex Metrica, ChannelsActivity
        // identifies itself to Heap: both need their SDK activated with the app's key first.
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(BuildConfig.YANDEX_METRICA).build());
        Heap.init(this, BuildConfig.HEAP_INIT_ID);
    }
}
