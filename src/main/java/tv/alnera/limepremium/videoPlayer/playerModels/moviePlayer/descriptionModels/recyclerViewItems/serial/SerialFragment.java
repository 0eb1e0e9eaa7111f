/*
 * Lists the episodes of a series for the player, with a dialog for choosing a season. Two
 * activity-scoped view models are used: SerialPlayViewModel supplies the current season's items,
 * the playing episode and a loading status, and receives episode and season picks, while
 * MegogoViewModel supplies season load responses and reloading. initRecyclerView wires the
 * adapter's click listeners to these models and starts the observers. The last status seen is kept
 * so a failed season response shows an error only while that status is SEASON_ERROR_LOAD.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.DescriptionMovieData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.MegogoViewModel;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.ItemDescriptionFragmentBase;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.dialog.SeasonClickListener;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.dialog.SerialSelectDialog;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.SerialRecyclerViewAdapter;
import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData.SerialStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.SerialPlayViewModel;

public class SerialFragment extends ItemDescriptionFragmentBase implements SeasonClickListener {
    private SerialPlayViewModel serialPlayViewModel;
    private MegogoViewModel megogoViewModel;
    private SerialRecyclerViewAdapter serialRecyclerViewAdapter;
    private SerialSelectDialog serialSelectDialog;
    private boolean isTablet;

    private SerialStatusEnum serialStatusEnum;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        isTablet = ((IDefaultValues) context).getDefaultValues().isTablet(getActivity());
        // The dialog is built on attach, before initRecyclerView calls its init; configuration
        // changes and season clicks both use it.
        serialSelectDialog = new SerialSelectDialog(context, isTablet);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both view models come from the activity's ViewModelProvider, so they are shared with
        // other fragments of the same activity.
        megogoViewModel = new ViewModelProvider(requireActivity()).get(MegogoViewModel.class);
        serialPlayViewModel = new ViewModelProvider(requireActivity()).get(SerialPlayViewModel.class);
        megogoViewModel.getSeasonLiveData().observe(getViewLifecycleOwner(), response -> {
            // A failed response shows an error only if the last status seen was SEASON_ERROR_LOAD;
            // otherwise it is ignored.
            if (!response.isSuccess() && serialStatusEnum == SerialStatusEnum.SEASON_ERROR_LOAD)
                loadViewHelper.showErrorLoad(response.getStatusCode());
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // On tablets the dialog is redrawn for the new orientation; on phones it is closed
        // instead.
        if (isTablet) serialSelectDialog.invalidateDialog(newConfig.orientation);
        else serialSelectDialog.dismiss();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void initRecyclerView(DescriptionMovieData descriptionMovieData) {
        serialSelectDialog.init(getContext().getResources().getConfiguration().orientation, descriptionMovieData, this);
        // An empty season map only reveals the not-found text; the adapter and observers are still
        // set up.
        if (descriptionMovieData.getSeasonMap().values().isEmpty())
            notFoundTextView.setVisibility(View.VISIBLE);
        // The repeat button asks for the season items to load again.
        loadViewHelper.setOnClickListenerBtnRepeat(view -> megogoViewModel.getSeasonLiveData().loadAgainSeasonItems());
        serialRecyclerViewAdapter = new SerialRecyclerViewAdapter();
        setZeroMarginsForRecycler();
        serialRecyclerViewAdapter.setOnEpisodeClickListener((data -> serialPlayViewModel.getSelectEpisodeLiveData().setEpisode(data)));
        // A click on the series row opens the season dialog; the position passed in is not used.
        serialRecyclerViewAdapter.setOnSerialClickListener((position -> serialSelectDialog.show()));
        recyclerViewDescription.setAdapter(serialRecyclerViewAdapter);
        observeSerialStatus();
        observeSeasonSelect();
        observeSerialPlay();
    }

    @Override
    public void onSeasonClick(int seasonPosition) {
        // The chosen season goes to the view model, then the dialog closes.
        this.serialPlayViewModel.getSelectSeasonLiveData().changeSeason(seasonPosition);
        serialSelectDialog.dismiss();
    }

    private void observeSerialPlay() {
        serialPlayViewModel.getEpisodePlayLiveData().observe(getViewLifecycleOwner(), response -> {
            serialRecyclerViewAdapter.setCurrentPlayEpisodePosition(response.getCurrentEpisode().getPosition(), response.getSeasonPosition());
            // Episode rows are scrolled to at position + 1, so an episode at position 3 scrolls to
            // row 4, while position 0 scrolls to the top row.
            if (response.getCurrentEpisode().getPosition() != 0)
                recyclerViewDescription.scrollToPosition(response.getCurrentEpisode().getPosition() + 1);
            else
                recyclerViewDescription.scrollToPosition(0);
            serialRecyclerViewAdapter.notifyDataSetChanged();
        });
    }

    private void observeSeasonSelect() {
        serialPlayViewModel.getCurrentSeasonLiveData().observe(getViewLifecycleOwner(), currentSeasonData -> {
            serialRecyclerViewAdapter.setData(currentSeasonData.getDefaultRecyclerViewItemData());
            serialRecyclerViewAdapter.notifyDataSetChanged();
        });
    }

    private void observeSerialStatus() {
        // Unlike the other observers, this one is tied to videoPlayerData's lifecycle owner rather
        // than the fragment's view lifecycle.
        serialPlayViewModel.getSerialStatusLiveData().observe(videoPlayerData.getLifecycleOwner(), seasonEnum -> {
            // LOADING shows progress and LOADED hides the load view; every status, including
            // errors, is stored for the check in the season response observer.
            if (seasonEnum == SerialStatusEnum.SEASON_LOADING) loadViewHelper.showProgressLoad();
            if (seasonEnum == SerialStatusEnum.SEASON_LOADED) loadViewHelper.hideLoadView();
            serialStatusEnum = seasonEnum;
        });
    }
}
