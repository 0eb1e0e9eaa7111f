/*
 * Requests the list of active promo codes through NetUtil and posts the outcome as an
 * ActivePromoCodeData. Success carries the returned list with message "success" and code 0.
 * Failure carries the callback's message and code. LOADING is never posted here, so observers see
 * only finished results.
 */
package tv.alnera.limepremium.networkConnections.MVVM.liveData.promoCode;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.limepremium.fragments.promocode.network.activePromoCodes.ActivePromoCodesCallBack;
import tv.alnera.limepremium.fragments.promocode.recyclerView.data.PromoCodeData;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.LoadStatus;
import tv.alnera.limepremium.networkConnections.NetUtil;

public class ActivePromoCodeLiveData extends LiveData<ActivePromoCodeData> {
    private final NetUtil netUtil;

    public ActivePromoCodeLiveData(NetUtil netUtil) {
        this.netUtil = netUtil;
    }

    public void requestActivePromoCodes() {
        netUtil.requestActivePromoCodes(new ActivePromoCodesCallBack() {
            @Override
            public void onSuccessLoadActivePromoCodes(List<PromoCodeData> promoCodes) {
                postValue(new ActivePromoCodeData(LoadStatus.SUCCESS, promoCodes, "success", 0));
            }

            @Override
            public void onErrorLoadActivePromoCodes(String message, int code) {
                // An empty list rather than null lets observers iterate the list without a null
                // check on error.
                postValue(new ActivePromoCodeData(LoadStatus.ERROR, new ArrayList<>(), message, code));
            }
        });
    }
}
