/*
 * Receives the start, success or failure of a subscription purchase, with a message and purchase
 * state on failure.
 */
package tv.alnera.limepremium.billing.callBacks;

import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;

public interface PurchaseBillingCallBack {
    void onPurchaseStart();
    void onPurchaseSuccess(PurchaseData purchaseData);
    void onPurchaseError(String error, EnumPurchaseState state);
}
