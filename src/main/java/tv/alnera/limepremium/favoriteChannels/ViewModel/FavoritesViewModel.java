/*
 * Keeps the user's favorite channel ids for the UI by combining a local Realm-backed store
 * (FavoriteModel) with server sync (FavoriteNetModel). loadFavorites opens the local store and
 * asks the server for the full list. On success the server list replaces both the stored rows and
 * the cached list; on failure the locally stored list is published instead. Adding or removing
 * writes locally first, then sends the change to the server, then republishes the cached list.
 * getFavoriteChannels must be called before any method that publishes, because those use the
 * LiveData field directly.
 */
package tv.alnera.limepremium.favoriteChannels.ViewModel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import tv.alnera.limepremium.Analytics.EventAppCenter;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.favoriteChannels.model.FavoriteModel;
import tv.alnera.limepremium.favoriteChannels.model.FavoriteNetModel;

public class FavoritesViewModel extends AndroidViewModel {

    private @NonNull final FavoriteModel favoriteModel;
    private @NonNull final FavoriteNetModel favoriteNetModel;
    /**
     * Created lazily by getFavoriteChannels and null until then, so loadFavorites, addToFavorite,
     * removeFromFavorite and updateAll depend on that call happening first.
     */
    private MutableLiveData<List<Long>> favoriteChannels;
    private final Application application;

    public FavoritesViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        favoriteModel = new FavoriteModel();
        favoriteNetModel = new FavoriteNetModel(application);
    }

    public LiveData<List<Long>> getFavoriteChannels() {
        if (favoriteChannels == null) {
            favoriteChannels = new MutableLiveData<>();
        }
        return favoriteChannels;
    }

    public void loadFavorites() {
        // Opens the default Realm only on the first call; every later FavoriteModel call that
        // touches Realm relies on this having run.
        favoriteModel.init();
        favoriteNetModel.loadAllFavsFromServer(new FavoriteNetModel.CallBackLoadFav() {
            @Override
            public void onSuccessLoadFavs(List<Long> newListFavs) {
                // Realm instances are bound to the thread that opened them, so the work is posted
                // to the main looper. This matches init only when loadFavorites itself runs on the
                // main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The server list replaces the stored rows in a background transaction. The
                    // same list object then becomes the cache, so later add and remove calls
                    // mutate it.
                    favoriteModel.rewriteFavsArray(newListFavs);
                    favoriteModel.setFavoriteChannels(newListFavs);
                    favoriteChannels.postValue(newListFavs);
                });
            }

            @Override
            public void onErrorLoadFavs() {
                // Falls back to local data; getAllFavs reads Realm only if no list has been cached
                // yet.
                new Handler(Looper.getMainLooper()).post(() ->
                    favoriteChannels.postValue(favoriteModel.getAllFavs())
                );
            }
        });
    }

    /**
     * Logs an analytics event with the channel id, its Russian name and the last saved tab name
     * from default preferences (null if none was saved). The id must be present in the Channels
     * map, because its name is read unconditionally.
     */
    public void addToFavorite(long id) {
        // Аналитика
        EventAppCenter.centerTrack(application, new EventAppCenter.Builder()
                .subject("Добавление в избранное")
                .deviceId(true)
                .channelId(String.valueOf(id))
                .channelName(String.valueOf(Channels.getInstance().getChannels().get(id).getName_ru()))
                .source(PreferenceManager.getDefaultSharedPreferences(application)
                        .getString("lasttabname", null))
                .activityName("Список телеканалов")
                .build());
        favoriteModel.addFavToRealm(id);
        favoriteNetModel.addFav(id);
        // setValue must run on the main thread; the cached list now already contains the new id.
        favoriteChannels.setValue(favoriteModel.getAllFavs());
    }

    /**
     * Mirrors addToFavorite: analytics first, then local delete, server request and republish.
     */
    public void removeFromFavorite(long id) {
        // Аналитика
        EventAppCenter.centerTrack(application, new EventAppCenter.Builder()
                .subject("Удаление из избранного")
                .deviceId(true)
                .channelId(String.valueOf(id))
                .channelName(String.valueOf(Channels.getInstance().getChannels().get(id).getName_ru()))
                .source(PreferenceManager.getDefaultSharedPreferences(application)
                        .getString("lasttabname", null))
                .activityName("Список телеканалов")
                .build());
        favoriteModel.removeFavFromRealm(id);
        favoriteNetModel.removeFav(id);
        favoriteChannels.setValue(favoriteModel.getAllFavs());
    }

    public boolean isContainsChannel(long id) {
        // Reads only the in-memory cache, so the list must already be loaded (isReady true).
        return favoriteModel.isContainsChannel(id);
    }

    public void saveDraggedArray(List<Long> listFavs) {
        // Stores the new order locally, then tells the server to drop every id and add them back
        // in that order.
        favoriteModel.rewriteFavsArray(listFavs);
        favoriteNetModel.recreateFavs(listFavs);
    }

    public void sendFavsToServer(final List<Long> listFavs) {
        // Sends add actions only, so ids the server holds but the list lacks stay on the server.
        favoriteNetModel.sendFavsToServer(listFavs);
    }

    public void updateAll() {
        favoriteChannels.setValue(favoriteModel.getAllFavs());
    }

    public boolean isReady() {
        // True once a cached list exists, either loaded from Realm or set from the server
        // response.
        return favoriteModel.isReady();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Closes the Realm opened by loadFavorites' call to init.
        favoriteModel.destroyRealm();
    }
}
