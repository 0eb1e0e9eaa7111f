/*
 * Shows the full description in one TextView, passing the string through Html.fromHtml so its HTML
 * markup becomes styled text instead of showing literally.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.recyclerView.viewHolder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import tv.alnera.limepremium.R;

public class DescriptionViewHolder extends DescriptionViewHolderBase {
    private TextView description;

    public DescriptionViewHolder(View itemView) {
        super(itemView);
        description = itemView.findViewById(R.id.text_view_description);
    }

    @Override
    public void onBind(String description) {
        this.description.setText(Html.fromHtml(description));
    }
}
