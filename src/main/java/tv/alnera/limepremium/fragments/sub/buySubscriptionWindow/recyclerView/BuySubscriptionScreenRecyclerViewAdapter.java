/*
 * Fills the subscription-purchase list from a list of ItemValue rows. For each row,
 * getItemViewType reads the id of the row's ItemEnum, and onCreateViewHolder turns that id into a
 * layout and a matching holder. onBindViewHolder then passes the row's ItemValue to that holder's
 * onBind. The same PackData, tablet flag and scale go to every holder that needs them, and all
 * channel holders share one LogoMng.
 */
package tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.viewHolders.CardViewHolder;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.viewHolders.ViewHolderAboutSubscription;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.viewHolders.ViewHolderBase;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.viewHolders.ViewHolderChannels;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.viewHolders.ViewHolderDescription;

public class BuySubscriptionScreenRecyclerViewAdapter extends RecyclerView.Adapter <ViewHolderBase>{

    private final PackData packData;
    /**
     * The adapter stores this list as given. The item count and view types are read straight from
     * it, so any change to the list must be followed by a RecyclerView notify call.
     */
    private final ArrayList<ItemValue> itemValues;
    private final LogoMng logoMng;

    /**
     * These values must match the ItemEnum ids returned by getItemViewType. Id 2 has no case in
     * the switch, so, like 4 or any other unmatched id, it falls through to the channel row.
     */
    private final int PROMO_PERIOD_VIEW = 1;
    private final int CARD_VIEW = 0;
    private final int DESCRIPTION_COST_VIEW = 2;
    private final int TEXT_OFFER_VIEW = 3;
    private final int DEFAULT = 4;

    /**
     * Used only by the promo holder to turn tablet dp sizes into pixels.
     */
    private final float scale;
    private final boolean isTablet;

    public BuySubscriptionScreenRecyclerViewAdapter(Context context, ArrayList<ItemValue> itemValues, boolean isTablet, float scale, PackData packData) {
        this.itemValues = itemValues;
        // One LogoMng is built per adapter from the given context and shared by every
        // ViewHolderChannels this adapter creates.
        this.logoMng = new LogoMng(context);
        this.isTablet = isTablet;
        this.scale = scale;
        this.packData = packData;
    }

    @Override
    public ViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        switch (viewType){
            case CARD_VIEW:
                // This layout must contain the nested RecyclerView that CardViewHolder looks up
                // and fills.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_recycler_view, parent, false);
                return new CardViewHolder(view, parent.getContext(), isTablet, packData);
            case PROMO_PERIOD_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linear_layout_subscribe_fragment_item_promo_period, parent, false);
                return new ViewHolderAboutSubscription(view, isTablet, scale);
            case TEXT_OFFER_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linear_layout_subscribe_fragment_item_desciption, parent, false);
                return new ViewHolderDescription(view, parent.getContext(), packData);
            case DEFAULT:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_fragment_item, parent, false);
                return new ViewHolderChannels(view, logoMng);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderBase holder, int position) {
        // The position indexes itemValues directly, so it must fall within 0 to size-1.
        ItemValue itemValue = itemValues.get(position);

        holder.onBind(itemValue);
    }

    @Override
    public int getItemCount() {
        return itemValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a row whose enum id is 1 maps to PROMO_PERIOD_VIEW and gets a
        // ViewHolderAboutSubscription.
        return itemValues.get(position).getItemEnum().id;
    }
}
