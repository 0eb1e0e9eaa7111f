/*
 * Loads the EPG for all channels and reports readiness as a Boolean. getEpg loads only when the
 * current time is past the next-day timestamp DateClass derives from the last successful load,
 * otherwise it reports true at once; reloadEpg clears the local database and loads again once the
 * clear succeeds. Results arrive through the EpgQueryListener callbacks: success stores the load
 * time and posts true, an error posts false and retries getEpg after 20 seconds.
 */
package tv.alnera.limepremium.telecast.liveData;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.lifecycle.LiveData;

import tv.alnera.epg.core.EpgQuery;
import tv.alnera.epg.core.EpgQueryListener;
import tv.alnera.epg.networking.EpgRequest;
import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.HttpsConnects.HttpRequest;

public class AllChannelTelecastLiveData extends LiveData<Boolean> implements EpgQueryListener {
    private final EpgQuery epgQuery;
    private final EpgRequest epgRequest;
    private final SharedPreferences preferences;
    private final Runnable epgLoadRunnable = this::getEpg;
    /**
     * Bound to the constructing thread's looper, which runs the retry.
     */
    private final Handler epgLoadHandler = new Handler();

    public AllChannelTelecastLiveData(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        epgQuery = new EpgQuery();
        epgRequest = new EpgRequest();

        epgQuery.setEpgListener(this);
    }

    public void getEpg() {
        // 0 when no load has ever succeeded.
        long lastLoadTimestamp = preferences.getLong("last_epg_load", 0);

        long nextDayTimestamp = DateClass.getTimestampOfNextDayBegin(lastLoadTimestamp);
        long presentTimeStamp = System.currentTimeMillis();

        if (presentTimeStamp > nextDayTimestamp) {
            loadEpg();
        } else {
            setValue(true);
        }
    }

    public void reloadEpg() {
        new Thread(epgQuery::clearRealm).start();
    }

    @Override
    public void onFindSuccess() {
    }

    @Override
    public void onClearDBSuccess() {
        loadEpg();
    }

    @Override
    public void onInsertOrUpdateSuccess() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_epg_load", System.currentTimeMillis());
        editor.apply();
        editor.commit();

        if (epgLoadHandler != null) {
            // Drops any retry still pending from an earlier error.
            epgLoadHandler.removeCallbacks(epgLoadRunnable);
        }

        postValue(true);
    }

    @Override
    public void onError(Throwable t) {
        epgLoadHandler.postDelayed(epgLoadRunnable, 20000);
        postValue(false);
    }

    private void loadEpg() {
        // The first argument is 1 when DateClass's ignore-hours flag is set, else 0; results go
        // into epgQuery, whose callbacks land in this class.
        epgRequest.make(DateClass.getIgnoreHoursDifference().get() ? 1 : 0, DateClass.getTZ(), 0, HttpRequest.getInstance().getUserAgent().toString(), epgQuery);
    }
}
