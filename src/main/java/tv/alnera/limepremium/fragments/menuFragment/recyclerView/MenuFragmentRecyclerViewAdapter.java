/*
 * Shows one row per ItemsEnum constant, in declaration order. The view type of each row is the
 * constant's id. onCreateViewHolder maps it back to a Layout and picks the auth, footer or regular
 * holder. Binding gives the holder the context, the OpenFragmentViewModel and its enum constant,
 * and every holder reports clicks to the same OnClickItem.
 */
package tv.alnera.limepremium.fragments.menuFragment.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.fragments.mainFragment.mvvm.OpenFragmentViewModel;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.viewHolders.AuthViewHolder;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.viewHolders.BaseViewHolder;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.viewHolders.FooterViewHolder;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.viewHolders.ItemsViewHolder;

public class MenuFragmentRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final OnClickItem onClickItem;
    /**
     * Stays null until setOpenFragmentViewModel is called. Rows bound before then receive null.
     */
    private OpenFragmentViewModel openFragmentViewModel;

    public MenuFragmentRecyclerViewAdapter(Context context, OnClickItem onClickItem){
        this.context = context;
        this.onClickItem = onClickItem;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, position 0 gives view type 0, whose layout is AUTH, so an AuthViewHolder is
        // created.
        ItemsEnum.Layout layout = ItemsEnum.getLayoutByLayoutId(viewType);

        switch (layout){
            case AUTH:
                final View vA  = LayoutInflater.from(parent.getContext()).inflate(layout.layoutId, parent, false);
                return new AuthViewHolder(vA, onClickItem);
            case FOOTER:
                final View vF = LayoutInflater.from(parent.getContext()).inflate(layout.layoutId, parent, false);
                return new FooterViewHolder(vF, onClickItem);
            // Covers the REGULAR layout, which every remaining constant uses.
            default:
                final View vR  = LayoutInflater.from(parent.getContext()).inflate(layout.layoutId, parent, false);
                return new ItemsViewHolder(vR, onClickItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // в этом методе, мы будем вытаскивать из enum значение id
        // главное - чтобы в enum был special field с id в конструкторе
        return ItemsEnum.values()[position].id;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The position doubles as the id, since ids match positions.
        holder.onBind(context, openFragmentViewModel, ItemsEnum.getItemsEnumById(position));
    }

    @Override
    public int getItemCount() {
        // One row per constant, nine in all.
        return ItemsEnum.values().length;
    }


    public void setOpenFragmentViewModel(OpenFragmentViewModel openFragmentViewModel) {
        this.openFragmentViewModel = openFragmentViewModel;
    }
}
