/*
 * Exposes playlist loading as observable NetworkResponse values. loadPlaylist asks NetUtil to load
 * the list, passing the force flag fixed at construction, and posts success or failure from the
 * callback. updateWithoutLoad publishes a success immediately, with no request made.
 */
package tv.alnera.limepremium.networkConnections.MVVM.liveData;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.networkConnections.NetUtil;
import tv.alnera.limepremium.networkConnections.NetworkResponse;
import tv.alnera.limepremium.networkConnections.playList.PlayListCallbacks;

public class PlayListLiveData extends LiveData<NetworkResponse> {

    private final NetUtil netUtil;
    /**
     * Fixed for the life of the instance; using a different force setting needs a new
     * PlayListLiveData.
     */
    private final boolean isForceLoad;

    public PlayListLiveData(NetUtil netUtil, boolean isForceLoad) {
        this.netUtil = netUtil;
        this.isForceLoad = isForceLoad;
    }

    public void loadPlaylist() {
        LogEvent.logRequestTV(PlayListLiveData.class, "start load playlistTv");
        netUtil.loadPlayList(new PlayListCallbacks() {
            @Override
            public void onSuccessLoadPlayList() {
                LogEvent.logRequestTV(PlayListLiveData.class, "success load playlistTv");
                postValue(new NetworkResponse(true));
            }

            @Override
            public void onErrorLoadPlayList(String errorMessage) {
                LogEvent.logRequestTV(PlayListLiveData.class, "error load playlistTv");
                postValue(new NetworkResponse(false, errorMessage));
            }
        }, isForceLoad);
    }

    public void updateWithoutLoad() {
        // setValue, unlike the postValue in the callbacks, dispatches synchronously and throws
        // unless called on the main thread.
        setValue(new NetworkResponse(true));
    }

}
