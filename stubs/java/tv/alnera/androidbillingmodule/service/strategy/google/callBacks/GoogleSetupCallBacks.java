// Stand-in for the billing module's GoogleSetupCallBacks: outcome of the Google store set-up.
package tv.alnera.androidbillingmodule.service.strategy.google.callBacks;

public interface GoogleSetupCallBacks {
    void onBillingSetupFinishedSuccess();

    void onBillingSetupFinishedError(String billingError);

    void onBillingServiceDisconnected();
}
