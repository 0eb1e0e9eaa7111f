/*
 * Turns the pack download of NetUtil into observable state. loadPacks logs the start and passes a
 * callback to NetUtil. The success or failure branch logs again and posts one NetworkResponse:
 * true alone, or false with the error message.
 */
package tv.alnera.limepremium.networkConnections.MVVM.liveData;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.networkConnections.NetUtil;
import tv.alnera.limepremium.networkConnections.NetworkResponse;
import tv.alnera.limepremium.networkConnections.packs.PacksCallbacks;

public class PackLiveData extends LiveData<NetworkResponse> {

    private final NetUtil netUtil;

    public PackLiveData(NetUtil netUtil) {
        this.netUtil = netUtil;
    }

    public void loadPacks() {
        LogEvent.logRequestTV(PackLiveData.class, "start load packs");
        netUtil.loadPacks(new PacksCallbacks() {
            @Override
            public void successDownloadPacks() {
                LogEvent.logRequestTV(PackLiveData.class, "success load packs");
                // postValue rather than setValue, because the callback is not known to run on the
                // main thread; only the latest pending value reaches observers.
                postValue(new NetworkResponse(true));
            }

            @Override
            public void failDownloadPacks(String errorMessage) {
                LogEvent.logRequestTV(PackLiveData.class, "error load packs");
                postValue(new NetworkResponse(false, errorMessage));
            }
        });
    }
}
