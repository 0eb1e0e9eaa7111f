/*
 * Drives episode playback for a multi-season serial. It observes description, season and stream
 * LiveData from one view model and episode, selection and status LiveData from another, then
 * updates its positions, rebuilds the list items and announces the next episode. The description
 * event must come first, because it creates the season and item lists that the other handlers
 * read. Starting an episode saves the visible player status, hides the player and cancels the
 * pending stream request; a successful stream while hidden restores that saved status. At the end
 * of a season it moves to the next one, loading that season's episodes first if they are missing
 * and then playing automatically.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.DescriptionMovieData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.Episode;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.SeasonData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.StreamData;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.viewHolder.DefaultRecyclerViewItemData;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.viewHolder.SeasonSelectItem;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.SerialPlayData;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData.SerialStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData.changeSeason.CurrentSeasonData;

public class SerialPlayModel {

    /**
     * seasonPosition is the season whose episodes the list shows, episodePosition the index of the
     * current episode within it, and playingSeasonPosition the season of the episode last reported
     * as playing; the shown season can differ from the playing one while the user browses.
     */
    private int seasonPosition = 0, episodePosition, playingSeasonPosition;
    /**
     * Player status saved before hiding, so it can be restored when a new stream arrives; it is
     * never assigned HIDDEN.
     */
    private UiStatusEnum.PlayerStatus lastPlayerStatus = UiStatusEnum.PlayerStatus.DEFAULT;
    /**
     * Set only when moving on to a next season whose episodes still have to be loaded; whichever
     * season handler sees that season loaded starts its episode through autoPlayEpisode, which
     * clears it.
     */
    private boolean isAutoPlayNextSeason;

    /**
     * A single instance reused for every current-season publication, created on first use by
     * createChangeSeasonData.
     */
    private CurrentSeasonData currentSeasonData;
    private List<SeasonData> seasonsList;
    /**
     * Items for the shown season: one SeasonSelectItem header at index 0 followed by that season's
     * episodes, so list index n is item n, not episode n.
     */
    private List<DefaultRecyclerViewItemData> defaultRecyclerViewItemData;

    /**
     * Sent with the season id and name whenever a season's episodes are requested.
     */
    private final long serviceId;
    private final VideoPlayerData videoPlayerData;

    public SerialPlayModel(VideoPlayerData videoPlayerData, long serviceId) {
        this.videoPlayerData = videoPlayerData;
        this.serviceId = serviceId;
    }

    /**
     * Subscribes the seven handlers with the shared lifecycle owner. destroy removes these same
     * instances, which is why each handler is a final field rather than a new object per call.
     */
    public void init() {
        videoPlayerData
                .getMegogoViewModel()
                .getDescriptionMovieLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), descriptionRequestMovieDataObserver);
        videoPlayerData
                .getMegogoViewModel()
                .getStreamLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), streamRequestObserver);
        videoPlayerData
                .getMegogoViewModel()
                .getSeasonLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), seasonEpisodesRequestObserver);
        videoPlayerData
                .getSerialPlayViewModel()
                .getEpisodePlayLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), episodePlayDataObserver);
        videoPlayerData
                .getSerialPlayViewModel()
                .getSelectEpisodeLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), selectEpisodeObserver);
        videoPlayerData
                .getSerialPlayViewModel()
                .getSelectSeasonLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), selectSeasonObserver);
        videoPlayerData
                .getSerialPlayViewModel()
                .getSerialStatusLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), serialStatusEnumObserver);
    }

    public void destroy() {
        videoPlayerData
                .getMegogoViewModel()
                .getDescriptionMovieLiveData()
                .removeObserver(descriptionRequestMovieDataObserver);
        videoPlayerData
                .getMegogoViewModel()
                .getStreamLiveData()
                .removeObserver(streamRequestObserver);
        videoPlayerData
                .getMegogoViewModel()
                .getSeasonLiveData()
                .removeObserver(seasonEpisodesRequestObserver);
        videoPlayerData
                .getSerialPlayViewModel()
                .getEpisodePlayLiveData()
                .removeObserver(episodePlayDataObserver);
        videoPlayerData
                .getSerialPlayViewModel()
                .getSelectEpisodeLiveData()
                .removeObserver(selectEpisodeObserver);
        videoPlayerData
                .getSerialPlayViewModel()
                .getSelectSeasonLiveData()
                .removeObserver(selectSeasonObserver);
        videoPlayerData
                .getSerialPlayViewModel()
                .getSerialStatusLiveData()
                .removeObserver(serialStatusEnumObserver);
    }

    private final Observer<DescriptionMovieData> descriptionRequestMovieDataObserver = new Observer<DescriptionMovieData>() {
        @Override
        public void onChanged(DescriptionMovieData descriptionMovieData) {
            // Both lists are replaced, so a new description resets seasons and items; season order
            // follows the map's value iteration order.
            seasonsList = new ArrayList<>(descriptionMovieData.getSeasonMap().values());
            defaultRecyclerViewItemData = new ArrayList<>();
            initRecyclerViewItems();

            videoPlayerData
                    .getSerialPlayViewModel()
                    .getCurrentSeasonLiveData()
                    .setCurrentSeason(createChangeSeasonData());
            // Plays the episode at the current positions, which are season 0 and episode 0 unless
            // they were changed earlier.
            setEpisode();
        }
    };

    private final Observer<SeasonData> seasonEpisodesRequestObserver = new Observer<SeasonData>() {
        @Override
        public void onChanged(SeasonData seasonData) {
            if (seasonData.isSuccess()) {
                // The response carries its own season index, so the episodes are stored in the
                // season that was requested even if another season is shown now; the items are
                // then rebuilt for the shown season.
                seasonsList.get(seasonData.getSeasonPosition()).setEpisodeList(seasonData.getEpisodeList());
                initRecyclerViewItems();

                videoPlayerData
                        .getSerialPlayViewModel()
                        .getCurrentSeasonLiveData()
                        .setCurrentSeason(createChangeSeasonData());
                // Auto-play follows only a next-season load started by findEpisodePosition, which
                // has already reset episodePosition to 0.
                if (isAutoPlayNextSeason) {
                    autoPlayEpisode();
                }
                videoPlayerData
                        .getSerialPlayViewModel()
                        .getSerialStatusLiveData()
                        .setSerialStatus(SerialStatusEnum.SEASON_LOADED);
            } else {
                videoPlayerData
                        .getSerialPlayViewModel()
                        .getSerialStatusLiveData()
                        .setSerialStatus(SerialStatusEnum.SEASON_ERROR_LOAD);
            }
        }
    };

    private final Observer<StreamData> streamRequestObserver = new Observer<StreamData>() {
        @Override
        public void onChanged(StreamData baseStreamData) {
            // Restoring only from HIDDEN means a stream result does not overwrite a status that
            // changed after setEpisode hid the player.
            if (baseStreamData.isSuccess() &&
                    videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() ==
                            UiStatusEnum.PlayerStatus.HIDDEN) {
                videoPlayerData
                        .getPlayerViewModel()
                        .getUiPlayerLiveData()
                        .changePlayerStatus(lastPlayerStatus);
            }
        }
    };

    private final Observer<SerialPlayData> episodePlayDataObserver = new Observer<SerialPlayData>() {
        @Override
        public void onChanged(SerialPlayData serialPlayData) {
            // Records the season that is actually playing; selectEpisodeObserver and the
            // next-episode handler compare it with the shown season.
            playingSeasonPosition = serialPlayData.getSeasonPosition();
        }
    };

    private final Observer<Integer> selectEpisodeObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer selectPosition) {
            // selectPosition indexes the item list, where index 0 is the season header; the
            // episode's own getPosition gives its index within the season.
            Episode selectedEpisode = (Episode) defaultRecyclerViewItemData.get(selectPosition);
            int position = selectedEpisode.getPosition();
            // Selecting the episode that is already playing in the playing season does nothing.
            // The same index in another shown season still plays, because setEpisode uses the
            // shown seasonPosition: with season 0 episode 3 playing and season 1 shown, selecting
            // episode 3 plays season 1 episode 3.
            if (!(position == episodePosition && playingSeasonPosition == seasonPosition)) {
                episodePosition = position;
                setEpisode();
            }
        }
    };

    private final Observer<Integer> selectSeasonObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer seasonPosition) {
            SerialPlayModel.this.seasonPosition = seasonPosition;
            // Until the episodes are known the list holds only the new header, so a season still
            // loading shows just its name.
            defaultRecyclerViewItemData.clear();
            defaultRecyclerViewItemData.add(new SeasonSelectItem(seasonsList.get(SerialPlayModel.this.seasonPosition).getSeasonName()));
            // A season request that is still in flight is cancelled before this selection decides
            // whether a new one is needed.
            if (
                    videoPlayerData
                            .getSerialPlayViewModel()
                            .getSerialStatusLiveData()
                            .getSerialStatusEnum() == SerialStatusEnum.SEASON_LOADING
            ) {
                cancelSerialRequest();
            }
            // An empty episode list marks a season that is not loaded yet; its episodes arrive
            // later in seasonEpisodesRequestObserver, which rebuilds the list and sets
            // SEASON_LOADED.
            if (seasonsList.get(seasonPosition).getEpisodeList().isEmpty()) {
                videoPlayerData
                        .getSerialPlayViewModel()
                        .getSerialStatusLiveData()
                        .setSerialStatus(SerialStatusEnum.SEASON_LOADING);
                videoPlayerData
                        .getMegogoViewModel()
                        .getSeasonLiveData()
                        .loadSeasonItems(
                                seasonsList.get(seasonPosition).getSeasonItemId(),
                                serviceId,
                                seasonsList.get(seasonPosition).getSeasonName(),
                                seasonPosition
                        );
            } else {
                videoPlayerData
                        .getSerialPlayViewModel()
                        .getSerialStatusLiveData()
                        .setSerialStatus(SerialStatusEnum.SEASON_LOADED);
                // For an already loaded season the episodes join the header at once, and a pending
                // auto-play starts here because no load event will follow.
                defaultRecyclerViewItemData.addAll(seasonsList.get(SerialPlayModel.this.seasonPosition).getEpisodeList());
                if (isAutoPlayNextSeason) {
                    autoPlayEpisode();
                }
            }
            // Published in both branches, so the view receives the header-only list as well as the
            // full one.
            videoPlayerData
                    .getSerialPlayViewModel()
                    .getCurrentSeasonLiveData()
                    .setCurrentSeason(createChangeSeasonData());
        }
    };

    private final Observer<SerialStatusEnum> serialStatusEnumObserver = new Observer<SerialStatusEnum>() {
        @Override
        public void onChanged(SerialStatusEnum serialStatusEnum) {
            // Only NEED_LOAD_NEXT_EPISODE is handled here. The next index is one past the current
            // episode, in the season that is playing: a list showing another season goes back to it.
            if (serialStatusEnum == SerialStatusEnum.NEED_LOAD_NEXT_EPISODE) {
                if (seasonPosition != playingSeasonPosition) {
                    seasonPosition = playingSeasonPosition;
                    initRecyclerViewItems();
                    videoPlayerData
                            .getSerialPlayViewModel()
                            .getCurrentSeasonLiveData()
                            .setCurrentSeason(createChangeSeasonData());
                }
                findEpisodePosition(episodePosition + 1);
            }
        }
    };

    /**
     * Ends with SERIAL_ENDED when the positions point past the seasons or past the episodes.
     * Otherwise it saves the visible status, hides the player, cancels the pending stream request
     * and announces the episode at the current positions.
     */
    private void setEpisode() {
        if (!isSerialAvailable()) {
            videoPlayerData
                    .getSerialPlayViewModel()
                    .getSerialStatusLiveData()
                    .setSerialStatus(SerialStatusEnum.SERIAL_ENDED);
            return;
        }
        // Skipping HIDDEN keeps the status saved by an earlier call when several episodes are
        // started before any stream arrives.
        if (videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() != UiStatusEnum.PlayerStatus.HIDDEN) {
            lastPlayerStatus = videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum();
        }
        videoPlayerData
                .getPlayerViewModel()
                .getUiPlayerLiveData()
                .changePlayerStatus(UiStatusEnum.PlayerStatus.HIDDEN);
        videoPlayerData
                .getMegogoViewModel()
                .getStreamLiveData()
                .cancelRequestStream();
        // Season id, name and position all come from the shown season, and the episode is taken at
        // episodePosition within it.
        videoPlayerData
                .getSerialPlayViewModel()
                .getEpisodePlayLiveData()
                .changeEpisode(new SerialPlayData.Builder()
                        .setSeasonId(seasonsList.get(seasonPosition).getSeasonItemId())
                        .setSeasonName(seasonsList.get(seasonPosition).getSeasonName())
                        .setSeasonPosition(seasonPosition)
                        .setCurrentEpisode(seasonsList.get(seasonPosition).getEpisodeList().get(episodePosition))
                        .build()
                );
    }

    /**
     * Points the shared instance at the current lists and returns it. The checks below read
     * seasons through this object, so it must have been called once, as the description handler
     * does, before findEpisodePosition runs.
     */
    private CurrentSeasonData createChangeSeasonData() {
        if (currentSeasonData == null) {
            currentSeasonData = new CurrentSeasonData();
        }
        currentSeasonData.setDefaultRecyclerViewItemData(defaultRecyclerViewItemData);
        currentSeasonData.setSeasonsList(seasonsList);
        return currentSeasonData;
    }

    private void initRecyclerViewItems() {
        // A season index past the end leaves the previous items in place; isSerialAvailable
        // reports this case when an episode is started.
        if (seasonPosition >= seasonsList.size()) return;

        defaultRecyclerViewItemData.clear();
        defaultRecyclerViewItemData.add(new SeasonSelectItem(seasonsList.get(seasonPosition).getSeasonName()));
        defaultRecyclerViewItemData.addAll(seasonsList.get(seasonPosition).getEpisodeList());
    }

    /**
     * Picks one of four outcomes for the requested index in the shown season. Example with three
     * seasons, season 0 holding 10 episodes and episode 9 playing: index 10 is not available and
     * season 0 is not the last. If season 1 has no episodes it is selected for loading with
     * auto-play; otherwise the last branch switches to season 1 episode 0 directly.
     */
    private void findEpisodePosition(int episodePosition) {
        if (isEpisodeAvailable(episodePosition)) {
            this.episodePosition = episodePosition;
            setEpisode();
        } else if (isSerialEnded()) {
            videoPlayerData
                    .getSerialPlayViewModel()
                    .getSerialStatusLiveData()
                    .setSerialStatus(SerialStatusEnum.SERIAL_ENDED);
        } else if (isNeedLoadNextSeason()) {
            // changeSeason goes through the select-season LiveData, so selectSeasonObserver starts
            // the load, and the auto-play flag starts episode 0 once the season is loaded.
            this.seasonPosition++;
            this.episodePosition = 0;
            isAutoPlayNextSeason = true;
            videoPlayerData
                    .getSerialPlayViewModel()
                    .getSelectSeasonLiveData()
                    .changeSeason(seasonPosition);
        } else {
            // The next season is already loaded, so the list and the current season are refreshed
            // here and playback starts without a load.
            this.episodePosition = 0;
            this.seasonPosition++;
            initRecyclerViewItems();
            videoPlayerData
                    .getSerialPlayViewModel()
                    .getCurrentSeasonLiveData()
                    .setCurrentSeason(createChangeSeasonData());
            setEpisode();
        }
    }

    private void cancelSerialRequest() {
        videoPlayerData
                .getMegogoViewModel()
                .getSeasonLiveData()
                .cancelSeasonRequest();
    }

    /**
     * The flag is cleared first so that later season loads or selections do not start playback
     * again.
     */
    private void autoPlayEpisode() {
        isAutoPlayNextSeason = false;
        setEpisode();
    }

    /**
     * True when the index is below the size of the shown season's episode list, read through
     * currentSeasonData.
     */
    private boolean isEpisodeAvailable(int episodePosition) {
        return currentSeasonData.getSeasonsList().get(seasonPosition).getEpisodeList().size() > episodePosition;
    }

    /**
     * True when the shown season is the last one or beyond it: with three seasons this holds for
     * seasonPosition 2 (3 <= 3) but not for 1 (3 <= 2 is false).
     */
    private boolean isSerialEnded() {
        return currentSeasonData.getSeasonsList().size() <= (seasonPosition + 1);
    }

    /**
     * isSerialEnded is checked first in the same expression, so seasonPosition + 1 is a valid
     * index whenever get is reached.
     */
    private boolean isNeedLoadNextSeason() {
        return !isSerialEnded() && currentSeasonData.getSeasonsList().get(seasonPosition + 1).getEpisodeList().isEmpty();
    }

    /**
     * An out-of-range season sets SERIAL_EMPTY before returning false, and setEpisode then sets
     * SERIAL_ENDED after it. An out-of-range episode returns false without setting a status of its
     * own.
     */
    private boolean isSerialAvailable() {
        if (seasonPosition >= seasonsList.size()) {
            videoPlayerData
                    .getSerialPlayViewModel()
                    .getSerialStatusLiveData()
                    .setSerialStatus(SerialStatusEnum.SERIAL_EMPTY);
            return false;
        }
        if (episodePosition >= seasonsList.get(seasonPosition).getEpisodeList().size()) {
            return false;
        }
        return true;
    }

}
