/*
 * Plays one movie or series taken from a playlist item in the fragment arguments. Playback is
 * gated by an age-limit dialog and by whether the movie subscription pack is available. Setup runs
 * in lifecycle order: onCreate reads the item, onCreateView builds the view helpers and shows the
 * dialog, and onActivityCreated wires the activity-scoped view models, builds the player
 * controller and requests the description. A successful description either locks the screen behind
 * a subscription offer or requests a stream; for a series, the stream id comes from the current
 * episode. The first successful stream shows a play overlay, and playback starts on a tap or on a
 * later successful stream response.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ui.PlayerView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.Subscriptions.SubscriptionPacksHelper;
import tv.alnera.limepremium.backPressed.OnBackPressedViewModel;
import tv.alnera.limepremium.fragments.startUpp.OfferFragment;
import tv.alnera.limepremium.fragments.subscriptionItems.EmptyPlayer;
import tv.alnera.limepremium.fragments.videoContent.VideoFragmentBase;
import tv.alnera.limepremium.fragments.videoContent.helpers.OrientationHelper;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.helpers.loadStatus.LoadViewHelper;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.DescriptionMovieData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.ScreenShot;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.StreamData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.MegogoViewModel;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie.dialog.AgeLimitDialog;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie.dialog.AgeLimitDialogCallBack;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie.lockPlay.LockPlayCallBack;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie.lockPlay.LockPlayMovieViewHelper;
import tv.alnera.limepremium.fragments.videoContent.view.LockVideoFragmentUi;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.networkConnections.MVVM.viewModel.LoadViewModel;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.VideoScreenControllerBase;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.VideoScreenControllerMovie;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;
import tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.SerialPlayViewModel;

public class VideoFragmentMovie extends VideoFragmentBase implements AgeLimitDialogCallBack, LockPlayCallBack {

    /**
     * The bundle key that both newInstance and onCreate use; its text does not match the
     * constant's name.
     */
    private static final String PLAYLIST_ITEM = "filmId";

    private PlaylistItem playlistItem;

    /**
     * Created in initView during onActivityCreated, and later used by descriptionResponse,
     * onClickPlay and onDestroy.
     */
    private VideoScreenControllerBase videoScreenControllerMovie;

    private ConstraintLayout containerViewPager;
    private View include;
    private PlayerView playerView;

    private AgeLimitDialog ageLimitDialog;
    private LoadViewHelper loadViewHelper;
    private LockPlayMovieViewHelper lockPlayMovieViewHelper;

    private MegogoViewModel megogoViewModel;
    private SerialPlayViewModel serialPlayViewModel;

    /**
     * Set by the first successful description, and decides whether the retry button reloads the
     * description or the stream.
     */
    private boolean isDescriptionLoaded;
    /**
     * Set when onClickPlay starts playback, so a later stream response does not start the player
     * again.
     */
    private boolean isPlayerInitialized;

    /**
     * Set once the play overlay is built. The first successful stream only builds the overlay,
     * while later successes start playback and remove it.
     */
    private boolean isLockPlayInitialized;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without arguments the item stays null, yet onCreateView and onActivityCreated read it,
        // so the fragment should be created through newInstance.
        if (getArguments() != null) {
            playlistItem = getArguments().getParcelable(PLAYLIST_ITEM);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both view models are scoped to the activity, so their data outlives this fragment; this
        // is why onDestroy clears the serial one.
        megogoViewModel = new ViewModelProvider(requireActivity()).get(MegogoViewModel.class);
        serialPlayViewModel = new ViewModelProvider(requireActivity()).get(SerialPlayViewModel.class);

        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        // Any value posted to the shared back-press LiveData reopens the age-limit dialog,
        // whatever the boolean is.
        viewModelProvider.get(OnBackPressedViewModel.class).getBackPressedLiveData().observe(getViewLifecycleOwner(), aBoolean -> ageLimitDialog.show());

        megogoViewModel.getDescriptionMovieLiveData().observe(getViewLifecycleOwner(), this::descriptionResponse);
        megogoViewModel.getStreamLiveData().observe(getViewLifecycleOwner(), this::streamResponse);

        // initView builds the controller that descriptionResponse calls, so it runs before the
        // description is requested.
        initView();
        megogoViewModel.getDescriptionMovieLiveData().loadDescription(playlistItem.getForeignId(), playlistItem.getServiceId(), playlistItem.isSerial());

        // When a playlist refresh succeeds and the movie pack is now available, a locked screen is
        // unlocked, shown as loading, and its stream is requested. A screen that is already
        // unlocked is left alone.
        new ViewModelProvider(requireActivity()).get(LoadViewModel.class).getUpdatePlayListLiveData().observe(getViewLifecycleOwner(), responsePlaylistData -> {
            if (responsePlaylistData.isSuccess() && SubscriptionPacksHelper.isMoviePackAvailable(iDefaultValues.getDefaultValues().getPackDataArrayList())) {
                if (lockVideoFragmentUi.isLocked()) {
                    lockVideoFragmentUi.setUnLockedUi(getActivity());
                    loadViewHelper.showProgressLoad();
                    changeUi(new UiStatusData(UiStatusEnum.ORIENTATION_UNKNOWN));

                    initStream(playlistItem.isSerial());
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.video_view_fragment2, container, false);
        // Setting a click listener makes the root consume taps, so they do not fall through to
        // views beneath this fragment.
        inflate.setOnClickListener(v -> {});

        myConstraintLayoutView = inflate.findViewById(R.id.container);
        playerView = inflate.findViewById(R.id.playerView);
        playerView.setUseController(false);
        containerViewPager = inflate.findViewById(R.id.containerViewPager);
        include = inflate.findViewById(R.id.include);

        // myConstraintLayoutView, orientationHelper and lockVideoFragmentUi are not declared here;
        // they are inherited from VideoFragmentBase.
        orientationHelper = new OrientationHelper(myConstraintLayoutView, containerViewPager, include, playerView);

        // The label joins the foreign id and the title: id 42 titled Film gives "descriptionMovie,
        // id:42", a newline, then "name:Film". The loader stays in progress until the description
        // answers.
        loadViewHelper = new LoadViewHelper(myConstraintLayoutView, "descriptionMovie, id:" + playlistItem.getForeignId() + "\nname:" + playlistItem.getTitle());
        loadViewHelper.showProgressLoad();
        // Attached now so that a failed first description can be retried.
        setOnLoadAgainClick();

        lockVideoFragmentUi = new LockVideoFragmentUi(myConstraintLayoutView, include, playerView);
        lockVideoFragmentUi.setTitleLockUi(getResources().getString(R.string.inside_player_subscribe_text_movie));

        myConstraintLayoutView.setIsTablet(iDefaultValues.getDefaultValues().isTablet(getActivity()));

        // The dialog is created and shown before onActivityCreated requests the description, so it
        // covers the screen while loading.
        createAgeLimitDialog();

        lockPlayMovieViewHelper = new LockPlayMovieViewHelper(getContext(), myConstraintLayoutView);
        // The overlay's play tap comes back to this fragment through onClickPlay.
        lockPlayMovieViewHelper.setLockPlayCallBack(this);


        return inflate;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The dialog is rebuilt for the new orientation before the base class handles the change.
        ageLimitDialog.invalidateDialog(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        videoScreenControllerMovie.destroyPlayer();
        videoScreenControllerMovie.destroy();
        // The serial view model is activity-scoped, so its episode data is cleared here rather
        // than left for the next screen.
        serialPlayViewModel.clearData();

        super.onDestroy();
    }

    @Override
    public void onOfferDialogClick() {
        // The dialog is hidden rather than cancelled. The offer is added over the frame container
        // with a back-stack entry, so going back removes it.
        ageLimitDialog.hide();

        Fragment offerFragment = new OfferFragment();
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, offerFragment).addToBackStack(null).commit();
    }

    @Override
    public void onAcceptDialogClick() {
        ageLimitDialog.cancel();
    }

    @Override
    public void onDeclineDialogClick() {
        getActivity().onBackPressed();
        ageLimitDialog.cancel();
    }

    @Override
    public boolean onBackPressed() {
        // Back goes to the base handler only when the dialog is closed and the device is a tablet
        // or the UI is not FULLSCREEN. Otherwise the event is consumed and the navigation bar is
        // shown; for example, a phone in FULLSCREEN returns true.
        if (!ageLimitDialog.isShowing() && (iDefaultValues.getDefaultValues().isTablet(getActivity()) || uiStatusEnum != UiStatusEnum.FULLSCREEN))
            return super.onBackPressed();
        else {
            navigationBarHelper.showNavigationBar();
            return true;
        }
    }

    @Override
    public void onClickPlay() {
        // The flag is set first, so streamResponse will not call this again.
        isPlayerInitialized = true;
        videoScreenControllerMovie.initPlayer(getActivity());
    }

    private void createAgeLimitDialog() {
        ageLimitDialog = new AgeLimitDialog(getContext(), iDefaultValues.getDefaultValues().isTablet(getActivity()), playlistItem.getAgeLimit());
        ageLimitDialog.setAgeLimitDialogCallBack(this);
        ageLimitDialog.init(getResources().getConfiguration().orientation);
        ageLimitDialog.show();
    }

    private void initView() {
        // Orientation is set up here only when the pack is available; without it, lockView applies
        // the orientation. In landscape with isNeedntLandscapeLayout true, the player goes
        // fullscreen with the loader centred over it.
        if (SubscriptionPacksHelper.isMoviePackAvailable(iDefaultValues.getDefaultValues().getPackDataArrayList())) {
            if (!isNeedntLandscapeLayout() || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                playerViewModel.getUiOrientationLiveData().changeOrientation(getResources().getConfiguration().orientation);
            else {
                loadViewHelper.setLoadViewCenterOfContainer(myConstraintLayoutView, R.id.loading_indicator, R.id.playerView);
                playerViewModel.getUiOrientationLiveData().toFullScreen();
            }

        }

        // The controller receives the shared view models, this fragment's lifecycles and child
        // fragment manager, plus the root layout and the item.
        videoScreenControllerMovie = new VideoScreenControllerMovie(new VideoPlayerData.Builder()
                .setContext(getContext())
                .setActivity(getActivity())
                .setLifecycleOwner(getViewLifecycleOwner())
                .setMegogoViewModel(megogoViewModel)
                .setSerialPlayViewModel(serialPlayViewModel)
                .setChangeUiPlayerViewModel(playerViewModel)
                .setLifecycle(getLifecycle())
                .setFragmentManager(getChildFragmentManager())
                .build(), myConstraintLayoutView, playlistItem);
    }

    private void streamResponse(StreamData responseStream) {
        if (responseStream.isSuccess()) {
            // On the first success, only the play overlay is built. On any later success, the
            // player starts if it has not yet, and the overlay is removed.
            if (!isLockPlayInitialized) {
                lockPlayMovieViewHelper.init();
                isLockPlayInitialized = true;
            }
            else {
                if (!isPlayerInitialized)
                    onClickPlay();
                lockPlayMovieViewHelper.removeView();
            }

            loadViewHelper.hideLoadView();
        } else {
            // On failure, the error text and status code are shown, and the loader is recentred
            // over the player.
            loadViewHelper.setReason(responseStream.getErrorMessage());
            loadViewHelper.showErrorLoad(responseStream.getStatusCode());
            loadViewHelper.setLoadViewCenterOfContainer(myConstraintLayoutView, R.id.loading_indicator, R.id.playerView);
        }
    }

    private void descriptionResponse(DescriptionMovieData responseDescription) {
        // A success allows orientation changes and sets up the pager and overlay. It then locks
        // the screen when the pack is missing, or requests the stream.
        if (responseDescription.isSuccess()) {
            isDescriptionLoaded = true;
            setIsLockChangeOrientation(false);
            setOnLoadAgainClick();

            videoScreenControllerMovie.initViewPager();

            lockPlayMovieViewHelper.setTitleMovie(responseDescription.getTitle());
            lockPlayMovieViewHelper.setScreenShot(responseDescription.getScreenShot());

            loadViewHelper.setLoadViewCenterOfContainer(myConstraintLayoutView, R.id.loading_indicator, R.id.playerView);

            if (!SubscriptionPacksHelper.isMoviePackAvailable(iDefaultValues.getDefaultValues().getPackDataArrayList()))
                lockView();
            else {
                initStream(responseDescription.isSerial());
            }
        } else {
            // A failure blocks orientation changes while the error view and its retry button are
            // shown.
            setIsLockChangeOrientation(true);
            loadViewHelper.setReason(responseDescription.getErrorMessage());
            loadViewHelper.showErrorLoad(responseDescription.getStatusCode());
        }

        // The header is set up on both success and failure.
        videoScreenControllerMovie.initHeader(getActivity());
    }

    private void initStream(boolean isSerial) {
        // A movie streams its own foreign id, which is stored as the stream id so a retry reloads
        // the same stream. A series waits for the current episode instead.
        if (!isSerial) {
            playlistItem.setStreamItemId(playlistItem.getForeignId());
            megogoViewModel.getStreamLiveData().loadStream(playlistItem.getStreamItemId(), playlistItem.getServiceId());
        }
        else initLoadStreamSerial();
    }

    private void setOnLoadAgainClick() {
        loadViewHelper.setOnClickListenerBtnRepeat(v -> {
            // Retry repeats whichever request is pending: the description until one succeeds, and
            // after that the stream for the stored stream id.
            if (!isDescriptionLoaded)
                megogoViewModel.getDescriptionMovieLiveData().loadDescription(playlistItem.getForeignId(), playlistItem.getServiceId(), playlistItem.isSerial());
            else megogoViewModel.getStreamLiveData().loadStream(playlistItem.getStreamItemId(), playlistItem.getServiceId());
        });
    }

    private void lockView() {
        playerViewModel.getUiOrientationLiveData().changeOrientation(getResources().getConfiguration().orientation);
        // The lock UI holds an empty player built from the pack identifiers, and the loader is
        // hidden because nothing will load.
        lockVideoFragmentUi.setLockUi(getActivity(), EmptyPlayer.newInstance(SubscriptionPacksHelper.
                        getPacksIdentifiers(iDefaultValues.getDefaultValues().getPackDataArrayList())),
                orientationHelper);

        loadViewHelper.hideLoadView();
    }

    private void initLoadStreamSerial() {
        // Each current-episode value switches the stream id to that episode, puts its full image
        // on the overlay, and requests its stream.
        serialPlayViewModel.getEpisodePlayLiveData().observe(getViewLifecycleOwner(), episodePlayData -> {
            playlistItem.setStreamItemId(episodePlayData.getCurrentEpisode().getId());

            ScreenShot screenShot = new ScreenShot();
            screenShot.setBig(episodePlayData.getCurrentEpisode().getFullImageUrl());
            lockPlayMovieViewHelper.setScreenShot(screenShot);
            megogoViewModel.getStreamLiveData().loadStream(playlistItem.getStreamItemId(), playlistItem.getServiceId());

            // If the overlay exists but playback has not started, the overlay is removed; the next
            // successful stream then reaches onClickPlay through streamResponse.
            if (!isPlayerInitialized && isLockPlayInitialized)
                lockPlayMovieViewHelper.removeView();

            loadViewHelper.showProgressLoad();
        });
    }

    /**
     * Stores the item under PLAYLIST_ITEM, the key that onCreate reads back.
     */
    public static VideoFragmentMovie newInstance(PlaylistItem playlistItem) {
        Bundle args = new Bundle();
        VideoFragmentMovie fragment = new VideoFragmentMovie();
        args.putParcelable(PLAYLIST_ITEM, playlistItem);
        fragment.setArguments(args);
        return fragment;
    }
}
