/*
 * Wires the TV player's models for dependency injection: each provider method takes its
 * collaborators as parameters, which the injection graph resolves, and returns a TV-specific
 * implementation. Most results are typed as a base-player abstraction, so consumers depend on the
 * base type. Player state reaches the models through shared VideoPlayerData, EpgViewData,
 * PlayerControlViews and PlayerView objects, which must be bound elsewhere in the component. Three
 * providers are singleton-scoped, so the player model and analytics model built once per component
 * are the same objects handed to the cast and picture-in-picture models.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import com.google.android.exoplayer2.ui.PlayerView;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.gesture.OnSwipeTouchListener;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.cast.ChromeCastModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.descriptionModels.ViewPagerDescriptionModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.header.HeaderModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.ArchiveButtonModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.CropModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerErrorModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.SeekBarModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.VisibilitiesModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.analytics.WatchingAnalyticsModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.bitrate.BitrateModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewDataModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.ArchiveButtonModelTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.BitrateModelTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.ChannelOperationModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.CropModelTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.FullScreenModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.LockButtonModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.OnlySoundModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.PlayerErrorModelTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.SeekBarModelTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.analitycs.WatchingAnalyticsModelTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.channelsRecycler.ChannelsRecyclerModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip.PipModelOld;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.player.ChromeCastModelTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.player.PlayerModelTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.visibility.VisibilitiesModelTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.HeaderModelTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.telecast.TelecastViewPagerModel;

/**
 * Includes DataModuleTV so its bindings join this module's in any component that installs it.
 * Every parameter type used below needs a binding from the included module or elsewhere in the
 * component, or the graph fails to compile.
 */
@Module(includes = {
        DataModuleTV.class
})
public class PlayerModuleTV {

    // Singleton scope keeps one PlayerModelTV per component. The cast model, the
    // picture-in-picture model and any other injection point that asks for PlayerModelBase
    // therefore share one player rather than each getting a separate one.
    @Provides
    @Singleton
    public PlayerModelBase playerModelTV(PlayerView playerView, VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
        return new PlayerModelTV(playerView, videoPlayerData, epgViewData);
    }

    // Unscoped, like every provider here without Singleton, so each injection request builds a new
    // HeaderModelTV over the same shared data objects.
    @Provides
    public HeaderModelBase HeaderModelTV(VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
        return new HeaderModelTV(videoPlayerData, epgViewData);
    }

    @Provides
    public VisibilitiesModelBase visibilitiesModelTV(VideoPlayerData videoPlayerData, EpgViewData epgViewData, PlayerControlViews playerControlViews) {
        return new VisibilitiesModelTV(videoPlayerData, epgViewData, playerControlViews);
    }

    @Provides
    public SeekBarModelBase seekBarModelTV(EpgViewData epgViewData, PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        return new SeekBarModelTV(epgViewData, playerControlViews, videoPlayerData);
    }

    // Scoped singleton and built from the singleton player and analytics models. Only the callback
    // returned by getCastThisButtonCallBack is passed on, not the whole analytics model, so
    // cast-button events reach the shared analytics instance.
    @Provides
    @Singleton
    public ChromeCastModelBase chromeCastModelTV(PlayerModelBase playerModel, EpgViewData epgViewData, VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews, WatchingAnalyticsModelBase analyticsModel) {
        return new ChromeCastModelTV(playerModel, epgViewData, videoPlayerData, playerControlViews, analyticsModel.getCastThisButtonCallBack());
    }

    // One analytics model per component, and the cast and picture-in-picture providers both draw
    // their callbacks from it. Without the scope, each request would build a fresh model, and the
    // two callbacks would come from different instances.
    @Provides
    @Singleton
    public WatchingAnalyticsModelBase watchingAnalyticsModelTV(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews, EpgViewData epgViewData) {
        return new WatchingAnalyticsModelTV(videoPlayerData, playerControlViews, epgViewData);
    }

    @Provides
    public CropModelBase cropModelTV(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews, EpgViewData epgViewData) {
        return new CropModelTV(videoPlayerData, playerControlViews, epgViewData);
    }

    @Provides
    public BitrateModelBase bitrateModelTV(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        return new BitrateModelTV(playerControlViews, videoPlayerData);
    }

    // Bound under the description base type, but the implementation is a TelecastViewPagerModel
    // rather than a class with the TV suffix.
    @Provides
    public ViewPagerDescriptionModelBase viewPagerDescriptionModelTV(VideoPlayerData videoPlayerData, EpgViewData epgViewData, PlayerControlViews playerControlViews) {
        return new TelecastViewPagerModel(videoPlayerData, epgViewData, playerControlViews);
    }

    // Parameter order differs from the constructor's: the PlayerView is taken second here but
    // passed last, after VideoPlayerData. Reordering either signature must keep the arguments
    // matched by type.
    @Provides
    public PlayerErrorModelBase playerErrorModelTV(EpgViewData epgViewData, PlayerView playerView, VideoPlayerData videoPlayerData) {
        return new PlayerErrorModelTV(epgViewData, videoPlayerData, playerView);
    }

    @Provides
    public ArchiveButtonModelBase archiveButtonModelTV(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        return new ArchiveButtonModelTV(playerControlViews, videoPlayerData);
    }

    // Provided under its concrete type, as are all the providers below it, so injection points
    // must ask for ChannelsRecyclerModel itself rather than a base type.
    @Provides
    public ChannelsRecyclerModel channelsRecyclerTV(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
        return new ChannelsRecyclerModel(playerControlViews, videoPlayerData, epgViewData);
    }

    // Arguments are swapped into the constructor's order, EpgViewData first and then
    // VideoPlayerData.
    @Provides
    public EpgViewDataModel epgViewDataModel(VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
        return new EpgViewDataModel(epgViewData, videoPlayerData);
    }

    // Not scoped itself, yet it receives the singleton player model and the picture-in-picture
    // callback from the singleton analytics model. The activity is read from VideoPlayerData when
    // this model is requested, so it is whatever activity VideoPlayerData holds at that moment.
    @Provides
    public PipModelOld pipModelOld(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData, PlayerModelBase playerModel, WatchingAnalyticsModelBase analyticsModel) {
        return new PipModelOld(videoPlayerData.getActivity(), playerControlViews, playerModel, videoPlayerData, analyticsModel.getPipCallBack());
    }

    @Provides
    public OnlySoundModel onlySoundModel(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
        return new OnlySoundModel(playerControlViews, videoPlayerData, epgViewData);
    }

    @Provides
    public ChannelOperationModel channelOperationModel(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        return new ChannelOperationModel(playerControlViews, videoPlayerData);
    }

    // The activity is passed as its own argument even though it is read from VideoPlayerData at
    // the moment the listener is built.
    @Provides
    public OnSwipeTouchListener onSwipeTouchListener(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
        return new OnSwipeTouchListener(videoPlayerData, playerControlViews, videoPlayerData.getActivity());
    }

    @Provides
    public FullScreenModel fullScreenModel(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        return new FullScreenModel(playerControlViews, videoPlayerData);
    }

    @Provides
    public LockButtonModel lockButtonModel (VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
        return new LockButtonModel(videoPlayerData, playerControlViews);
    }
}
