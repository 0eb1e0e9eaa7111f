// Stand-in for the billing module's LimeBillingServices, the entry point of its store abstraction. It acts
// as an unpaid device: the Google store is present and sets up, the Huawei store is absent; the store offers
// no SKU and the account owns no purchase, so inventory and purchases come back empty, SKU details are null
// and a purchase cannot start. Only test code (in this package) can stock the store, through the two maps.
package tv.alnera.androidbillingmodule;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import tv.alnera.androidbillingmodule.interfaces.listeners.RequestInventoryListener;
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener;
import tv.alnera.androidbillingmodule.interfaces.listeners.VerifyServicesListener;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.SkuDetailData;
import tv.alnera.androidbillingmodule.service.strategy.SetupBillingInterfaces;
import tv.alnera.androidbillingmodule.service.strategy.google.callBacks.GooglePurchaseCallBacks;
import tv.alnera.androidbillingmodule.service.strategy.huawei.callBacks.HuaweiPurchaseCallBacks;

public class LimeBillingServices {

    /** SKUs the store offers, by SKU. No app code can reach it; it stays empty unless a test fills it. */
    static final Map<String, SkuDetailData> offeredSkus = new HashMap<>();
    /** Purchases the store account owns, by SKU. Grows only by buying an offered SKU, or by a test. */
    static final Map<String, PurchaseData> ownedPurchases = new HashMap<>();

    private final Activity activity;
    /** SKU details found by the last inventory request; purchases are looked up here. */
    private final Map<String, SkuDetailData> inventory = new HashMap<>();
    private GooglePurchaseCallBacks googlePurchaseCallBacks;
    private HuaweiPurchaseCallBacks huaweiPurchaseCallBacks;

    public LimeBillingServices(Activity activity) {
        this.activity = activity;
    }

    public ControllerVerify getControllerVerify() {
        return new ControllerVerify();
    }

    public ControllerInitial getControllerInitial() {
        return new ControllerInitial();
    }

    public void requestInventoryFrom(EnumPaymentService service, List<String> skuIds, RequestInventoryListener listener) {
        if (!isAvailable(service)) {
            listener.onErrorRequestInventory(service + " store is unavailable");
            return;
        }
        inventory.clear();
        for (String sku : skuIds) {
            if (offeredSkus.containsKey(sku)) {
                inventory.put(sku, offeredSkus.get(sku));
            }
        }
        listener.onSuccessRequestInventory(new HashMap<>(inventory));
    }

    public void requestPurchases(EnumPaymentService service, RequestPurchasesListener listener) {
        if (!isAvailable(service)) {
            listener.onErrorRequestPurchases(service + " store is unavailable");
            return;
        }
        listener.onSuccessRequestPurchases(new HashMap<>(ownedPurchases));
    }

    public SkuDetailData getSkuDetailDataBySku(EnumPaymentService service, String sku) {
        return inventory.get(sku);
    }

    /**
     * Only a SKU found by the last inventory request can be bought; anything else reports that billing is
     * unavailable, through the purchase callbacks of the given store.
     */
    public void launchBuySubscription(EnumPaymentService service, String sku) {
        final boolean google = service == EnumPaymentService.google;
        if (!isAvailable(service) || !inventory.containsKey(sku)) {
            final String error = "Billing unavailable for " + sku;
            if (google && googlePurchaseCallBacks != null) {
                googlePurchaseCallBacks.onPurchaseUpdateError(error, EnumPurchaseState.GOOGLE_BILLING_UNAVAILABLE);
            } else if (!google && huaweiPurchaseCallBacks != null) {
                huaweiPurchaseCallBacks.onHuaweiPurchaseError(error, EnumPurchaseState.ITEM_NOT_SUPPORT);
            }
            return;
        }
        final String token = UUID.randomUUID().toString();
        final String packageName = activity.getPackageName();
        final String originJson = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token
                + "\",\"packageName\":\"" + packageName + "\",\"purchaseTime\":" + System.currentTimeMillis() + "}";
        final PurchaseData purchaseData = new PurchaseData(sku, token, packageName, originJson, "");
        ownedPurchases.put(sku, purchaseData);
        if (google && googlePurchaseCallBacks != null) {
            googlePurchaseCallBacks.onAcknowledgePurchaseStart();
            googlePurchaseCallBacks.onPurchaseAcknowledgeSuccess(purchaseData, new HashMap<>(ownedPurchases));
        } else if (!google && huaweiPurchaseCallBacks != null) {
            huaweiPurchaseCallBacks.onHuaweiPurchaseSuccess(purchaseData, new HashMap<>(ownedPurchases));
        }
    }

    public <T extends GooglePurchaseCallBacks & HuaweiPurchaseCallBacks> void setPurchaseCallBack(EnumPaymentService service, T callBacks) {
        if (service == EnumPaymentService.google) {
            googlePurchaseCallBacks = callBacks;
        } else {
            huaweiPurchaseCallBacks = callBacks;
        }
    }

    private static boolean isAvailable(EnumPaymentService service) {
        return service == EnumPaymentService.google;
    }

    public class ControllerVerify {
        /**
         * Reports every store's availability synchronously, before returning.
         */
        public void verifyAllServices(VerifyServicesListener listener) {
            final Map<EnumPaymentService, Boolean> statusMap = new HashMap<>();
            for (EnumPaymentService service : EnumPaymentService.values()) {
                statusMap.put(service, isAvailable(service));
            }
            listener.onServicesVerified(statusMap);
        }
    }

    public class ControllerInitial {
        /**
         * Sets up each store whose callbacks are given and reports on the calling thread: the Google
         * store sets up, the absent Huawei store fails.
         */
        public void initService(SetupBillingInterfaces setupBillingInterfaces) {
            if (setupBillingInterfaces.getGoogleSetupCallBacks() != null) {
                setupBillingInterfaces.getGoogleSetupCallBacks().onBillingSetupFinishedSuccess();
            }
            if (setupBillingInterfaces.getHuaweiSetupCallBacks() != null) {
                setupBillingInterfaces.getHuaweiSetupCallBacks().onHuaweiSetupFinishError("huawei store is unavailable");
            }
        }
    }
}
