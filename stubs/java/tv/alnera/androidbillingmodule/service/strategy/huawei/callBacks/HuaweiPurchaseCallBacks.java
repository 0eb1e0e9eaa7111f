// Stand-in for the billing module's HuaweiPurchaseCallBacks: outcome of a purchase in the Huawei store.
package tv.alnera.androidbillingmodule.service.strategy.huawei.callBacks;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;

public interface HuaweiPurchaseCallBacks {
    void onHuaweiPurchaseSuccess(PurchaseData purchaseData, Map<String, PurchaseData> activeSubscriptions);

    void onHuaweiPurchaseError(String errorMessage, EnumPurchaseState paymentService);
}
