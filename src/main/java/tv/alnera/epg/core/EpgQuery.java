/*
 * Reads and writes Epg rows in the Realm that EpgAPI.init configures, so init must run before any
 * method here. Results come back in two ways: find methods return a list, a single entry or null,
 * and the optional listener receives onError, onFindSuccess, onInsertOrUpdateSuccess or
 * onClearDBSuccess. The JSON save methods turn each array item holding epgid, ch, title, begin and
 * end into an Epg with a fresh id. An item is copied only when no stored row already has the same
 * ch and epgid. saveToRealm does this in blocking transactions; saveToRealmAsync does it on
 * Realm's background thread, with callbacks on the calling looper.
 */
package tv.alnera.epg.core;

import android.util.Log;

import io.realm.Realm;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.epg.EpgAPI;

public class EpgQuery {
    /**
     * Null until setEpgListener is called. Every callback site checks for null, so without a
     * listener, failures show only as null returns and log lines.
     */
    private EpgQueryListener epgQueryListener;

    public EpgQuery() {}

    /**
     * Set listener for listen EpgQuery lifecycle
     * Please, do not set <i>null</i> value.
     */
    public void setEpgListener(@Nonnull EpgQueryListener epgQueryListener) {
        this.epgQueryListener = epgQueryListener;
    }

