/*
 * Exposes one subscription purchase flow as LiveData. setSubscriptionListener routes the billing
 * controller's purchase callbacks into SubscribeResponse values, subscribe starts a purchase for a
 * product id, and getSkuDetailData reads that product's details through the same controller. The
 * listener should be set before subscribe so that the start, success and error events of that
 * purchase reach observers.
 */
package tv.alnera.limepremium.billing.MVVM.LiveData.buySubscription;

import androidx.lifecycle.LiveData;

import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.SkuDetailData;
import tv.alnera.limepremium.billing.callBacks.PurchaseBillingCallBack;
import tv.alnera.limepremium.billing.controller.BillingController;

public class BuySubscriptionLiveData extends LiveData<SubscribeResponse> {

    private final BillingController billingController;

    public BuySubscriptionLiveData(BillingController billingController) {
        this.billingController = billingController;
    }

    public void setSubscriptionListener() {
        // postValue is used because these callbacks can come from any thread; if several arrive
        // before the main thread runs, observers see only the latest response.
        billingController.setPurchaseListener(new PurchaseBillingCallBack() {
            @Override
            public void onPurchaseStart() {
                postValue(new SubscribeResponse(BuySubStatus.PURCHASE_START));
            }

            @Override
            public void onPurchaseSuccess(PurchaseData purchaseData) {
                postValue(new SubscribeResponse(BuySubStatus.PURCHASE_SUCCESS, purchaseData));
            }

            @Override
            public void onPurchaseError(String error, EnumPurchaseState enumPurchaseState) {
                postValue(new SubscribeResponse(
                        BuySubStatus.PURCHASE_ERROR,
                        enumPurchaseState,
                        error
                ));
            }
        });
    }

    public void subscribe(String sku) {
        billingController.buySubscription(sku);
    }

    public SkuDetailData getSkuDetailData(String sku) {
        return billingController.getSkuDetailData(sku);
    }
}
