/*
 * Receives the outcome of a promo-code activation: parsed data on success, or a message and a
 * numeric code.
 */
package tv.alnera.limepremium.fragments.promocode.network.activatePromoCode;

public interface ActivatePromoCodeCallback {

    void onSuccessActivatePromoCode(ActivatePromoCodeData activatePromoCodeData);

    void onErrorLoadPromoCode(String errorMessage, int code);
}
