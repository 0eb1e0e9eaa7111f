/*
 * Submits a promo code through NetUtil and posts an ActivatePromoCodeData in both cases. On
 * success it posts the data passed to the callback; on error it posts one built here. Observers
 * therefore always receive the same type and read its success flag.
 */
package tv.alnera.limepremium.networkConnections.MVVM.liveData.promoCode;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.fragments.promocode.network.activatePromoCode.ActivatePromoCodeCallback;
import tv.alnera.limepremium.fragments.promocode.network.activatePromoCode.ActivatePromoCodeData;
import tv.alnera.limepremium.networkConnections.NetUtil;

public class ActivatePromoCodeLiveData extends LiveData<ActivatePromoCodeData> {
    private final NetUtil netUtil;

    public ActivatePromoCodeLiveData(NetUtil netUtil) {
        this.netUtil = netUtil;
    }

    public void activatePromoCode(String promoCode) {
        netUtil.activatePromoCode(promoCode, new ActivatePromoCodeCallback() {
            @Override
            public void onSuccessActivatePromoCode(ActivatePromoCodeData data) {
                postValue(data);
            }

            @Override
            public void onErrorLoadPromoCode(String message, int code) {
                // The error code parameter is not carried into the result; only success false and
                // the message are set.
                ActivatePromoCodeData data = new ActivatePromoCodeData();
                data.setSuccess(false);
                data.setMessage(message);
                postValue(data);
            }
        });
    }
}
