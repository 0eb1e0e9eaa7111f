/*
 * Binds the card row by wrapping the constructor's single PackData in a one-element list. It
 * describes that list with an ABOUT_SUB style builder sized to the whole display and shows it in a
 * horizontal nested RecyclerView. The bound ItemValue's own pack is not read; it is only passed on
 * to the base onBind.
 */
package tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.viewHolders;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.Utils.SizesUtil;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.ItemValue;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubsStyleLayoutEnum;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubscriptionElementsData;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubscriptionsEmptyPlayerRecyclerViewAdapter;

public class CardViewHolder extends ViewHolderBase{

    private final RecyclerView recyclerView;

    private final Context context;
    private final boolean isTablet;
    private final PackData packData;

    public CardViewHolder(@NonNull View itemView, Context context, boolean isTablet, PackData packData) {
        super(itemView);
        this.context = context;
        this.isTablet = isTablet;
        this.packData = packData;
        // The inflated layout must have a view with id recycler_view. If it does not, this is null
        // and onBind fails when it calls setLayoutManager.
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onBind(ItemValue itemValue) {
        // This local list shadows the field. It is rebuilt on every bind, so the nested adapter
        // always receives exactly one pack.
        ArrayList <PackData> packData = new ArrayList<>();
        packData.add(this.packData);
        SubscriptionElementsData subscriptionElementsData = new SubscriptionElementsData.Builder()
                .setSubStyleLayoutEnum(SubsStyleLayoutEnum.ABOUT_SUB)
                .setIsTablet(isTablet)
                .setContext(context)
                .setPackDataArrayList(packData)
                .setHeightContainer(SizesUtil.getDisplayHeight(context))
                .setWidthContainer(SizesUtil.getDisplayWidth(context))
                .build();

        SubscriptionsEmptyPlayerRecyclerViewAdapter SubscriptionsEmptyPlayerRecyclerViewAdapter = new SubscriptionsEmptyPlayerRecyclerViewAdapter(subscriptionElementsData);
        // The false argument means no reverse layout, so the cards run in normal order along the
        // horizontal axis.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        // This tells RecyclerView that changes to the adapter's content will not change the
        // RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(SubscriptionsEmptyPlayerRecyclerViewAdapter);
        super.onBind(itemValue);
    }
}
