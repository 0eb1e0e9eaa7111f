/*
 * Sets up the live TV player screen. The constructor stores the channel id and tab channel list,
 * has the Dagger component fill the base and TV model fields, and starts EPG data for the channel.
 * initPlayer then starts the models in a fixed order and defers some of them through Handler
 * posts. destroyPlayer and destroy run the base teardown before ending the TV-specific models.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

import javax.inject.Inject;

import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.videoPlayer.dagger.BaseDataModule;
import tv.alnera.limepremium.videoPlayer.dagger.tv.DaggerComponentTV;
import tv.alnera.limepremium.videoPlayer.dagger.tv.DataModuleTV;
import tv.alnera.limepremium.videoPlayer.dagger.tv.PlayerModuleTV;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.VideoScreenControllerBase;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewDataModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.ChannelOperationModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.OnlySoundModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.channelsRecycler.ChannelsRecyclerModel;

public class VideoScreenControllerTV extends VideoScreenControllerBase {
    @Inject protected ChannelsRecyclerModel channelsRecyclerModel;
    @Inject protected EpgViewDataModel epgViewDataModel;
    @Inject protected OnlySoundModel onlySoundModel;
    @Inject protected ChannelOperationModel channelOperationModel;

    /**
     * Channel ids passed to both the channel list and channel operation models.
     */
    private final List<Long> tabChannels;
    private final long channelId;

    public VideoScreenControllerTV(VideoPlayerData videoPlayerData, MyConstraintLayoutView rootView, long channelId, List<Long> tabChannels) {
        super(videoPlayerData, rootView);

        this.channelId = channelId;
        this.tabChannels = tabChannels;

        // Injection must finish before initEpg, because epgViewDataModel stays unset until
        // include(this) has filled the fields.
        DaggerComponentTV
                .builder()
                .baseDataModule(new BaseDataModule(rootView, videoPlayerData))
                .dataModuleTV(new DataModuleTV())
                .playerModuleTV(new PlayerModuleTV())
                .build()
                .include(this);
        initEpg(channelId);
    }

    @Override
    public void initPlayer(Activity activity) {
        playerModel.initPlayer(this.videoPlayerData.getContext());
        super.initPlayer(activity);

        // The cast model is set up before analytics, which receives it in its init call.
        chromeCastModel.init(this.videoPlayerData.getContext());
        watchingAnalyticsModelBase.init(chromeCastModel);
        pipModelOld.init();

        visibilitiesModel.setChangeViewListener(videoPlayerData.getLifecycleOwner());
        playerErrorModel.init(rootView);

        // Each no-argument Handler posts to the current thread's Looper; it needs one to exist and
        // throws otherwise. Posted tasks run after this method returns, in posting order: archive
        // button, then channel list, then channel operation with crop. The only-sound, seek bar
        // and bitrate inits below therefore run before all three.
        new Handler().post(() -> archiveButtonModel.init());
        new Handler().post(() -> channelsRecyclerModel.init(tabChannels));
        // Channel operation and crop share one posted task, so crop always initialises right after
        // channel operation.
        new Handler().post(() -> {
            channelOperationModel.init(channelId, tabChannels);
            cropModel.init();
        });
        onlySoundModel.init(channelId);

        seekBarModel.init();

        // Receives the same playerModel that was initialised at the start of this method.
        bitrateModelBase.init(playerModel);
    }

    @Override
    public void destroyPlayer() {
        // Base resources are released before the TV models.
        super.destroyPlayer();
        channelsRecyclerModel.destroy();
        channelOperationModel.destroy();
        onlySoundModel.destroy();
    }

    @Override
    public void destroy() {
        // The EPG model is released only in destroy, matching its start in the constructor rather
        // than in initPlayer.
        super.destroy();
        epgViewDataModel.destroy();
    }

    @Override
    public void initViewPager() {
        // Deferred to a later message on the current thread's Looper instead of running during the
        // call.
        new Handler().post(() -> viewPagerModelBase.init(viewPager, tabLayout, rootView));
    }

    @Override
    public void initHeader(Activity activity) {
        // Deferred the same way as the view pager setup, using the injected include view.
        new Handler().post(() -> headerModel.init(include, activity));
    }

    private void initEpg(long channelId) {
        epgViewDataModel.init(channelId);
    }

    /**
     * Static lookup by id in the Channels singleton's collection; it does not touch any controller
     * instance.
     */
    public static Channel getChannel(long channelId) {
        return Channels.getInstance().getChannels().get(channelId);
    }
}
