/*
 * Shows a list of DescriptionItemCategory rows, one per position, each inflated from the category
 * layout and bound through DescriptionCategoryViewHolder. There is a single view type, so every
 * row uses the same holder class. The constructor keeps the list it is given instead of copying
 * it, so later changes show only after the caller notifies the adapter.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.roles.recyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.data.DescriptionItemCategory;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.recyclerView.viewHolder.DescriptionCategoryViewHolder;

public class RoleDescriptionsRecyclerViewAdepter extends RecyclerView.Adapter<DescriptionCategoryViewHolder> {
    private List<DescriptionItemCategory> descriptionItemCategoryList;

    public RoleDescriptionsRecyclerViewAdepter(List<DescriptionItemCategory> descriptionItemCategoryList) {
        this.descriptionItemCategoryList = descriptionItemCategoryList;
    }

    @NonNull
    @Override
    public DescriptionCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_description_categories, parent, false);
        return new DescriptionCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DescriptionCategoryViewHolder holder, int position) {
        // Positions map one-to-one onto list indices, unlike the description adapter, which
        // reserves row 0.
        holder.onBind(descriptionItemCategoryList.get(position));
    }

    @Override
    public int getItemCount() {
        return descriptionItemCategoryList.size();
    }
}
