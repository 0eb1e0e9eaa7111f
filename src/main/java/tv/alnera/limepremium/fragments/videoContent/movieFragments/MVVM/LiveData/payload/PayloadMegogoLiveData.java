/*
 * Exposes the payload request as a LiveData: loadPayload asks NetUtil for the payload, and the
 * callback posts either the PayloadData received or a new failed PayloadData carrying the error
 * message. The method takes no arguments, so each call simply posts the outcome of a fresh
 * request.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.payload;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.payloadMegogo.PayloadRequestCallBack;
import tv.alnera.limepremium.networkConnections.NetUtil;

public class PayloadMegogoLiveData extends LiveData<PayloadData> {

    private final NetUtil netUtil;

    public PayloadMegogoLiveData(NetUtil netUtil) {
        this.netUtil = netUtil;
    }

    public void loadPayload() {
        LogEvent.logRequestMegogo(PayloadMegogoLiveData.class, "start load payload");
        netUtil.loadPayloadMegogo(new PayloadRequestCallBack() {
            @Override
            public void errorLoadPayload(String errorMessage) {
                LogEvent.logRequestMegogo(PayloadMegogoLiveData.class, "error load payload");
                postValue(new PayloadData.Builder()
                        .setIsSuccess(false)
                        .setErrorMessage(errorMessage)
                        .build());
            }

            @Override
            public void successLoadPayload(PayloadData payloadData) {
                // The whole toString text, including the payload and the raw row data, goes into
                // the success log line.
                String payload = payloadData.toString();
                LogEvent.logRequestMegogo(PayloadMegogoLiveData.class, "success load payload" + payload);
                // Posted from the callback; observers get it on the main thread, and only the
                // latest of several quick posts.
                postValue(payloadData);
            }
        });
    }
}
