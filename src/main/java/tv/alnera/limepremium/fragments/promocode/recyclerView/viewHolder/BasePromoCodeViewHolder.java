/*
 * Common base for the promo-code list holders. It lets the adapter bind any row through one
 * abstract onBind that takes the whole item.
 */
package tv.alnera.limepremium.fragments.promocode.recyclerView.viewHolder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.fragments.promocode.recyclerView.data.PromoCodeItemData;

public abstract class BasePromoCodeViewHolder extends RecyclerView.ViewHolder {
    public BasePromoCodeViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    public abstract void onBind(PromoCodeItemData promoCodeItemData);
}
