/*
 * Reports whether billing service setup succeeded, or why it failed.
 */
package tv.alnera.limepremium.billing.callBacks;

public interface SetupBillingCallBack {
    void onBillingSetupSuccess();

    void onBillingSetupError(String error);
}
