/*
 * Publishes TelecastData for the telecast views: loadAllChannelsEpg fetches the EPG for one
 * channel id and posts a reload result, while updateTelecast only signals a refresh from data
 * already stored.
 */
package tv.alnera.limepremium.telecast.liveData;

import androidx.lifecycle.LiveData;

import tv.alnera.epg.core.EpgQuery;
import tv.alnera.epg.core.EpgQueryListener;
import tv.alnera.epg.networking.EpgRequest;
import tv.alnera.epg.networking.EpgRequestListener;
import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.telecast.TelecastData;

public class ChannelTelecastLiveData extends LiveData<TelecastData> {
    private final EpgQuery epgQuery;

    public ChannelTelecastLiveData() {
        epgQuery = new EpgQuery();
    }

    /**
     * Each call makes a new request and replaces the shared epgQuery's listener, so only the
     * latest call's callbacks run for query events; success is reported only once data is
     * inserted, and a failure in either the request or the query posts reload true, success false.
     */
    public void loadAllChannelsEpg(long channelId) {
        EpgRequest epgRequest = new EpgRequest();
        epgRequest.setEpgRequesListener(new EpgRequestListener() {
            @Override
            public void onSuccess(Object data) {
            }
            @Override
            public void onError(Throwable t) {
                postValue(new TelecastData(true, false));
            }
        });
        epgQuery.setEpgListener(new EpgQueryListener() {
            @Override
            public void onFindSuccess() { }
            @Override
            public void onClearDBSuccess() { }
            @Override
            public void onInsertOrUpdateSuccess() {
                postValue(new TelecastData(true, true));
            }
            @Override
            public void onError(Throwable t) {
                postValue(new TelecastData(true, false));
            }
        });

        epgRequest.make(channelId, DateClass.getIgnoreHoursDifference().get() ? 1 : 0, DateClass.getTZ(), 0, HttpRequest.getInstance().getUserAgent().toString(), epgQuery);
    }

    public void updateTelecast() {
        // Uses setValue, so call it from the main thread; reload is false and channelId 0.
        setValue(new TelecastData(false, true));
    }

    public void updateTelecast(long channelId) {
        setValue(new TelecastData(false, true, channelId));
    }
}
