/*
 * Feeds a RecyclerView with one full-description row followed by one row per category from a
 * DescriptionData. getItemViewType gives position 0 the description type and every later position
 * the category type. onCreateViewHolder inflates the layout that matches the type, and
 * onBindViewHolder calls whichever onBind overload of DescriptionViewHolderBase fits the position.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.recyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.data.DescriptionData;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.recyclerView.viewHolder.DescriptionCategoryViewHolder;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.recyclerView.viewHolder.DescriptionViewHolder;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.recyclerView.viewHolder.DescriptionViewHolderBase;

public class DescriptionRecyclerViewAdapter extends RecyclerView.Adapter<DescriptionViewHolderBase> {
    /**
     * View type codes; ITEM_FULL_DESCRIPTION is returned only for position 0.
     */
    private final int ITEM_FULL_DESCRIPTION = 0, ITEM_DESCRIPTIONS_CATEGORIES = 1;
    private DescriptionData descriptionData;

    public DescriptionRecyclerViewAdapter(DescriptionData descriptionData) {
        this.descriptionData = descriptionData;
    }

    @NonNull
    @Override
    public DescriptionViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than ITEM_FULL_DESCRIPTION gets the category layout and holder.
        if (viewType == ITEM_FULL_DESCRIPTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.description_movie_item_layout, parent, false);
            return new DescriptionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_description_categories, parent, false);
            return new DescriptionCategoryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DescriptionViewHolderBase holder, int position) {
        // Category positions are shifted by one because row 0 is the description, so position 3
        // binds category index 2.
        if (position != 0)
            holder.onBind(descriptionData.getDescriptionItemCategoryList().get(position - 1));
        else holder.onBind(descriptionData.getDescription());
    }

    @Override
    public int getItemCount() {
        // One extra row for the description, so 4 categories give 5 rows; the category list must
        // be non-null here.
        return descriptionData.getDescriptionItemCategoryList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_FULL_DESCRIPTION : ITEM_DESCRIPTIONS_CATEGORIES;
    }
}
