/*
 * Shows a mixed list of promo-code rows in a RecyclerView. getItemViewType returns each item's
 * ItemType ordinal as its view type. onCreateViewHolder maps that number back to a layout and the
 * matching BasePromoCodeViewHolder subclass, and onBindViewHolder passes the item to that holder's
 * onBind. The constructor keeps the list reference it is given, so later changes to that list
 * appear here once the adapter is notified.
 */
package tv.alnera.limepremium.fragments.promocode.recyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.promocode.recyclerView.data.ItemType;
import tv.alnera.limepremium.fragments.promocode.recyclerView.data.PromoCodeItemData;
import tv.alnera.limepremium.fragments.promocode.recyclerView.viewHolder.BasePromoCodeViewHolder;
import tv.alnera.limepremium.fragments.promocode.recyclerView.viewHolder.EnterPromoCodeViewHolder;
import tv.alnera.limepremium.fragments.promocode.recyclerView.viewHolder.PromoCodeItemViewHolder;
import tv.alnera.limepremium.fragments.promocode.recyclerView.viewHolder.PromoCodeTitleViewHolder;
import tv.alnera.limepremium.fragments.promocode.recyclerView.viewHolder.SignUpViewHolder;

public class PromoCodeRecyclerViewAdapter extends RecyclerView.Adapter<BasePromoCodeViewHolder> {

    /**
     * List order is screen order, and RecyclerView positions index straight into it.
     */
    private final List<PromoCodeItemData> promoCodeItemDataList;

    public PromoCodeRecyclerViewAdapter(List<PromoCodeItemData> promoCodeItemDataList) {
        this.promoCodeItemDataList = promoCodeItemDataList;
    }

    @NonNull
    @Override
    public BasePromoCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // viewType is the ordinal from getItemViewType. Only PromoCodeItemViewHolder also gets the
        // parent's Context, which it needs to read a string resource.
        if (viewType == ItemType.ACTIVATE_PROMO_CODE.ordinal()){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.enter_promo_code_item, parent, false);
            return new EnterPromoCodeViewHolder(itemView);
        } else if (viewType == ItemType.SIGN_UP.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_up_item, parent, false);
            return new SignUpViewHolder(itemView);
        } else if (viewType == ItemType.PROMO_CODES_ITEM.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_code_item, parent, false);
            return new PromoCodeItemViewHolder(itemView, parent.getContext());
        } else {
            // Every view type not matched above falls through to the title layout. In practice
            // that is MY_PROMO_CODE_TITLE, but any ItemType constant added later also lands here
            // unless it gets its own branch.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_code_title, parent, false);
            return new PromoCodeTitleViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an item of type SIGN_UP returns 1, which onCreateViewHolder maps to
        // SignUpViewHolder.
        return promoCodeItemDataList.get(position).getItemType().ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull BasePromoCodeViewHolder holder, int position) {
        // Holders are recycled across positions, so each onBind call must set everything its row
        // shows from the item passed here.
        holder.onBind(promoCodeItemDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return promoCodeItemDataList.size();
    }
}
