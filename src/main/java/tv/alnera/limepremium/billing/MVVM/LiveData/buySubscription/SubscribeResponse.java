/*
 * Read-only result of one purchase step. The status is always set, and the other fields are filled
 * only by the constructor that matches that status.
 */
package tv.alnera.limepremium.billing.MVVM.LiveData.buySubscription;

import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.PurchaseData;

public class SubscribeResponse {

    private String errorMessage;
    private final BuySubStatus buySubStatus;
    private PurchaseData purchaseData;
    private EnumPurchaseState purchaseState;

    public SubscribeResponse(BuySubStatus buySubStatus) {
        this.buySubStatus = buySubStatus;
    }

    /**
     * Used for success; the error message and purchase state stay null.
     */
    public SubscribeResponse(BuySubStatus buySubStatus, PurchaseData purchaseData) {
        this.buySubStatus = buySubStatus;
        this.purchaseData = purchaseData;
    }

    /**
     * Used for errors, so the purchase data stays null. The state comes before the message here,
     * the reverse of onPurchaseError's argument order.
     */
    public SubscribeResponse(BuySubStatus buySubStatus, EnumPurchaseState purchaseState ,String error) {
        this.errorMessage = error;
        this.buySubStatus = buySubStatus;
        this.purchaseState = purchaseState;
    }


    public String getErrorMessage() {
        return errorMessage;
    }

    public BuySubStatus getBuySubStatus() {
        return buySubStatus;
    }

    public PurchaseData getPurchaseData() {
        return purchaseData;
    }

    public EnumPurchaseState getPurchaseState() {
        return purchaseState;
    }
}
