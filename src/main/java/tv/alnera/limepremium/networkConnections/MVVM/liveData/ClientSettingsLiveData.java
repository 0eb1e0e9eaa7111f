/*
 * Wraps the client-settings request of NetUtil as observable state. loadClientSettings starts the
 * request, and whichever callback NetUtil invokes posts one NetworkResponse: true with no message,
 * or false carrying the error text. Observers see only the finished outcome; no loading state is
 * ever posted.
 */
package tv.alnera.limepremium.networkConnections.MVVM.liveData;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.networkConnections.NetUtil;
import tv.alnera.limepremium.networkConnections.NetworkResponse;
import tv.alnera.limepremium.networkConnections.clientSettings.ClientSettingsCallbacks;

public class ClientSettingsLiveData extends LiveData<NetworkResponse> {

    private final NetUtil netUtil;

    public ClientSettingsLiveData(NetUtil netUtil) {
        this.netUtil = netUtil;
    }

    public void loadClientSettings() {
        LogEvent.logRequestTV(ClientSettingsLiveData.class, "start load clientSettings");
        netUtil.loadClientSettings(new ClientSettingsCallbacks() {
            @Override
            public void successDownloadClientSettings() {
                LogEvent.logRequestTV(ClientSettingsLiveData.class, "success load clientSettings");
                // postValue hands the value to the main thread, so the callback may run on any
                // thread. Several posts made before delivery collapse so that observers receive
                // only the last one.
                postValue(new NetworkResponse(true));
            }

            @Override
            public void failDownloadClientSettings(String errorMessage) {
                LogEvent.logRequestTV(ClientSettingsLiveData.class, "error load clientSettings");
                postValue(new NetworkResponse(false, errorMessage));
            }
        });
    }
}
