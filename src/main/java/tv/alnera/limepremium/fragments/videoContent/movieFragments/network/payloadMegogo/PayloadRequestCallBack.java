package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.payloadMegogo;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.payload.PayloadData;

/**
 * errorLoadPayload covers network failures, non-2xx replies and errors reading the body.
 */
public interface PayloadRequestCallBack {
    void successLoadPayload(PayloadData payloadData);
    void errorLoadPayload(String textError);
}
