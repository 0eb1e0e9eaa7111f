/*
 * Hands out lazily built billing LiveData objects that all share one BillingController created
 * with the ViewModel, so setup, subscription lookup and purchase run against the same controller.
 * Each getter builds its object on first use and returns that same instance afterwards, so it
 * lives as long as the ViewModel.
 */
package tv.alnera.limepremium.billing.MVVM;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import tv.alnera.limepremium.billing.MVVM.LiveData.InitializationBillingLiveData;
import tv.alnera.limepremium.billing.MVVM.LiveData.RequestSubscriptionsLiveData;
import tv.alnera.limepremium.billing.MVVM.LiveData.buySubscription.BuySubscriptionLiveData;
import tv.alnera.limepremium.billing.controller.BillingController;

public class BillingViewModel extends AndroidViewModel {
    private final BillingController billingController;
    private InitializationBillingLiveData initializationBillingLiveData;
    private RequestSubscriptionsLiveData requestSubscriptionsLiveData;
    private BuySubscriptionLiveData buySubscriptionLiveData;

    public BillingViewModel(@NonNull Application application) {
        super(application);

        billingController = new BillingController();
    }

    /**
     * The activity is captured only on the first call; activities passed later are ignored because
     * the existing instance is returned.
     */
    public InitializationBillingLiveData getBillingInitializer(Activity callerActivity) {
        if (initializationBillingLiveData == null) {
            initializationBillingLiveData = new InitializationBillingLiveData(callerActivity, billingController);
        }
        return initializationBillingLiveData;
    }

    public RequestSubscriptionsLiveData getRequesterSubscriptions() {
        if (requestSubscriptionsLiveData == null) {
            requestSubscriptionsLiveData = new RequestSubscriptionsLiveData(billingController);
        }
        return requestSubscriptionsLiveData;
    }

    /**
     * The subscription listener is registered once, when the object is first built, so repeated
     * calls do not register it again.
     */
    public BuySubscriptionLiveData getSubscriber() {
        if (buySubscriptionLiveData == null) {
            buySubscriptionLiveData = new BuySubscriptionLiveData(billingController);
            buySubscriptionLiveData.setSubscriptionListener();
        }
        return buySubscriptionLiveData;
    }

}
