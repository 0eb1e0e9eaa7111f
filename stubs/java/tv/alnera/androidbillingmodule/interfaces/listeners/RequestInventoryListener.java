// Stand-in for the billing module's RequestInventoryListener: result of an inventory (SKU details) request.
package tv.alnera.androidbillingmodule.interfaces.listeners;

import java.util.Map;

import tv.alnera.androidbillingmodule.service.SkuDetailData;

public interface RequestInventoryListener {
    void onSuccessRequestInventory(Map<String, SkuDetailData> skuDetailsMap);

    void onErrorRequestInventory(String error);
}