    /**
     * Clear all data from Realm DB (table Epg)
     */
    public void clearRealm () {
        // deleteAll empties every table in this Realm, which under EpgAPI's configuration is only
        // Epg. onClearDBSuccess sits inside the try, so an exception it throws is also passed to
        // onError, and the finally closes the instance in every case.
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });
            if (epgQueryListener != null) {
                epgQueryListener.onClearDBSuccess();
            }
        } catch (Exception e) {
            if (epgQueryListener != null) {
                epgQueryListener.onError(e);
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Here we can get all showing for channel.
     * @return - all showings like <b>List<Epg></b>
     */
    public List<Epg> getEpgByChannel (long channelId) {
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        List<Epg> result;
        try {
            // Matches rows whose ch equals channelId, ordered by begin from earliest; findAll
            // gives a live RealmResults rather than a copy.
            result = realm.where(Epg.class).equalTo("ch", channelId).sort("begin", Sort.ASCENDING).findAll();
        } catch (Exception e) {
            Log.e("lhd_epg", e.getLocalizedMessage());
            e.printStackTrace();
            if (epgQueryListener != null) {
                epgQueryListener.onError(e);
            }
            return null;
        }

        if (result == null) {
            if (epgQueryListener != null) {
                epgQueryListener.onError(new IllegalArgumentException("No epg for channel " + channelId));
            }
            return null;
        }

        int itemsCount = result.size();
        // An empty match goes to onError, not onFindSuccess, and returns null just like a query
        // failure, so callers can't tell the two apart by the return value. This method never
        // calls onFindSuccess.
        if (itemsCount == 0) {
            if (epgQueryListener != null) {
                epgQueryListener.onError(new IllegalArgumentException("Epg count for channel " + channelId + " is " + itemsCount));
            }
            return null;
        }

        return result;
    }


    /**
     * Here we can get all showings for channel that begin within the given time range.
     * @return - all showings like <b>List<Epg></b>
     */
    public List<Epg> getEpgByChannelForCurrentDay(long channelId, long nowDate, long endDate) {
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        // Realm's between includes both bounds, so a showing that begins exactly at endDate is
        // included. nowDate and endDate must use the same unit as the stored begin values.
        List<Epg> result = realm.where(Epg.class)
                .equalTo("ch", channelId)
                .between("begin", nowDate, endDate)
                .sort("begin", Sort.ASCENDING).findAll();

        if (result == null || result.size() == 0) {
            if (epgQueryListener != null) {
                epgQueryListener.onError(new Throwable("Epg not found"));
            }
            return null;
        }

        // Reached only with at least one row, so onFindSuccess fires before the list is returned.
        if (result != null && result.size() > 0) {
            if (epgQueryListener != null) {
                epgQueryListener.onFindSuccess();
            }
            return result;
        } else {
            if (epgQueryListener != null) {
                epgQueryListener.onError(new Throwable("Epg not found"));
            }
            return null;
        }
    }

    /**
     * Here we can get all showing for channel for <b>CURRENT DATE</b>.
     * Please - use method getEpgByChannelForCurrentDay(long channelId, long nowDate, long endDate)
     * @return all showing like <b>List<Epg></b>
     */
    @Deprecated
    public List<Epg> getEpgByChannelForCurrentDay (long channelId, long startDate) {
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        // startDate is read as milliseconds and turned into the bounds of its local day in
        // seconds. For example, any moment on one local day yields that midnight and that midnight
        // plus 86400.
        long[] epgStartEnd = getEndBeginOfDay(startDate);

        // Unlike the three-argument overload, no sort is applied, so rows come back in Realm's
        // stored order.
        List<Epg> result = realm.where(Epg.class)
                .equalTo("ch", channelId)
                .between("begin", epgStartEnd[0], epgStartEnd[1])
                .findAll();

        if (result == null || result.size() == 0) {
            if (epgQueryListener != null) {
                epgQueryListener.onError(new Throwable("Epg not found"));
            }
            return null;
        }

        if (result != null && result.size() > 0) {
            if (epgQueryListener != null) {
                epgQueryListener.onFindSuccess();
            }
            return result;
        } else {
            if (epgQueryListener != null) {
                epgQueryListener.onError(new Throwable("Epg not found"));
            }
            return null;
        }
    }

    /**
     * Get epg for EVERY channel
     * @return list of epg, or null
     */
    public List<Epg> getEpgForAllChannels () {
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        try {
            // Returns all rows for all channels, unsorted. An empty table gives onError and null,
            // and the catch turns query failures into the same outcome.
            List<Epg> result = realm.where(Epg.class).findAll();
            if (result != null && result.size() > 0) {
                if (epgQueryListener != null) {
                    epgQueryListener.onFindSuccess();
                }
                return result;
            } else {
                if (epgQueryListener != null) {
                    epgQueryListener.onError(new Throwable("No epg found."));
                }
                return null;
            }
        } catch (Exception e) {
            if (epgQueryListener != null) {
                epgQueryListener.onError(e);
            }
            return null;
        }
    }

    /**
     * Get epg for specified channel and specified time
     * @param channelId - channel to search
     * @param timestamp - time to search
     * @return NULL or object Epg
     */
    public Epg getEpgByTimeForChannel (long channelId, long timestamp) {
        // Both comparisons are strict. With begin 100 and end 200, timestamp 150 matches, but 100
        // and 200 don't, so a lookup at the exact start of a showing misses it. When entries
        // overlap, findFirst picks one in stored order.
        Epg epg = Realm.getInstance(EpgAPI.realmConfiguration).where(Epg.class)
                .equalTo("ch", channelId)
                .lessThan("begin", timestamp)
                .greaterThan("end", timestamp)
                .findFirst();

        // A miss returns null and, when a listener is set, also reports a NullPointerException
        // through onError.
        if (epg == null && epgQueryListener != null) {
            epgQueryListener.onError(new NullPointerException("No epg found for params channelID: " + channelId + ", timestamp: " + timestamp));
        }

        return epg;
    }

    /**
     * Save <b>JSON data</b> object into <b>Realm</b>
     * @param bulkEpg - bulk epg data - every pair [channel id : epg data]
     * @param currentEpg - epg for current channel [watching in player, clicked in ListView and etc.]
     */
    public void saveToRealm (JSONObject bulkEpg, JSONArray currentEpg) {
        // Both inputs null fails at once; a single null input is allowed.
        if (bulkEpg == null && currentEpg == null) {
            throw new NullPointerException("Data JSON non null require.");
        }

        // This throws only when both inputs are present and both are empty. For example, bulkEpg
        // null with an empty currentEpg passes: it writes nothing and still reports
        // onInsertOrUpdateSuccess.
        if (bulkEpg != null && bulkEpg.length() == 0
                && currentEpg != null && currentEpg.length() == 0) {
            throw new IndexOutOfBoundsException("Data length is 0.");
        }

        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        // Set by any caught failure. It suppresses the final success callback, while the remaining
        // keys and currentEpg are still written.
        boolean failed = false;

        if (bulkEpg != null) {
            // There is one transaction per channel key. The inner catch rethrows failures, so
            // that key's transaction is rolled back and none of its items are committed.
            Iterator<String> channels = bulkEpg.keys();
            while (channels.hasNext()) {
                // The key is used only to look up its array; the stored channel comes from each
                // item's own ch field.
                String key = channels.next();
                try {
                    // A key whose value isn't a JSON array throws here, before any transaction
                    // starts, and is handled by the outer catch like a failed transaction.
                    JSONArray channelEpg = bulkEpg.getJSONArray(key);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Records the id being assigned when a failure occurs, for the log
                            // line.
                            long tempI = 0;
                            try {
                                for (int i = 0; i < channelEpg.length(); i++) {
                                    long lastChannelId;
                                    try {
                                        // max returns null on an empty table, so longValue throws
                                        // and the id falls back to 0. The max is read inside the
                                        // open transaction, so rows copied earlier in this loop
                                        // count. For example, three new items on an empty table
                                        // get ids 0, 1 and 2, and a skipped duplicate uses up no
                                        // id.
                                        lastChannelId = realm.where(Epg.class).max("id").longValue() + 1;
                                    } catch (Exception exc) {
                                        lastChannelId = 0;
                                    }
                                    tempI = lastChannelId;
                                    final Epg epg = new Epg();
                                    epg.setId(lastChannelId);
                                    // Every field must be present: getLong and getString throw
                                    // JSONException for a missing key, and that aborts this
                                    // channel's whole transaction.
                                    epg.setEpgid(channelEpg.getJSONObject(i).getLong("epgid"));
                                    epg.setCh(channelEpg.getJSONObject(i).getLong("ch"));
                                    epg.setTitle(channelEpg.getJSONObject(i).getString("title"));
                                    epg.setBegin(channelEpg.getJSONObject(i).getLong("begin"));
                                    epg.setEnd(channelEpg.getJSONObject(i).getLong("end"));

                                    // Duplicates are identified by the (ch, epgid) pair, not by
                                    // the id. A matching stored row is kept unchanged, so a new
                                    // title or new times in the incoming data are not applied to
                                    // it.
                                    Epg epgDuplicate = realm.where(Epg.class)
                                            .equalTo("ch", epg.getChannelId())
                                            .equalTo("epgid", epg.getEpgId())
                                            .findFirst();

                                    if (epgDuplicate == null) {
                                        // copyToRealm adds a new managed row; the primary key
                                        // constraint holds because max + 1 is never an id already
                                        // in the table.
                                        realm.copyToRealm(epg);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("lhd_epg", "temp I: " + tempI + ", " + e.getLocalizedMessage());
                                e.printStackTrace();
                                // Wrapping the exception in a RuntimeException makes
                                // executeTransaction cancel and rethrow, so the failure is counted
                                // in failed and reported through onError.
                                throw new RuntimeException(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    failed = true;
                    if (epgQueryListener != null) {
                        epgQueryListener.onError(e);
                    }
                }
            }
        }

        // currentEpg gets its own transaction after all bulk keys, so a failure here leaves the
        // bulk data that was already committed in place.
        if (currentEpg != null) {
            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Log.e("lhd_epg", "savetorealm from current channel epg request");
                        long tempI = 0;
                        try {
                            for (int i = 0; i < currentEpg.length(); i++) {
                                long lastChannelId;
                                try {
                                    lastChannelId = realm.where(Epg.class).max("id").longValue() + 1;
                                } catch (Exception exc) {
                                    lastChannelId = 0;
                                }
                                tempI = lastChannelId;
                                final Epg epg = new Epg();
                                epg.setId(lastChannelId);
                                epg.setEpgid(currentEpg.getJSONObject(i).getLong("epgid"));
                                epg.setCh(currentEpg.getJSONObject(i).getLong("ch"));
                                epg.setTitle(currentEpg.getJSONObject(i).getString("title"));
                                epg.setBegin(currentEpg.getJSONObject(i).getLong("begin"));
                                epg.setEnd(currentEpg.getJSONObject(i).getLong("end"));

                                Epg epgDuplicate = realm.where(Epg.class)
                                        .equalTo("ch", epg.getChannelId())
                                        .equalTo("epgid", epg.getEpgId())
                                        .findFirst();

                                if (epgDuplicate == null) {
                                    realm.copyToRealm(epg);
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("lhd_epg", "temp I: " + tempI + ", " + e.getLocalizedMessage());
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    }
                });
            } catch (Exception e) {
                failed = true;
                if (epgQueryListener != null) {
                    epgQueryListener.onError(e);
                }
            }
        }
        realm.close();
        // This is called only when no error was passed to onError.
        if (!failed && epgQueryListener != null) {
            epgQueryListener.onInsertOrUpdateSuccess();
        }
    }

    /**
     * Save <b>JSON data</b> object into <b>Realm</b> in <b>ASYNC thread</b>
     * @param bulkEpg - bulk epg data - every pair [channel id : epg data]
     * @param currentEpg - epg for current channel [watching in player, clicked in ListView and etc.]
     */
    public void saveToRealmAsync (JSONObject bulkEpg, JSONArray currentEpg) {
        if (bulkEpg == null && currentEpg == null) {
            throw new NullPointerException("Data JSON non null require.");
        }

        if (bulkEpg != null && bulkEpg.length() == 0
                && currentEpg != null && currentEpg.length() == 0) {
            throw new IndexOutOfBoundsException("Data length is 0.");
        }

        // Opened on the calling thread, which must have a Looper, because executeTransactionAsync
        // delivers its success and error callbacks back to that thread.
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        // The instance stays open until the last scheduled transaction has reported back.
        final int[] pending = {0};
        // Each success or error callback runs this once; the instance closes when the last
        // scheduled transaction reports back.
        final Runnable transactionDone = () -> {
            if (--pending[0] == 0) {
                realm.close();
            }
        };

        if (bulkEpg != null) {
            Iterator<String> channels = bulkEpg.keys();
            while (channels.hasNext()) {
                String key = channels.next();
                try {
                    JSONArray channelEpg = bulkEpg.getJSONArray(key);

                    // The transaction body runs on a Realm background thread. Errors caught inside
                    // are rethrown, so the items copied so far are rolled back and the error
                    // callback is called.
                    realm.executeTransactionAsync(realm1 -> {
                        long tempI = 0;
                        try {
                            for (int i = 0; i < channelEpg.length(); i++) {
                                long lastChannelId;
                                try {
                                    // Same id scheme as saveToRealm. realm1 is the background
                                    // instance, so max sees what was committed when this
                                    // transaction began plus the rows it has copied itself.
                                    lastChannelId = realm1.where(Epg.class).max("id").longValue() + 1;
                                } catch (Exception exc) {
                                    lastChannelId = 0;
                                }
                                tempI = lastChannelId;
                                final Epg epg = new Epg();
                                epg.setId(lastChannelId);
                                epg.setEpgid(channelEpg.getJSONObject(i).getLong("epgid"));
                                epg.setCh(channelEpg.getJSONObject(i).getLong("ch"));
                                epg.setTitle(channelEpg.getJSONObject(i).getString("title"));
                                epg.setBegin(channelEpg.getJSONObject(i).getLong("begin"));
                                epg.setEnd(channelEpg.getJSONObject(i).getLong("end"));

                                Epg epgDuplicate = realm1.where(Epg.class)
                                        .equalTo("ch", epg.getChannelId())
                                        .equalTo("epgid", epg.getEpgId())
                                        .findFirst();

                                if (epgDuplicate == null) {
                                    realm1.copyToRealm(epg);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("lhd_epg", "temp I: " + tempI + ", " + e.getLocalizedMessage());
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    }, () -> {
                        // Each transaction reports on its own, so a single call can produce
                        // several callbacks. For example, two channel keys plus currentEpg give up
                        // to three.
                        if (epgQueryListener != null) {
                            epgQueryListener.onInsertOrUpdateSuccess();
                        }
                        transactionDone.run();
                    }, error -> {
                        if (epgQueryListener != null) {
                            epgQueryListener.onError(error);
                        }
                        transactionDone.run();
                    });
                    // Counted only after scheduling succeeds. The callbacks are posted to this
                    // thread's looper and cannot run before this method returns, so the count
                    // can't reach zero early.
                    pending[0]++;
                } catch (Exception e) {
                    // Covers a key whose value isn't an array, or a failure to schedule. Nothing
                    // was counted, so nothing waits on this key.
                    if (epgQueryListener != null) {
                        epgQueryListener.onError(e);
                    }
                }
            }
        }

        if (currentEpg != null) {
            try {
                // currentEpg is a separate async transaction, so it can commit or fail
                // independently of the bulk ones.
                realm.executeTransactionAsync(realm12 -> {
                    Log.e("lhd_epg", "savetorealm from current channel epg request");
                    long tempI = 0;
                    try {
                        for (int i = 0; i < currentEpg.length(); i++) {
                            long lastChannelId;
                            try {
                                lastChannelId = realm12.where(Epg.class).max("id").longValue() + 1;
                            } catch (Exception exc) {
                                lastChannelId = 0;
                            }
                            tempI = lastChannelId;
                            final Epg epg = new Epg();
                            epg.setId(lastChannelId);
                            epg.setEpgid(currentEpg.getJSONObject(i).getLong("epgid"));
                            epg.setCh(currentEpg.getJSONObject(i).getLong("ch"));
                            epg.setTitle(currentEpg.getJSONObject(i).getString("title"));
                            epg.setBegin(currentEpg.getJSONObject(i).getLong("begin"));
                            epg.setEnd(currentEpg.getJSONObject(i).getLong("end"));

                            Epg epgDuplicate = realm12.where(Epg.class)
                                    .equalTo("ch", epg.getChannelId())
                                    .equalTo("epgid", epg.getEpgId())
                                    .findFirst();

                            if (epgDuplicate == null) {
                                realm12.copyToRealm(epg);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("lhd_epg", "temp I: " + tempI + ", " + e.getLocalizedMessage());
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }
                }, () -> {
                    if (epgQueryListener != null) {
                        epgQueryListener.onInsertOrUpdateSuccess();
                    }
                    transactionDone.run();
                }, error -> {
                    if (epgQueryListener != null) {
                        epgQueryListener.onError(error);
                    }
                    transactionDone.run();
                });
                pending[0]++;
            } catch (Exception e) {
                if (epgQueryListener != null) {
                    epgQueryListener.onError(e);
                }
            }
        }
        // Nothing was scheduled, for example when bulkEpg had no keys and currentEpg was null, so
        // no callback will ever close the instance.
        if (pending[0] == 0) {
            realm.close();
        }
    }

    /**
     * Save a list of Epg objects into Realm.
     * Use saveToRealm(JSONObject bulkEpg, JSONArray currentEpg) instead
     * Or saveToRealmAsync(JSONObject bulkEpg, JSONArray currentEpg) for background task.
     */
    @Deprecated
    public void saveToRealm (List<Epg> data) {
        if (data == null) {
            throw new NullPointerException("Data non null require.");
        }

        if (data.size() == 0) {
            throw new IndexOutOfBoundsException("Data size is 0.");
        }

        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < data.size(); i++) {
                        // insertOrUpdate matches on the primary key id. An object whose id is
                        // already stored overwrites that row; otherwise a new row is added. There
                        // is no ch/epgid duplicate check, and all items share one transaction, so
                        // a single failure saves none of them.
                        realm.insertOrUpdate(data.get(i));
                    }
                }
            });
        } catch (Exception e) {
            if (epgQueryListener != null) {
                epgQueryListener.onError(e);
            }
            // The finally block still closes the instance before this return takes effect.
            return;
        } finally {
            realm.close();
        }
        // This is called only when the transaction committed.
        if (epgQueryListener != null) {
            epgQueryListener.onInsertOrUpdateSuccess();
        }
    }

    private long[] getEndBeginOfDay(long startDate) {
        // Calendar.getInstance uses the default time zone, so the day boundaries follow the
        // device's zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(startDate));
        // Midnight is taken on the local wall clock of startDate.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        new SimpleDateFormat("dd.MM E", Locale.getDefault()).format(cal.getTime());
        // The division by 1000 converts milliseconds to seconds.
        long startDay = cal.getTimeInMillis() / 1000;
        // Adds 86400 seconds, one 24-hour day. For example, a local midnight of 1,700,000,000,000
        // ms gives startDay 1,700,000,000 and endDay 1,700,086,400. On a day with a clock change,
        // this end is an hour off from the next local midnight.
        long endDay = startDay + 86400;
        return new long[]{startDay , endDay};
    }
}
