/*
 * Wraps the billing library behind one entry point that picks a payment service and uses it for
 * every later call. init creates the library with the activity and runs service verification,
 * whose callback chooses Google or Huawei and sets the subscription pack name. It then starts
 * setup through BillingSetupModel with the stored service. The other methods read the stored
 * service and library, so init must run first. Each call to requestSubscriptions or
 * setPurchaseListener builds a new model object.
 */
package tv.alnera.limepremium.billing.controller;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import tv.alnera.androidbillingmodule.LimeBillingServices;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.SkuDetailData;
import tv.alnera.limepremium.billing.Installers;
import tv.alnera.limepremium.billing.SubsPack;
import tv.alnera.limepremium.billing.callBacks.PurchaseBillingCallBack;
import tv.alnera.limepremium.billing.callBacks.RequestSubsBillingCallBack;
import tv.alnera.limepremium.billing.callBacks.SetupBillingCallBack;
import tv.alnera.limepremium.billing.model.BillingPurchaseModel;
import tv.alnera.limepremium.billing.model.BillingRequestSubsModel;
import tv.alnera.limepremium.billing.model.BillingSetupModel;

public class BillingController {
    private LimeBillingServices limeBillingServices;
    private EnumPaymentService enumPaymentService;
    /**
     * Kept from init so that BillingRequestSubsModel gets a context.
     */
    private Context context;

    public void init(final Activity activity, final SetupBillingCallBack setupBillingCallBack) {
        limeBillingServices = new LimeBillingServices(activity);
        context = activity;
        limeBillingServices.getControllerVerify().verifyAllServices(statusMap -> {
            // The store that installed the app decides first; the verification result is used only
            // when the installer is neither Google nor Huawei.
            final Installers.InstallerEnum installerEnum = Installers.getInstaller(activity);
            if (installerEnum == Installers.InstallerEnum.GOOGLE) {
                enumPaymentService = EnumPaymentService.google;
            } else if (installerEnum == Installers.InstallerEnum.HUAWEI) {
                enumPaymentService = EnumPaymentService.huawei;
            } else {
                // Example: with an unknown installer, Google unavailable and Huawei available,
                // Huawei is chosen; with neither available, it falls back to Google.
                if (statusMap.get(EnumPaymentService.google)) {
                    enumPaymentService = EnumPaymentService.google;
                } else if (statusMap.get(EnumPaymentService.huawei)) {
                    enumPaymentService = EnumPaymentService.huawei;
                } else {
                    enumPaymentService = EnumPaymentService.google;
                }
            }
            if (enumPaymentService == EnumPaymentService.google) {
                SubsPack.subPackName = "subs_packs";
            } else {
                SubsPack.subPackName = "h_subs_packs";
            }
        });
        // Reads the service field as set by the verification callback; setup success or failure is
        // reported to setupBillingCallBack.
        new BillingSetupModel(setupBillingCallBack).init(limeBillingServices, enumPaymentService);
    }

    public void requestSubscriptions(List<String> purchaseIds, RequestSubsBillingCallBack requestSubsBillingCallBack) {
        new BillingRequestSubsModel(context, limeBillingServices, enumPaymentService, requestSubsBillingCallBack).requestSubscriptions(purchaseIds);
    }

    public void buySubscription(String sku) {
        limeBillingServices.launchBuySubscription(enumPaymentService, sku);
    }

    public void setPurchaseListener(PurchaseBillingCallBack purchaseBillingCallBack) {
        // Each call registers a new purchase model with the library for the current service.
        new BillingPurchaseModel().setPurchaseListener(limeBillingServices, enumPaymentService, purchaseBillingCallBack);
    }

    public SkuDetailData getSkuDetailData(String sku) {
        return limeBillingServices.getSkuDetailDataBySku(enumPaymentService, sku);
    }

    public EnumPaymentService getEnumPaymentService() {
        return enumPaymentService;
    }
}
