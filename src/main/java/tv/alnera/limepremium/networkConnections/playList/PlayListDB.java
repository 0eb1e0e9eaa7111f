/*
 * Caches the parsed playlist in Realm and in shared preferences, and decides whether a cached copy
 * may be used instead of a download. checkLoadFromDB tests the stored hash sum, the subscription
 * list and the valid time. It then reads the Channel and Category tables on an IO thread, rebuilds
 * the Channels and Categories singletons in the stored sort order, and reports to the listener on
 * the main thread. saveDataToDb is the write side, called after a fresh parse has filled those
 * singletons. The parser writes the valid time and subscription list that the check compares
 * against, under the keys declared here.
 */
package tv.alnera.limepremium.networkConnections.playList;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;

import tv.alnera.limepremium.Data.Categories;
import tv.alnera.limepremium.Data.Category;
import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.Data.PacksSubs;
import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.billing.SubsPack;

class PlayListDB {

    /**
     * Keys shared with PlayListDataParser, which writes the valid time in milliseconds and the
     * subscription list text after each download.
     */
    static final String VALID_TIME_KEY = "playlist_valid_time";
    static final String SKU_LIST_KEY = "sku_list_key";
    /**
     * Holds the paid packs as JSON array text, written by saveDataToDb and read back by
     * initSavedPacks.
     */
    private static final String SAVED_PACKS = "savedPack";
    /**
     * Holds the hash sum seen on the previous check.
     */
    private static final String HASH_SUM_KEY = "hash_sum_key";

    /**
     * isPlaylistSame runs first in the condition and always stores the current hash sum, so a
     * second call after a hash change already sees the hashes as equal. Example of the time test:
     * a valid time of 10,000,000 ms allows the cache only while the current time is below
     * 6,400,000 ms.
     */
    void checkLoadFromDB(Context context, final PlayListDbCallBack listener) {
        final long validTime = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(PlayListDB.VALID_TIME_KEY, 0);

        // Device time shifted by the offset DateClass keeps, so that it is compared on the same
        // scale as the server's valid time.
        long currenTime = System.currentTimeMillis() + DateClass.getTimeDiffMskDev();

        /* Load from the database only if the playlist hash and subscriptions are unchanged and the stored playlist stays valid for more than an hour. */
        if(isPlaylistSame(context) && isSubsChanged(context) && (currenTime< validTime - 60 * 60 * 1000)){
            // The read runs on the IO scheduler, and results and errors come back on the main
            // thread; a thrown exception is reported the same way as empty tables.
            loadDataFromDb()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isSuccess) throws Exception {
                            if(isSuccess){
                                // Paid packs and the valid time are restored only after the tables
                                // loaded, so a failed read leaves them untouched.
                                initSavedPacks(context);
                                SettingsData.getInstance().setValit_time(validTime);
                                listener.onSuccessLoadData();
                            } else
                                listener.onErrorLoadData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            listener.onErrorLoadData();
                        }
                    });
        } else
            listener.onErrorLoadData();
    }

    public interface PlayListDbCallBack {
        void onSuccessLoadData();
        void onErrorLoadData();
    }

    /**
     * Runs on the caller's thread and reads the Channels and Categories singletons, so these must
     * be filled before the call. The transaction first deletes every Channel and Category row, so
     * the tables hold only the latest playlist. If the transaction throws, Realm rolls it back.
     */
    void saveDataToDb(Context context){

        /* Save paid packs to prefs */
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SAVED_PACKS, PacksSubs.getInstance().getPaidPacks().toString()).apply();

        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Channel.class);
                realm.delete(Category.class);
                Collection<Channel> channels = Channels.getInstance().getChannels().values();
                Collection<Category> categories = Categories.getInstance().getCategories().values();
                realm.insert(channels);
                realm.insert(categories);
            }
        });
        // Closes the instance opened above; the transaction has committed or rolled back by then.
        realm.close();
    }

    /**
     * Returns true only when both tables have rows; otherwise the singletons are not touched and
     * false is returned.
     */
    private Single<Boolean> loadDataFromDb(){
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<Channel> dbChannels = readChannelsFromDb();
                List<Category> dbCategories = readCategoriesFromDb();
                LinkedHashMap<Long, Channel> channels = new LinkedHashMap<>();
                LinkedHashMap<Integer, Category> categories = new LinkedHashMap<>();
                List<Long> sortedId = new ArrayList<>();
                ArrayList<Long> packPremiumBaseIdChannels = new ArrayList<>();

                if (dbChannels.size() != 0 && dbCategories.size() != 0){

                    // Channels arrive sorted by their sort field and the LinkedHashMap keeps that
                    // order; only channels whose getAvailable() is 1 go into the sorted id list.
                    for (Channel channel : dbChannels) {
                        channel.initChannelFromDb();
                        if (channel.getPacks().contains("pack_premium_base") || channel.getPacks().contains("pack.id207.v1"))
                            packPremiumBaseIdChannels.add(channel.getId());
                        channels.put(channel.getId(), channel);
                        if (channel.getAvailable() == 1) {
                            sortedId.add(channel.getId());
                        }
                    }
                    // Channels carrying either premium pack identifier are appended to packs 113
                    // and 118 the same way as after a download.
                    PlayListDataParser plListDataPrs = new PlayListDataParser();
                    plListDataPrs.initBaseSubscription(packPremiumBaseIdChannels);

                    for (Category category : dbCategories) {
                        categories.put(category.getId(), category);
                    }
                    Channels.getInstance().setChannels(channels);
                    Channels.getInstance().setSortedIds(sortedId);
                    Categories.getInstance().setCategories(categories);
                    return true;
                } else
                    return false;

            }
        });
    }

    /* Compare the stored and the current playlist hash sums, then store the current one. */
    private boolean isPlaylistSame(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String hashSumKey = sharedPreferences.getString(HASH_SUM_KEY,"");
        String hashSumSettings = SettingsData.getInstance().getHashSum();
        sharedPreferences.edit().putString(HASH_SUM_KEY, hashSumSettings).apply();
        return hashSumKey.equals(hashSumSettings);
    }

    /* Compares the contents of the subscriptions string with which it was last downloaded with the current one. */
    private boolean isSubsChanged(Context context){
        // Returns true when the stored text equals the current SubsPack.subsPacks text.
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(PlayListDB.SKU_LIST_KEY, "")
                .equals(tv.alnera.limepremium.billing.SubsPack.subsPacks.toString());
    }

    /**
     * copyFromRealm detaches the results so they stay readable after the instance is closed in
     * finally, which lets the list leave the IO thread.
     */
    private List<Channel> readChannelsFromDb() {
        Realm realm = Realm.getDefaultInstance();
        try {
            final RealmQuery<Channel> query = realm.where(Channel.class);
            return realm.copyFromRealm(query.sort("sort", Sort.ASCENDING).findAll());
        } finally {
            realm.close();
        }
    }

    /**
     * Same pattern as readChannelsFromDb, for categories ordered by their sort field.
     */
    private List<Category> readCategoriesFromDb() {
        Realm realm = Realm.getDefaultInstance();
        try {
            final RealmQuery<Category> query = realm.where(Category.class);
            return realm.copyFromRealm(query.sort("sort", Sort.ASCENDING).findAll());
        } finally {
            realm.close();
        }
    }

    /**
     * Text that does not parse as a JSON array raises JSONException, which is printed and leaves
     * the paid packs as they were.
     */
    private void initSavedPacks(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            JSONArray jsonArray = new JSONArray(sharedPreferences.getString(SAVED_PACKS, ""));
            PacksSubs.getInstance().setPaidPacks(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
