/*
 * Item kinds for the purchase-screen list, each carrying a numeric id.
 */
package tv.alnera.limepremium.fragments.sub.buySubscriptionWindow;

public enum ItemEnum {
    CARD_VIEW(0),
    PROMO_PERIOD_VIEW(1),
    TEXT_OFFER_VIEW(3),
    DEFAULT(4);

    public int id;

    ItemEnum (int id) {
        this.id = id;
    }
}
