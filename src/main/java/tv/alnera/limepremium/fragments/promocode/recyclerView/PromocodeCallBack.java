/*
 * Click callbacks from the promo-code rows: one for the activate button with the entered code, and
 * one for the sign-up request.
 */
package tv.alnera.limepremium.fragments.promocode.recyclerView;

import android.view.View;

public interface PromocodeCallBack {
    void onActivateClick (View view, String promoCode);

    void onAuthClick ();
}
