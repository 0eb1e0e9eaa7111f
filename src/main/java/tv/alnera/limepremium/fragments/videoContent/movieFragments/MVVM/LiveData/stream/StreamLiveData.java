/*
 * Requests a playable stream for a video through NetUtil, passing both the video id and the root
 * video id, and publishes the outcome as StreamData. On success the network layer's object is
 * passed on unchanged. On failure a new one is built with success false and the error message.
 * cancelRequestStream hands cancellation to NetUtil.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.StreamData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.streamRequest.StreamRequestCallBack;
import tv.alnera.limepremium.networkConnections.NetUtil;

public class StreamLiveData extends LiveData<StreamData> {

    private final NetUtil netUtil;

    public StreamLiveData(NetUtil netUtil){
        this.netUtil = netUtil;
    }

    public void loadStream(long videoId, long rootVideoId){
        LogEvent.logRequestMegogo(StreamLiveData.class, "start load stream");

        netUtil.loadStreamMegogo(videoId, rootVideoId, new StreamRequestCallBack() {
            @Override
            public void errorLoadStream(String errorMessage) {
                LogEvent.logRequestMegogo(StreamLiveData.class, "error load stream");

                // This value holds only the flag and message: URL, ids, titles and restriction map
                // stay null or 0.
                postValue(new StreamData.Builder()
                        .setSuccess(false)
                        .setErrorMessage(errorMessage)
                        .build());
            }

            @Override
            public void successLoadStream(StreamData streamData) {
                LogEvent.logRequestMegogo(StreamLiveData.class, "success load stream");

                // Posted values are delivered on the main thread; if two loads finish before
                // delivery, observers see only the later one.
                postValue(streamData);
            }
        });
    }

    public void cancelRequestStream(){
        netUtil.cancelRequestStream();
    }
}
