/*
 * Renders a plain menu row driven by an ItemsEnum constant: the label comes from its string
 * resource and the tap behavior from its action. OPEN_FRAGMENT pushes the constant's fragment
 * through the shared OpenFragmentViewModel. RATE, WRITE and SHARE go to the OnClickItem callback.
 */
package tv.alnera.limepremium.fragments.menuFragment.recyclerView.viewHolders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.mainFragment.mvvm.OpenFragmentViewModel;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.ItemsEnum;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.OnClickItem;

public class ItemsViewHolder extends BaseViewHolder {
    private final TextView textView;
    private final ConstraintLayout constraintLayout;
    private final OnClickItem clickItem;

    public ItemsViewHolder(View view, OnClickItem clickItem) {
        super(view);
        textView = view.findViewById(R.id.text_view_item);
        constraintLayout = view.findViewById(R.id.default_item_menu);
        this.clickItem = clickItem;
    }

    @Override
    public void onBind(Context context, OpenFragmentViewModel openFragmentViewModel, ItemsEnum itemsEnum) {
        textView.setText(context.getResources().getString(itemsEnum.resourceString));
        // The listener is rebuilt on each bind, so a recycled holder acts on the item it currently
        // shows rather than an earlier one.
        constraintLayout.setOnClickListener(view -> {
            click(itemsEnum, openFragmentViewModel);
        });
    }

    /**
     * These are separate ifs, but each tests the same action value, so at most one branch runs.
     * Any other action does nothing on tap.
     */
    private void click(ItemsEnum itemsEnum, OpenFragmentViewModel openFragmentViewModel) {
        if (itemsEnum.action == ItemsEnum.Action.OPEN_FRAGMENT) {
            openFragmentViewModel.addNewFragment(itemsEnum.fragment);
        }
        if (itemsEnum.action == ItemsEnum.Action.RATE) {
            clickItem.onClickRateApp();
        }
        if (itemsEnum.action == ItemsEnum.Action.WRITE) {
            clickItem.onClickWriteDevelop();
        }
        if (itemsEnum.action == ItemsEnum.Action.SHARE) {
            clickItem.onClickShareApp();
        }
    }
}
