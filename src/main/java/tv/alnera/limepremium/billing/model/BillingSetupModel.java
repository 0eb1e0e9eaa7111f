/*
 * Starts billing setup for one payment service and forwards the outcome to a SetupBillingCallBack.
 * init registers this object as the Google setup callbacks when the service is google and as the
 * Huawei ones for any other value. It then asks the library to start that service. Google and
 * Huawei successes and errors map onto the same two app callbacks.
 */
package tv.alnera.limepremium.billing.model;

import tv.alnera.androidbillingmodule.LimeBillingServices;
import tv.alnera.androidbillingmodule.service.EnumPaymentService;
import tv.alnera.androidbillingmodule.service.strategy.SetupBillingInterfaces;
import tv.alnera.androidbillingmodule.service.strategy.google.callBacks.GoogleSetupCallBacks;
import tv.alnera.androidbillingmodule.service.strategy.huawei.callBacks.HuaweiSetupCallBacks;
import tv.alnera.limepremium.billing.callBacks.SetupBillingCallBack;

public class BillingSetupModel implements HuaweiSetupCallBacks, GoogleSetupCallBacks {

    private final SetupBillingCallBack setupBillingCallBack;

    public BillingSetupModel(SetupBillingCallBack setupBillingCallBack) {
        this.setupBillingCallBack = setupBillingCallBack;
    }

    public void init(LimeBillingServices limeBillingServices, EnumPaymentService enumPaymentService) {
        // A null service takes the Huawei branch, because only an exact match with google selects
        // the Google callbacks.
        final SetupBillingInterfaces setupBillingInterfaces = (enumPaymentService == EnumPaymentService.google) ?
                new SetupBillingInterfaces.Builder()
                        .setGoogleSetupCallBacks(this)
                        .build() :
                new SetupBillingInterfaces.Builder()
                        .setHuaweiSetupCallBacks(this)
                        .build();
        limeBillingServices.getControllerInitial().initService(setupBillingInterfaces);
    }

    @Override
    public void onBillingSetupFinishedSuccess() {
        setupBillingCallBack.onBillingSetupSuccess();
    }

    @Override
    public void onBillingSetupFinishedError(String billingError) {
        setupBillingCallBack.onBillingSetupError(billingError);
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onHuaweiSetupFinishSuccess() {
        setupBillingCallBack.onBillingSetupSuccess();
    }

    @Override
    public void onHuaweiSetupFinishError(String huaweiInitError) {
        setupBillingCallBack.onBillingSetupError(huaweiInitError);
    }
}
