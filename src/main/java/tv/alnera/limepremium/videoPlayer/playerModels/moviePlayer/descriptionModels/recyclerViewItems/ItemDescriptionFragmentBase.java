/*
 * Base for the pages of the description pager: it inflates a shared list layout, shows a loading
 * indicator and waits on an activity-scoped view model. The first config value received starts
 * observation of the description data. A successful description is handed to the subclass through
 * initRecyclerView and the loader is hidden, while a failure shows an error with its status code.
 * Scrolling is coordinated with an enclosing root view, which gates vertical scrolling and is told
 * when the list rests at its top.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.helpers.loadStatus.LoadViewHelper;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.ConfigData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.DescriptionMovieData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.MegogoViewModel;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;

public abstract class ItemDescriptionFragmentBase extends Fragment {

    protected TextView notFoundTextView;
    /**
     * Set through setRootView before the view is created. When it is null the list may always
     * scroll vertically and no top state is reported.
     */
    private MyConstraintLayoutView rootView;
    protected RecyclerView recyclerViewDescription;
    private View v;
    protected VideoPlayerData videoPlayerData;
    /**
     * Stays null until the first config arrives, and that change from null to set is what
     * registers the description observer exactly once.
     */
    protected ConfigData configDataLocal = null;
    private MegogoViewModel megogoViewModel;
    protected LoadViewHelper loadViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.description_movie_fragment, container, false);

        recyclerViewDescription = v.findViewById(R.id.recycler_view_description_movie);
        notFoundTextView = v.findViewById(R.id.not_found_text_view);
        loadViewHelper = new LoadViewHelper(v, "base item descr");
        loadViewHelper.showProgressLoad();
        // Vertical scrolling is allowed only while the root view's canScrollRecycler flag permits
        // it, or always if no root view was given.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return rootView == null || rootView.canScrollRecycler;
            }
        };
        recyclerViewDescription.setLayoutManager(linearLayoutManager);
        recyclerViewDescription.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (rootView != null) {
                    // Reports true only when the list cannot scroll further up and scrolling has
                    // settled to idle. A list that is still moving reports false even at the top.
                    rootView.setEarnedTopRecycler(!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        megogoViewModel = new ViewModelProvider(requireActivity()).get(MegogoViewModel.class);
        // Observers use the view lifecycle owner, so they stop delivering once this fragment's
        // view is destroyed.
        megogoViewModel.getConfigLiveData().observe(getViewLifecycleOwner(), configData -> {
            // Later config updates only replace the stored value, so the description observer is
            // not registered a second time.
            if (configDataLocal == null) {
                this.configDataLocal = configData;
                observeDescriptionRequest();
            } else {
                this.configDataLocal = configData;
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        recyclerViewDescription.clearOnScrollListeners();
        super.onDestroy();
    }

    private void observeDescriptionRequest() {
        megogoViewModel.getDescriptionMovieLiveData().observe(getViewLifecycleOwner(), descriptionMovieData -> {
            // Because this observer starts only after config arrives, configDataLocal is non-null
            // whenever a subclass builds its rows.
            if (descriptionMovieData.isSuccess()) {
                initRecyclerView(descriptionMovieData);
                loadViewHelper.hideLoadView();
            } else {
                loadViewHelper.showErrorLoad(descriptionMovieData.getStatusCode());
            }
        });
    }

    protected abstract void initRecyclerView(DescriptionMovieData descriptionMovieData);

    /**
     * Requires the inflated root to be a ConstraintLayout. It reattaches the list's start and end
     * to the parent with zero margin, replacing the margins set in the layout.
     */
    protected void setZeroMarginsForRecycler() {
        ConstraintLayout constraintLayout = (ConstraintLayout) v;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.connect(R.id.recycler_view_description_movie, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        constraintSet.connect(R.id.recycler_view_description_movie, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
        constraintLayout.setConstraintSet(constraintSet);
    }

    public void setRootView(MyConstraintLayoutView rootView) {
        this.rootView = rootView;
    }

    public void setVideoPlayerData(VideoPlayerData videoPlayerData) {
        this.videoPlayerData = videoPlayerData;
    }
}
