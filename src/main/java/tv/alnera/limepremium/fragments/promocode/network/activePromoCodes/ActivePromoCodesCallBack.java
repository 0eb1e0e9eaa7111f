/*
 * Callback for loading active promo codes: one method receives the parsed list, and the other
 * receives an error message and code.
 */
package tv.alnera.limepremium.fragments.promocode.network.activePromoCodes;

import java.util.List;

import tv.alnera.limepremium.fragments.promocode.recyclerView.data.PromoCodeData;

public interface ActivePromoCodesCallBack {

    void onSuccessLoadActivePromoCodes (List<PromoCodeData> activePromoCodes);

    void onErrorLoadActivePromoCodes (String errorMessage, int errorCode);
}
