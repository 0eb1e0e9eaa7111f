/*
 * Favorites tab that shows favorite channel ids in their stored order and lets the user reorder
 * them by long-press drag. onViewCreated fetches the activity-scoped FavoritesViewModel and
 * attaches the drag helper, then onActivityCreated observes the favorites and calls loadFavorites.
 * Each emission becomes favoriteChannels, which drags reorder in place and which is saved once a
 * drag ends. The help text shows a loading message first and an empty-state message when no
 * favorites are left.
 */
package tv.alnera.limepremium.ChannelsFolder;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.favoriteChannels.ViewModel.FavoritesViewModel;

public class FavChannelsFragment extends ChannelsBaseFragment {

    /**
     * This private field shadows the inherited favoritesViewModel; all code in this class uses
     * this one.
     */
    private FavoritesViewModel favoritesViewModel;

    public static FavChannelsFragment newInstance(int idFrg, String source) {
        FavChannelsFragment favChannelsFragment = new FavChannelsFragment();
        Bundle bundle = ChannelsBaseFragment.getBundle(idFrg, source);
        favChannelsFragment.setArguments(bundle);
        return favChannelsFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // favoriteChannels becomes the emitted list object itself, so later drags swap elements
        // inside it.
        favoritesViewModel.getFavoriteChannels().observe(getViewLifecycleOwner(), ids -> {
            favoriteChannels = ids;
            channelsRecyclerViewAdapter.setFavoriteChannels(ids);
            channelsRecyclerViewAdapter.notifyDataSetChanged();
            setHelpText(R.string.empty_state_favorites_message);
            // The empty-state message is visible only when there are zero favorites.
            setHelpVisibility(ids.size() == 0 ? View.VISIBLE : View.INVISIBLE);
        });
        // Called after the observer is registered, so the loaded result reaches it.
        favoritesViewModel.loadFavorites();
        
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        // onViewCreated runs before onActivityCreated, so the view model is ready when the
        // observer is registered.
        favoritesViewModel = new ViewModelProvider(requireActivity()).get(FavoritesViewModel.class);

        // recyclerView was already set by the base onCreateView.
        itemTouchHelper.attachToRecyclerView(recyclerView);
        setHelpText(R.string.load_favorites);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Drag starts on long press; swiping is disabled, so onSwiped has nothing to do.
     */
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            // Moves one step at a time by adjacent swaps; moving from 1 to 3 in [A,B,C,D] gives
            // [A,C,B,D], then [A,C,D,B].
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(favoriteChannels, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(favoriteChannels, i, i - 1);
                }
            }
            channelsRecyclerViewAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSelectedChanged(@Nullable @org.jetbrains.annotations.Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // Saves the order once the drag returns to idle; notifyDataSetChanged is skipped
            // during a layout pass, where RecyclerView throws IllegalStateException.
            if ((actionState == ItemTouchHelper.ACTION_STATE_IDLE) && (!recyclerView.isComputingLayout())) {
                favoritesViewModel.saveDraggedArray(favoriteChannels);
                channelsRecyclerViewAdapter.notifyDataSetChanged();
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    });

    @Override
    public void onClickFavorite(long id) {
        if (favoritesViewModel.isReady()) {
            favoritesViewModel.removeFromFavorite(id);
        }
    }
}
