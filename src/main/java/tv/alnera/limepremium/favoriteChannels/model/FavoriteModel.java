/*
 * Local store of favorite channel ids: a Realm table of FavoriteChannel rows plus an in-memory
 * list cache. init opens Realm. getAllFavs fills the cache from Realm once. Add and remove write
 * Realm synchronously and then update the cache. rewriteFavsArray replaces all rows in a
 * background transaction without touching the cache.
 */
package tv.alnera.limepremium.favoriteChannels.model;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.limepremium.favoriteChannels.ViewModel.lifeData.FavoriteChannel;

public class FavoriteModel {
    private Realm realm;
    /**
     * Null until getAllFavs or setFavoriteChannels runs; isReady reports exactly this.
     */
    private List<Long> favoriteChannels;

    public void init() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
    }

    public void addFavToRealm(final long id) {
        realm.beginTransaction();
        FavoriteChannel favs = realm.createObject(FavoriteChannel.class);
        favs.setId(id);
        realm.commitTransaction();
        // The cache must already exist. Adding an id twice creates a second row and a second list
        // entry.
        favoriteChannels.add(id);
    }

    public void removeFavFromRealm(final long id) {
        realm.beginTransaction();
        // Deletes every row with this id, so duplicate rows go together.
        realm.where(FavoriteChannel.class).equalTo("id", id).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        // The long boxes to Long, so this calls List.remove(Object) and drops the first matching
        // value rather than treating id as an index.
        favoriteChannels.remove(id);
    }

    public List<Long> getAllFavs() {
        if (favoriteChannels == null) {
            favoriteChannels = new ArrayList<>();
            realm.beginTransaction();
            RealmResults<FavoriteChannel> favoriteChannelList = realm.where(FavoriteChannel.class).findAll();
            realm.commitTransaction();
            // The cache follows Realm's result order; later calls reuse it without rereading.
            generateFavoriteChannels(favoriteChannelList);
        }
        return favoriteChannels;
    }

    public void setFavoriteChannels(List<Long> favoriteChannels) {
        this.favoriteChannels = favoriteChannels;
    }

    public boolean isContainsChannel(long id) {
        return favoriteChannels.contains(id);
    }

    public void rewriteFavsArray(final List<Long> newListFavs) {
        // Runs on a Realm background thread, so the method returns before the rows change.
        // Deleting everything before inserting makes the stored rows equal the new list; for
        // example, [7, 2] leaves exactly two rows.
        realm.executeTransactionAsync(transactionRealm -> {
            RealmResults<FavoriteChannel> results = transactionRealm.where(FavoriteChannel.class).findAll();
            results.deleteAllFromRealm();
            RealmList<FavoriteChannel> favoriteChannels = generateFavoriteChannelsRealm(newListFavs);
            transactionRealm.insert(favoriteChannels);
        });
    }

    private void generateFavoriteChannels(RealmResults<FavoriteChannel> favoriteChannelList) {
        for (int i = 0; i < favoriteChannelList.size(); i++) {
            FavoriteChannel favoriteChannel = favoriteChannelList.get(i);
            favoriteChannels.add(favoriteChannel.getId());
        }
    }

    /**
     * Builds unmanaged objects and wraps them in a RealmList so insert can copy them in one call.
     */
    private RealmList<FavoriteChannel> generateFavoriteChannelsRealm(List<Long> newListFavs) {
        List<FavoriteChannel> favoriteChannelList = new ArrayList<>();
        for (int i = 0; i < newListFavs.size(); i++) {
            FavoriteChannel favoriteChannel = new FavoriteChannel();
            favoriteChannel.setId(newListFavs.get(i));
            favoriteChannelList.add(favoriteChannel);
        }
        RealmList<FavoriteChannel> favoriteChannels = new RealmList<>();
        favoriteChannels.addAll(favoriteChannelList);
        return favoriteChannels;
    }

    public boolean isReady() {
        return favoriteChannels != null;
    }

    /**
     * Realm is open only once init() has run.
     */
    public void destroyRealm() {
        if (realm != null) {
            realm.close();
        }
    }
}
