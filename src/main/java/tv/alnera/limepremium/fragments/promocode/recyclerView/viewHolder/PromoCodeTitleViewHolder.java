/*
 * Holder for the title row. Its layout holds all the content, so onBind sets nothing.
 */
package tv.alnera.limepremium.fragments.promocode.recyclerView.viewHolder;

import android.view.View;

import androidx.annotation.NonNull;

import tv.alnera.limepremium.fragments.promocode.recyclerView.data.PromoCodeItemData;

public class PromoCodeTitleViewHolder extends BasePromoCodeViewHolder{

    public PromoCodeTitleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(PromoCodeItemData promoCodeItemData) {

    }
}
