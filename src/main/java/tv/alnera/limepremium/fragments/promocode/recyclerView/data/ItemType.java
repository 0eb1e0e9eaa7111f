/*
 * Kinds of promo-code list rows. Each constant's ordinal doubles as the adapter's RecyclerView
 * view type.
 */
package tv.alnera.limepremium.fragments.promocode.recyclerView.data;

public enum ItemType {
    ACTIVATE_PROMO_CODE,
    SIGN_UP,
    PROMO_CODES_ITEM,
    MY_PROMO_CODE_TITLE,
}
