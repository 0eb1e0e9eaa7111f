/*
 * Receives the result of loading subscriptions: product details and the user's purchases, both
 * keyed by string id, or an error message.
 */
package tv.alnera.limepremium.billing.callBacks;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.SkuDetailData;

public interface RequestSubsBillingCallBack {
    void requestSubsSuccess(Map<String, SkuDetailData> skuDetailDataMap, Map<String, PurchaseData> purchasesMap);

    void requestSubsError(String error);
}
