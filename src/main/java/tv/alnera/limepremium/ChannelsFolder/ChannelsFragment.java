/*
 * Plain channel tab: newInstance stores the tab id and source as arguments, the list is redrawn
 * whenever the activity-scoped FavoritesViewModel emits new favorite ids, and a favorite tap
 * toggles that channel in or out of favorites.
 */
package tv.alnera.limepremium.ChannelsFolder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import tv.alnera.limepremium.favoriteChannels.ViewModel.FavoritesViewModel;

public class ChannelsFragment extends ChannelsBaseFragment {

    public static ChannelsFragment newInstance(int idFrg, String source) {
        ChannelsFragment channelsFragment = new ChannelsFragment();
        Bundle bundle = ChannelsBaseFragment.getBundle(idFrg, source);
        channelsFragment.setArguments(bundle);
        return channelsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // The observer is registered before super.onCreateView builds the adapter; LiveData
        // delivers only once the view lifecycle is started, by which time the adapter exists.
        favoritesViewModel = new ViewModelProvider(requireActivity()).get(FavoritesViewModel.class);
        favoritesViewModel.getFavoriteChannels().observe(getViewLifecycleOwner(), ids -> {
            channelsRecyclerViewAdapter.updateFavorites(ids);
            channelsRecyclerViewAdapter.notifyDataSetChanged();
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClickFavorite(long id) {
        // Taps are ignored until the view model reports ready; otherwise membership is toggled,
        // removing a favorite channel and adding any other.
        if (favoritesViewModel.isReady()) {
            if (favoritesViewModel.isContainsChannel(id)) {
                favoritesViewModel.removeFromFavorite(id);
            } else {
                favoritesViewModel.addToFavorite(id);
            }
        }
    }
}
