/*
 * Card layout styles that select sizing and margins in the holder.
 */
package tv.alnera.limepremium.fragments.subscriptionItems.list;

public enum SubsStyleLayoutEnum {
    EMPTY_PLAYER,
    SUBSCRIPTIONS,
    ABOUT_SUB
}
