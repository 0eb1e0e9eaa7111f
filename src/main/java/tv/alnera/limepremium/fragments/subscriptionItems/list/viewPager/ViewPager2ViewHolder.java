/*
 * Builds the content of the pager's only page, which is a RecyclerView laid out as a grid of one
 * or two columns. onBind first picks the column count from the container width already stored in
 * SubscriptionElementsData and writes that count back to the data object. It then installs the
 * grid layout manager, adjusts the list's margins for that count and attaches a new
 * SubscriptionsEmptyPlayerRecyclerViewAdapter built from the same data.
 */
package tv.alnera.limepremium.fragments.subscriptionItems.list.viewPager;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.Utils.SizesUtil;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubscriptionElementsData;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubscriptionsEmptyPlayerRecyclerViewAdapter;

public class ViewPager2ViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    private SubscriptionsEmptyPlayerRecyclerViewAdapter subscriptionsEmptyPlayerRecyclerViewAdapter;

    public ViewPager2ViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
    }

    public void onBind(SubscriptionElementsData subscriptionElementsData) {
        subscriptionElementsData.setSpanCount(calculateSpanCount(subscriptionElementsData));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(subscriptionElementsData.getContext(), subscriptionElementsData.getSpanCount());
        recyclerView.setLayoutManager(gridLayoutManager);
        setMargins(subscriptionElementsData.getContext(), subscriptionElementsData.getSpanCount());
        // A new layout manager and adapter are created on every bind, so nothing from a previous
        // bind carries over.
        subscriptionsEmptyPlayerRecyclerViewAdapter = new SubscriptionsEmptyPlayerRecyclerViewAdapter(subscriptionElementsData);
        recyclerView.setAdapter(subscriptionsEmptyPlayerRecyclerViewAdapter);
    }

    private int calculateSpanCount(SubscriptionElementsData subscriptionElementsData) {
        // Two columns need twice the converted 300 to be strictly below the width. For example, if
        // calculateDpToPx returns 600, a width of 1440 gives 1200 < 1440 and two columns, while a
        // width of 1200 gives one column.
        if (SizesUtil.calculateDpToPx(subscriptionElementsData.getContext(), 300) * 2 < subscriptionElementsData.getWidthContainer()) {
            return 2;
        } else {
            return 1;
        }
    }

    private void setMargins(Context context, int spanCount) {
        // The cast throws ClassCastException unless the list's parent is a ConstraintLayout. Two
        // columns add a converted top margin of 10, and one column keeps the top at 0; the sides
        // are 10 and the bottom is 0 in both cases.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        if (spanCount > 1) {
            layoutParams.setMargins(
                    SizesUtil.calculateDpToPx(context,10),
                    SizesUtil.calculateDpToPx(context,10),
                    SizesUtil.calculateDpToPx(context,10),
                    0);
        } else {
            layoutParams.setMargins(
                    SizesUtil.calculateDpToPx(context,10),
                    0,
                    SizesUtil.calculateDpToPx(context,10),
                    0);
        }
        recyclerView.setLayoutParams(layoutParams);
    }
}
