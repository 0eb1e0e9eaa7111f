/*
 * Gives the description adapter one holder type with two onBind overloads, one for plain text and
 * one for a category. Both are empty, so each subclass overrides only the one it renders and the
 * other call does nothing.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.recyclerView.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.data.DescriptionItemCategory;

public abstract class DescriptionViewHolderBase extends RecyclerView.ViewHolder {


    public DescriptionViewHolderBase(View itemView) {
        super(itemView);
    }

    public void onBind(String description) {
    }

    public void onBind(DescriptionItemCategory descriptionItemCategory) {
    }
}
