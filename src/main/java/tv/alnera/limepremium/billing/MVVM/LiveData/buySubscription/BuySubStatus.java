/*
 * Stages of a subscription purchase that are reported to the purchase observers.
 */
package tv.alnera.limepremium.billing.MVVM.LiveData.buySubscription;

public enum BuySubStatus {
    PURCHASE_START,
    PURCHASE_SUCCESS,
    PURCHASE_ERROR
}
