/*
 * Shows one category's title and description in two TextViews, filled from a
 * DescriptionItemCategory by the category overload of onBind. The string overload is inherited
 * from DescriptionViewHolderBase and does nothing in this holder.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.recyclerView.viewHolder;

import android.view.View;
import android.widget.TextView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.data.DescriptionItemCategory;

public class DescriptionCategoryViewHolder extends DescriptionViewHolderBase {
    protected final TextView textViewCategoryTitle, textViewCategoryDescription;

    /**
     * Both views are looked up once here, so the inflated layout must contain both ids.
     */
    public DescriptionCategoryViewHolder(View itemView) {
        super(itemView);
        textViewCategoryTitle = itemView.findViewById(R.id.text_view_category_title);
        textViewCategoryDescription = itemView.findViewById(R.id.text_view_category_description);
    }

    @Override
    public void onBind(DescriptionItemCategory descriptionItemCategory) {
        textViewCategoryTitle.setText(descriptionItemCategory.getTitle());
        textViewCategoryDescription.setText(descriptionItemCategory.getDescription());
    }
}
