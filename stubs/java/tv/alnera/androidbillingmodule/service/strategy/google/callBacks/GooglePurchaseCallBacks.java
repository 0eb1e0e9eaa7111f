// Stand-in for the billing module's GooglePurchaseCallBacks: outcome of a purchase in the Google store.
package tv.alnera.androidbillingmodule.service.strategy.google.callBacks;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;

public interface GooglePurchaseCallBacks {
    void onAcknowledgePurchaseStart();

    void onPurchaseAcknowledgeSuccess(PurchaseData purchaseData, Map<String, PurchaseData> activeSubscriptionList);

    void onAcknowledgePurchaseError(String error, EnumPurchaseState enumPurchaseState);

    void onPurchaseUpdateError(String purchaseError, EnumPurchaseState serviceType);
}
