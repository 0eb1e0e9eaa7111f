/*
 * Base for menu rows. Its onBind does nothing by default, so a row with static content, such as
 * the footer, needs no override, while the other subclasses use the context, view model and item.
 */
package tv.alnera.limepremium.fragments.menuFragment.recyclerView.viewHolders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.fragments.mainFragment.mvvm.OpenFragmentViewModel;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.ItemsEnum;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public void onBind(
            Context context,
            OpenFragmentViewModel openFragmentViewModel,
            ItemsEnum itemsEnum) {
    }
}
