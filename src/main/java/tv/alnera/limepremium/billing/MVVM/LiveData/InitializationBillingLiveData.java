/*
 * Wraps billing setup as a LiveData of NetworkResponse: nothing starts until init is called, and
 * the outcome arrives later through the callback as a success flag or a failure carrying the error
 * text.
 */
package tv.alnera.limepremium.billing.MVVM.LiveData;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.billing.callBacks.SetupBillingCallBack;
import tv.alnera.limepremium.billing.controller.BillingController;
import tv.alnera.limepremium.networkConnections.NetworkResponse;

public class InitializationBillingLiveData extends LiveData<NetworkResponse> {
    private final BillingController billingController;
    private final Activity activity;

    public InitializationBillingLiveData(Activity activity, BillingController billingController) {
        this.billingController = billingController;
        this.activity = activity;

    }

    /**
     * Results are published with setValue, which LiveData accepts only on the main thread, so the
     * callbacks must run there.
     */
    public void init() {
        billingController.init(activity, new SetupBillingCallBack() {
            @Override
            public void onBillingSetupSuccess() {
                setValue(new NetworkResponse(true));
            }

            @Override
            public void onBillingSetupError(String error) {
                setValue(new NetworkResponse(false, error));
            }
        });
    }
}
