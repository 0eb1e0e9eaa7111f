/*
 * Plays one TV channel and keeps the channel list the player can switch through. The arguments
 * give the channel id and tab id, and the host activity must implement IFreshChannelsFragment to
 * supply each tab's ids. The callbacks run in order: onAttach stores the host, onCreate fills the
 * id list, onCreateView builds views and locks the UI when the channel's getAvailable() is 0, and
 * onActivityCreated wires the view models and then creates the controller in initView. A
 * successful playlist update unlocks a locked fragment once the channel becomes available, and
 * favorite changes rebuild the id list in place.
 */
package tv.alnera.limepremium.fragments.videoContent.videoFragmentTV;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.limepremium.ChannelsFolder.ChannelsBaseFragment;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.Data.GeneratorAvailableChannels;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.favoriteChannels.ViewModel.FavoritesViewModel;
import tv.alnera.limepremium.fragments.subscriptionItems.EmptyPlayer;
import tv.alnera.limepremium.fragments.videoContent.VideoFragmentBase;
import tv.alnera.limepremium.fragments.videoContent.helpers.OrientationHelper;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.view.LockVideoFragmentUi;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.networkConnections.MVVM.viewModel.LoadViewModel;
import tv.alnera.limepremium.telecast.TelecastViewModel;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.VideoScreenControllerBase;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public class VideoFragmentTV extends VideoFragmentBase {

    public static final String CHANNEL_ID = "channelId";
    public static final String TAB_ID = "tabId";

    private long channelId;
    private int tabId;

    private FavoritesViewModel favoritesViewModel;
    private TelecastViewModel telecastViewModel;
    private LoadViewModel loadViewModel;

    private ChannelsBaseFragment.IFreshChannelsFragment iFreshChannelsFragment;
    private final List<Long> channelsIds = new ArrayList<>();
    private List<Long> favoriteChannels = new ArrayList<>();

    private VideoScreenControllerBase videoScreenControllerTV;

    private View view;
    private PlayerView playerView;
    private View include;
    private ConstraintLayout containerViewPager;

    @Override
    public void onAttach(@NonNull Context context) {
        // The host activity must implement IFreshChannelsFragment, or this cast throws
        // ClassCastException.
        iFreshChannelsFragment = (ChannelsBaseFragment.IFreshChannelsFragment) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments exist only when the fragment is built through newInstance; otherwise
        // getArguments() is null and this throws.
        channelId = getArguments().getLong(CHANNEL_ID);
        tabId = getArguments().getInt(TAB_ID);

        channelsIds.addAll(GeneratorAvailableChannels.generateAvailableChannels(iFreshChannelsFragment.getIds(tabId)));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        favoritesViewModel = new ViewModelProvider(requireActivity()).get(FavoritesViewModel.class);
        favoritesViewModel.getFavoriteChannels().observe(
                getViewLifecycleOwner(),
                channelIds -> {
                    // channelsIds is final and is cleared and refilled in place, so it stays the
                    // same list instance that initView passes to the controller.
                    favoriteChannels = channelIds;
                    initChannelIds();
                }

        );

        telecastViewModel = new ViewModelProvider(requireActivity()).get(TelecastViewModel.class);
        loadViewModel = new ViewModelProvider(requireActivity()).get(LoadViewModel.class);

        loadViewModel.getUpdatePlayListLiveData().observe(getViewLifecycleOwner(), response -> {
            if (response.isSuccess()) {
                // If the channel is still unavailable after the update, the locked UI stays.
                if (VideoScreenControllerTV.getChannel(channelId).getAvailable() == 0) return;
                // This runs only while locked, so repeated successful updates do not re-initialize
                // the player. The id list is rebuilt first, then the UI is unlocked, the player is
                // started, and changeUi re-lays out for the current orientation.
                if (lockVideoFragmentUi.isLocked()) {
                    initChannelIds();

                    lockVideoFragmentUi.setUnLockedUi(getActivity());

                    videoScreenControllerTV.initPlayer(getActivity());

                    changeUi(new UiStatusData(UiStatusEnum.ORIENTATION_UNKNOWN));
                }
            }
        });

        super.onActivityCreated(savedInstanceState);

        initView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_view_fragment2, container, false);
        // The empty listener consumes taps so they do not fall through to views behind the
        // fragment.
        view.setOnClickListener(thisView -> {
        });

        myConstraintLayoutView = view.findViewById(R.id.container);
        playerView = view.findViewById(R.id.playerView);
        include = view.findViewById(R.id.include);
        containerViewPager = view.findViewById(R.id.containerViewPager);

        orientationHelper = new OrientationHelper(myConstraintLayoutView, containerViewPager, include, playerView);

        lockVideoFragmentUi = new LockVideoFragmentUi(myConstraintLayoutView, include, playerView);

        // The tablet flag is set before the lock check, so initView can use isTablet together with
        // the lock state.
        myConstraintLayoutView.setIsTablet(iDefaultValues.getDefaultValues().isTablet(getActivity()));

        // An unavailable channel gets the locked UI with an EmptyPlayer for that channel in place
        // of the player.
        if (VideoScreenControllerTV.getChannel(channelId).getAvailable() == 0) {
            lockVideoFragmentUi.setLockUi(getActivity(), EmptyPlayer.newInstance(VideoScreenControllerTV.getChannel(channelId)), orientationHelper);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        telecastViewModel.clearUnnecessaryData();

        // This matches initPlayer, which runs only for a channel whose availability is not 0,
        // whether at creation or on unlock.
        if (VideoScreenControllerTV.getChannel(channelId).getAvailable() != 0){
            videoScreenControllerTV.destroyPlayer();
        }

        videoScreenControllerTV.destroy();
        super.onDestroy();
    }

    private void initView() {
        // Full screen is used only when availability is exactly 1, the landscape layout is not
        // needed, and the device is in landscape. Otherwise the orientation is applied, except on
        // a locked tablet. For example, a locked phone in landscape still gets changeOrientation,
        // while a locked tablet keeps its layout.
        if (VideoScreenControllerTV.getChannel(channelId).getAvailable() == 1 && isNeedntLandscapeLayout() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerViewModel.getUiOrientationLiveData().toFullScreen();
        } else if (!myConstraintLayoutView.isTablet() || !lockVideoFragmentUi.isLock()) {
            playerViewModel.getUiOrientationLiveData().changeOrientation(getResources().getConfiguration().orientation);
        }

        // The null check means the controller, the sleep timer and the PiP observer are set up
        // only once per fragment instance.
        if (videoScreenControllerTV == null) {
            videoScreenControllerTV = new VideoScreenControllerTV(new VideoPlayerData.Builder().
                    setContext(getContext()).
                    setChangeUiPlayerViewModel(playerViewModel).
                    setFavoritesViewModel(favoritesViewModel).
                    setLifecycleOwner(getViewLifecycleOwner()).
                    setTelecastViewModel(telecastViewModel).
                    setLoadViewModel(loadViewModel).
                    setActivity(getActivity()).
                    build(),
                    myConstraintLayoutView,
                    channelId,
                    channelsIds
            );

            // The sleep timer gets true only when availability is exactly 1.
            sleepTimerModule.startSleepTimer(getActivity(), VideoScreenControllerTV.getChannel(channelId).getAvailable() == 1);

            if (VideoScreenControllerTV.getChannel(channelId).getAvailable() != 0) {
                videoScreenControllerTV.initPlayer(getActivity());
            }

            // The view pager and header are set up even for a locked channel, so the user can
            // still switch channels.
            videoScreenControllerTV.initViewPager();

            videoScreenControllerTV.initHeader(getActivity());

            playerViewModel.getEnablePipLifeData().observe(getViewLifecycleOwner(), isEnablePip -> {
                // Leaving picture-in-picture re-lays out the UI; isPip is updated afterwards in
                // both cases.
                if (!isEnablePip) {
                    changeUi(new UiStatusData(UiStatusEnum.ORIENTATION_UNKNOWN));
                }

                isPip = isEnablePip;
            });
        }
    }

    private void initChannelIds() {
        // Favorites are first filtered to available channels. In favorites mode with at least one
        // available favorite, only those are used. Otherwise the tab's available ids are used, and
        // all sorted ids are appended when that list is empty or favorites mode is on. For
        // example, with favorites mode off and an empty tab, the list becomes every channel in
        // sorted order.
        final List<Long> channelIdsAvailable = GeneratorAvailableChannels.generateAvailableChannels(favoriteChannels);

        channelsIds.clear();

        if (Channels.getInstance().isFavSelected() && channelIdsAvailable.size() > 0) {
            channelsIds.addAll(GeneratorAvailableChannels.generateAvailableChannels(channelIdsAvailable));
        } else {
            channelsIds.addAll(GeneratorAvailableChannels.generateAvailableChannels(iFreshChannelsFragment.getIds(tabId)));

            if (channelsIds.isEmpty() || Channels.getInstance().isFavSelected()) {
                channelsIds.addAll(Channels.getInstance().getSortedIds());
            }
        }
    }

    /**
     * Use this factory so onCreate finds both arguments.
     */
    public static VideoFragmentTV newInstance(long id, int tabId) {
        Bundle args = new Bundle();
        VideoFragmentTV fragment = new VideoFragmentTV();
        args.putLong(CHANNEL_ID, id);
        args.putInt(TAB_ID, tabId);
        fragment.setArguments(args);
        return fragment;
    }
}
