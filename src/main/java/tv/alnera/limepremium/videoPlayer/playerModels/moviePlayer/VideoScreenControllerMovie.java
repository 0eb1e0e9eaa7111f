/*
 * Sets up the movie variant of the video screen controller. The constructor builds a Dagger
 * component from the root view, player data and playlist item, then injects this object. The
 * overridden lifecycle steps initialise the injected models in a fixed order. A serial playback
 * model is started only for serial playlist items. When the player is torn down, the live data of
 * the view model supplied by the player data is cleared.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer;

import android.app.Activity;

import javax.inject.Inject;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.videoPlayer.dagger.BaseDataModule;
import tv.alnera.limepremium.videoPlayer.dagger.movie.DaggerComponentMovie;
import tv.alnera.limepremium.videoPlayer.dagger.movie.DataModuleMovie;
import tv.alnera.limepremium.videoPlayer.dagger.movie.PlayerModuleMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.VideoScreenControllerBase;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels.SerialPlayModel;

public class VideoScreenControllerMovie extends VideoScreenControllerBase {

    private final PlaylistItem playlistItem;

    /**
     * Set during construction by the component's include call; protected so the injector in this
     * package can assign it directly.
     */
    @Inject protected SerialPlayModel serialPlayModel;

    public VideoScreenControllerMovie(VideoPlayerData videoPlayerData, MyConstraintLayoutView rootView, PlaylistItem playlistItem) {
        super(videoPlayerData, rootView);

        this.playlistItem = playlistItem;

        // Runs after super() and after playlistItem is stored, so every injected field is already
        // set when the constructor returns. The same root view, player data and playlist item are
        // passed into the modules.
        DaggerComponentMovie.builder()
                .baseDataModule(new BaseDataModule(rootView, videoPlayerData))
                .dataModuleMovie(new DataModuleMovie(playlistItem))
                .playerModuleMovie(new PlayerModuleMovie())
                .build().include(this);
    }

    @Override
    public void initPlayer(Activity activity) {
        // The player model is set up before the base step runs, and before the bitrate model
        // receives it a few lines below.
        playerModel.initPlayer(activity);
        super.initPlayer(activity);

        bitrateModelBase.init(playerModel);
        playerErrorModel.init(rootView);
        visibilitiesModel.setChangeViewListener(videoPlayerData.getLifecycleOwner());
        seekBarModel.init();
        cropModel.init();
        archiveButtonModel.init();
        // The cast model is initialised from the player data's context before it is passed to the
        // analytics model on the next line.
        chromeCastModel.init(videoPlayerData.getContext());
        watchingAnalyticsModelBase.init(chromeCastModel);
        pipModelOld.init();
    }

    @Override
    public void initViewPager() {
        // Items that are not serial skip the serial model, but the view pager below is set up in
        // both cases.
        if (playlistItem.isSerial()) {
            serialPlayModel.init();
        }

        viewPagerModelBase.init(viewPager, tabLayout, rootView);
    }

    @Override
    public void initHeader(Activity activity) {
        headerModel.init(include, activity);
    }

    @Override
    public void destroyPlayer() {
        super.destroyPlayer();
        // Runs after the base teardown, so the live data is cleared only once the player has been
        // destroyed.
        videoPlayerData.getMegogoViewModel().clearLiveData();
    }

    @Override
    public void destroy() {
        // Destroyed whether or not the item was serial, and before the base controller's own
        // teardown.
        serialPlayModel.destroy();
        super.destroy();
    }
}
