/*
 * Feeds the shared pack list from SubscriptionElementsData into item_subscribe_inside_player
 * cards, one card per pack. Each bind hands the holder its pack and position, the config itself,
 * and one LogoMng built in the constructor from the config's context.
 */
package tv.alnera.limepremium.fragments.subscriptionItems.list;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.subscriptionItems.list.holders.SubscriptionsEmptyPlayerViewHolder;

public class SubscriptionsEmptyPlayerRecyclerViewAdapter extends RecyclerView.Adapter<SubscriptionsEmptyPlayerViewHolder> {

    private final SubscriptionElementsData subscriptionElementsData;

    private final LogoMng logoMng;

    public SubscriptionsEmptyPlayerRecyclerViewAdapter(SubscriptionElementsData subscriptionElementsData) {
        logoMng = new LogoMng(subscriptionElementsData.getContext());
        this.subscriptionElementsData = subscriptionElementsData;
    }

    @NonNull
    @Override
    public SubscriptionsEmptyPlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subscribe_inside_player, parent,false);
        return new SubscriptionsEmptyPlayerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionsEmptyPlayerViewHolder holder, int position) {
        // A Handler on the calling thread's looper removes the holder's description pre-draw
        // listener 1000 ms later, so text trimming runs only for about a second after each bind.
        holder.bind(subscriptionElementsData.getPackDataArrayList().get(position), position, logoMng, subscriptionElementsData);
        Handler handler = new Handler();
        handler.postDelayed(holder::removeObserver, 1000);
    }

    @Override
    public int getItemCount() {
        return subscriptionElementsData.getPackDataArrayList().size();
    }
}
