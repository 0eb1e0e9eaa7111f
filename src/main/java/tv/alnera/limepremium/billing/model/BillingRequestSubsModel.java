/*
 * Loads subscription products and the user's purchases in two chained library calls, then
 * validates both and reports them together. requestSubscriptions asks for inventory. The inventory
 * success stores the product details and asks for purchases. The purchase success runs
 * SubscriptionValidation over both maps and hands them to the callback. An error at either step
 * ends the chain with requestSubsError.
 */
package tv.alnera.limepremium.billing.model;

import android.content.Context;

import java.util.List;
import java.util.Map;

import tv.alnera.androidbillingmodule.LimeBillingServices;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestInventoryListener;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.SkuDetailData;
import tv.alnera.limepremium.billing.SubscriptionValidation;
import tv.alnera.limepremium.billing.callBacks.RequestSubsBillingCallBack;

public class BillingRequestSubsModel implements RequestInventoryListener, RequestPurchasesListener {

    private final Context context;
    /**
     * Set only by the inventory success. It holds the product details until the purchases arrive,
     * and stays null if requestPurchases is called on its own.
     */
    private Map<String, SkuDetailData> skuDetailsMap;
    private final LimeBillingServices limeBillingServices;
    private final EnumPaymentService enumPaymentService;
    private final RequestSubsBillingCallBack requestSubsBillingCallBack;

    public BillingRequestSubsModel(Context context, LimeBillingServices limeBillingServices, EnumPaymentService enumPaymentService, RequestSubsBillingCallBack requestSubsBillingCallBack) {
        this.context = context;
        this.enumPaymentService = enumPaymentService;
        this.limeBillingServices = limeBillingServices;
        this.requestSubsBillingCallBack = requestSubsBillingCallBack;
    }

    public void requestSubscriptions(List<String> purchaseIds) {
        limeBillingServices.requestInventoryFrom(enumPaymentService, purchaseIds, this);
    }

    /**
     * Skips the inventory step.
     */
    public void requestPurchases() {
        limeBillingServices.requestPurchases(enumPaymentService, this);
    }

    @Override
    public void onSuccessRequestInventory(Map<String, SkuDetailData> skuDetailsMap) {
        this.skuDetailsMap = skuDetailsMap;
        // The second request starts here so that the product details are already stored when the
        // purchases come back.
        limeBillingServices.requestPurchases(enumPaymentService, this);
    }

    @Override
    public void onErrorRequestInventory(String error) {
        if (requestSubsBillingCallBack != null) requestSubsBillingCallBack.requestSubsError(error);
    }

    @Override
    public void onSuccessRequestPurchases(Map<String, PurchaseData> purchasesMap) {
        // With a null callback nothing is reported, and validation is skipped as well.
        if (requestSubsBillingCallBack != null) {
            new SubscriptionValidation().validate(context, purchasesMap, skuDetailsMap);
            requestSubsBillingCallBack.requestSubsSuccess(skuDetailsMap, purchasesMap);
        }
    }

    @Override
    public void onErrorRequestPurchases(String purchaseError) {
        if (requestSubsBillingCallBack != null) {
            requestSubsBillingCallBack.requestSubsError(purchaseError);
        }
    }
}
