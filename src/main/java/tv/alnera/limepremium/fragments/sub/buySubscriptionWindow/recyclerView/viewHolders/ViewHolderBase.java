/*
 * Gives the adapter one common type, so it can bind any row through onBind(ItemValue). Both onBind
 * and loadImage do nothing by default, and subclasses override the ones they need.
 */
package tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.viewHolders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.ItemValue;

public class ViewHolderBase extends RecyclerView.ViewHolder {

    public ViewHolderBase(@NonNull View itemView, LogoMng logoMng) {
        super(itemView);
    }

    public ViewHolderBase (@NonNull View itemView){
        super(itemView);
    }

    public void onBind(ItemValue itemValue){};

    public void loadImage(){};

}
