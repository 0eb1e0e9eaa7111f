/*
 * Carries the shared dependencies of the video screens: context, activity, lifecycle objects,
 * fragment manager and several ViewModels. It is filled through the nested Builder. The plain
 * getters return null when a value was never set. The ViewModel getters instead throw
 * NullPointerException with a message naming the missing setter. The Builder writes into a single
 * instance, and build returns that same instance. As a result, setter calls made after build still
 * change the object already handed out, and build performs no checks.
 */
package tv.alnera.limepremium.fragments.videoContent.helpers;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import tv.alnera.limepremium.favoriteChannels.ViewModel.FavoritesViewModel;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.MegogoViewModel;
import tv.alnera.limepremium.networkConnections.MVVM.viewModel.LoadViewModel;
import tv.alnera.limepremium.telecast.TelecastViewModel;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.PlayerViewModel;
import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.SerialPlayViewModel;

public class VideoPlayerData {
    private Context context;
    private Activity activity;
    private LifecycleOwner lifecycleOwner;
    /**
     * Stored as given; nothing here derives it from lifecycleOwner, so both must be set if both
     * are read.
     */
    private Lifecycle lifecycle;
    private TelecastViewModel telecastViewModel;
    private FavoritesViewModel favoritesViewModel;
    private PlayerViewModel playerViewModel;
    private SerialPlayViewModel serialPlayViewModel;
    private LoadViewModel loadViewModel;
    private MegogoViewModel megogoViewModel;
    private FragmentManager fragmentManager;

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public Context getContext() {
        return context;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Throwing here makes a missing setter call show up at the first use, not later as a null
     * dereference.
     */
    public TelecastViewModel getTelecastViewModel() {
        if (telecastViewModel != null)
            return telecastViewModel;
        else
            throw new NullPointerException("You must set TelecastViewModel before call getTelecastViewModel()!");
    }

    public FavoritesViewModel getFavoritesViewModel() {
        if (favoritesViewModel != null)
            return favoritesViewModel;
        else
            throw new NullPointerException("You must set FavoritesViewModel before call getFavoritesViewModel()!");
    }

    /**
     * Filled by the Builder's setChangeUiPlayerViewModel, not by a setter named after this getter.
     */
    public PlayerViewModel getPlayerViewModel() {
        if (playerViewModel != null)
            return playerViewModel;
        else
            throw new NullPointerException("You must set PlayerModel before call getPlayerViewModel()!");
    }

    public LoadViewModel getLoadViewModel() {
        if (loadViewModel != null)
            return loadViewModel;
        else
            throw new NullPointerException("You must set LoadViewModel before call getLoadViewModel()!");
    }

    public MegogoViewModel getMegogoViewModel() {
        if (megogoViewModel != null)
            return megogoViewModel;
        else
            throw new NullPointerException("You must set MegogoViewModel before call getMegogoViewModel()!");
    }

    public SerialPlayViewModel getSerialPlayViewModel() {
        if (serialPlayViewModel != null)
            return serialPlayViewModel;
        else
            throw new NullPointerException("You must set SerialPlayViewModel before call getSerialPlayViewModel()!");
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public static class Builder {
        /**
         * Created once in the Builder constructor; every setter mutates it directly.
         */
        private final VideoPlayerData videoPlayerData;

        public Builder() {
            videoPlayerData = new VideoPlayerData();
        }

        public Builder setActivity(Activity activity) {
            videoPlayerData.activity = activity;
            return this;
        }

        public Builder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            videoPlayerData.lifecycleOwner = lifecycleOwner;
            return this;
        }

        public Builder setContext(Context context) {
            videoPlayerData.context = context;
            return this;
        }

        public Builder setTelecastViewModel(TelecastViewModel telecastViewModel) {
            videoPlayerData.telecastViewModel = telecastViewModel;
            return this;
        }

        public Builder setFavoritesViewModel(FavoritesViewModel favoritesViewModel) {
            videoPlayerData.favoritesViewModel = favoritesViewModel;
            return this;
        }

        /**
         * Stores into playerViewModel, which getPlayerViewModel returns.
         */
        public Builder setChangeUiPlayerViewModel(PlayerViewModel playerViewModel) {
            videoPlayerData.playerViewModel = playerViewModel;
            return this;
        }

        public Builder setLoadViewModel(LoadViewModel loadViewModel) {
            videoPlayerData.loadViewModel = loadViewModel;
            return this;
        }

        public Builder setMegogoViewModel(MegogoViewModel megogoViewModel) {
            videoPlayerData.megogoViewModel = megogoViewModel;
            return this;
        }

        public Builder setLifecycle(Lifecycle lifecycle) {
            videoPlayerData.lifecycle = lifecycle;
            return this;
        }

        public Builder setSerialPlayViewModel(SerialPlayViewModel serialPlayViewModel) {
            videoPlayerData.serialPlayViewModel = serialPlayViewModel;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            videoPlayerData.fragmentManager = fragmentManager;
            return this;
        }

        /**
         * No validation; unset fields stay null, and only the ViewModel getters report them.
         */
        public VideoPlayerData build() {
            return videoPlayerData;
        }
    }
}
