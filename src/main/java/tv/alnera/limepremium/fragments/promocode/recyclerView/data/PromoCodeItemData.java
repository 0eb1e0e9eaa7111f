/*
 * One row of the promo-code list. Its ItemType picks the view holder, the callback serves the
 * entry and sign-up rows, and the promo data fills promo-code rows.
 */
package tv.alnera.limepremium.fragments.promocode.recyclerView.data;

import tv.alnera.limepremium.fragments.promocode.recyclerView.PromocodeCallBack;

public class PromoCodeItemData {
    private ItemType itemType;
    private PromocodeCallBack promocodeCallBack;
    /**
     * Can be null for rows that show no code. PromoCodeItemViewHolder checks for null before
     * reading it.
     */
    private PromoCodeData promoCodeData;

    public PromoCodeItemData(ItemType itemType, PromocodeCallBack promocodeCallBack, PromoCodeData promoCodeData) {
        this.itemType = itemType;
        this.promocodeCallBack = promocodeCallBack;
        this.promoCodeData = promoCodeData;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public PromocodeCallBack getPromocodeCallBack() {
        return promocodeCallBack;
    }

    public PromoCodeData getPromoCodeData() {
        return promoCodeData;
    }
}
