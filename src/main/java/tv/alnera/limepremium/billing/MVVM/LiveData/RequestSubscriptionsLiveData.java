/*
 * Asks the billing controller about the subscription ids held by the PacksSubs singleton and
 * reports the outcome as a NetworkResponse. On success the current purchases replace the static
 * list in SubsPack before observers are told, so code reacting to the success value reads the new
 * list.
 */
package tv.alnera.limepremium.billing.MVVM.LiveData;

import androidx.lifecycle.LiveData;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.SkuDetailData;
import tv.alnera.limepremium.Data.PacksSubs;
import tv.alnera.limepremium.billing.SubsPack;
import tv.alnera.limepremium.billing.callBacks.RequestSubsBillingCallBack;
import tv.alnera.limepremium.billing.controller.BillingController;
import tv.alnera.limepremium.networkConnections.NetworkResponse;

public class RequestSubscriptionsLiveData extends LiveData<NetworkResponse> {

    private final BillingController billingController;

    public RequestSubscriptionsLiveData(BillingController billingController) {
        this.billingController = billingController;
    }

    public void requestSubscriptions() {
        billingController.requestSubscriptions(PacksSubs.getInstance().getPack_id_names(), new RequestSubsBillingCallBack() {
            @Override
            public void requestSubsSuccess(Map<String, SkuDetailData> sku_details, Map<String, PurchaseData> purchases) {
                SubsPack.recreate(purchases);
                // postValue may be called from any thread; the value reaches observers later on
                // the main thread.
                postValue(new NetworkResponse(true));
            }

            @Override
            public void requestSubsError(String error) {
                postValue(new NetworkResponse(false, error));
            }
        });
    }
}
