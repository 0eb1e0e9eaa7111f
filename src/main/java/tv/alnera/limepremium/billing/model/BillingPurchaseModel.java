/*
 * Adapts the billing library's Google and Huawei purchase callbacks to the app's single
 * PurchaseBillingCallBack. setPurchaseListener registers this object for one payment service and
 * stores the app callback that receives every event. Successes pass on only the purchase and drop
 * the map of active subscriptions. All error paths pass on the message and purchase state
 * unchanged.
 */
package tv.alnera.limepremium.billing.model;

import java.util.Map;

import tv.alnera.androidbillingmodule.LimeBillingServices;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.strategy.google.callBacks.GooglePurchaseCallBacks;
import tv.alnera.androidbillingmodule.service.strategy.huawei.callBacks.HuaweiPurchaseCallBacks;
import tv.alnera.limepremium.billing.callBacks.PurchaseBillingCallBack;

public class BillingPurchaseModel implements HuaweiPurchaseCallBacks, GooglePurchaseCallBacks {

    private PurchaseBillingCallBack purchaseBillingCallBack;

    public void setPurchaseListener(LimeBillingServices limeBillingServices, EnumPaymentService enumPaymentService, PurchaseBillingCallBack purchaseBillingCallBack) {
            limeBillingServices.setPurchaseCallBack(enumPaymentService, this);
            this.purchaseBillingCallBack = purchaseBillingCallBack;
    }

    @Override
    public void onAcknowledgePurchaseStart() {
        purchaseBillingCallBack.onPurchaseStart();
    }

    @Override
    public void onPurchaseAcknowledgeSuccess(PurchaseData purchaseData, Map<String, PurchaseData> activeSubscriptionList) {
        purchaseBillingCallBack.onPurchaseSuccess(purchaseData);
    }

    @Override
    public void onAcknowledgePurchaseError(String error, EnumPurchaseState enumPurchaseState) {
        purchaseBillingCallBack.onPurchaseError(error , enumPurchaseState);
    }

    /**
     * A failed purchase update and a failed acknowledgement both reach onPurchaseError in the same
     * way, so observers can tell them apart only by the message and state.
     */
    @Override
    public void onPurchaseUpdateError(String purchaseError, EnumPurchaseState serviceType) {
        purchaseBillingCallBack.onPurchaseError(purchaseError , serviceType);
    }

    @Override
    public void onHuaweiPurchaseSuccess(PurchaseData purchaseData, Map<String, PurchaseData> activeSubscriptions) {
        purchaseBillingCallBack.onPurchaseSuccess(purchaseData);
    }

    @Override
    public void onHuaweiPurchaseError(String errorMessage, EnumPurchaseState paymentService) {
        purchaseBillingCallBack.onPurchaseError(errorMessage , paymentService);
    }
}
