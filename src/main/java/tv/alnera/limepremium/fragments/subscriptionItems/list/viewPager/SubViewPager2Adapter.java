/*
 * Supplies the pager with a single page that hosts the subscription grid. On each bind it stores
 * the current display height and width in the shared SubscriptionElementsData. It then hands that
 * same object to the view holder, which sizes its grid from those values.
 */
package tv.alnera.limepremium.fragments.subscriptionItems.list.viewPager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.Utils.SizesUtil;
import tv.alnera.limepremium.fragments.subscriptionItems.list.SubscriptionElementsData;

public class SubViewPager2Adapter extends RecyclerView.Adapter<ViewPager2ViewHolder> {
    private final SubscriptionElementsData subscriptionElementsData;

    public SubViewPager2Adapter(SubscriptionElementsData subscriptionElementsData) {
        this.subscriptionElementsData = subscriptionElementsData;
    }

    @Override
    public ViewPager2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_view_pager2_item, parent, false);
        return new ViewPager2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewPager2ViewHolder holder, int position) {
        // The width must be stored before holder.onBind, because the holder picks its column count
        // from getWidthContainer.
        subscriptionElementsData.setHeightContainer(
                SizesUtil.getDisplayHeight(subscriptionElementsData.getContext())
        );
        subscriptionElementsData.setWidthContainer(
                SizesUtil.getDisplayWidth(subscriptionElementsData.getContext())
        );
        holder.onBind(subscriptionElementsData);
    }

    @Override
    public int getItemCount() {
        // A fixed count of one means the pager only ever shows one page, built at position 0.
        return 1;
    }
}
