// Stand-in for the billing module's RequestPurchasesListener: result of a request for the owned purchases.
package tv.alnera.androidbillingmodule.interfaces.listeners;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.PurchaseData;

public interface RequestPurchasesListener {
    void onSuccessRequestPurchases(Map<String, PurchaseData> purchasesMap);

    void onErrorRequestPurchases(String purchaseError);
}
