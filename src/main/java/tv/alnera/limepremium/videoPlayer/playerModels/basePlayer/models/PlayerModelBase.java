/*
 * Builds and owns the ExoPlayer instance behind a PlayerView: initPlayer has the subclass create
 * its data source factory, builds an adaptive track selector and the player, attaches it to the
 * view and starts listening for bitrate choices from the view model. A chosen bitrate position
 * becomes a track override on renderer 0, or clears it for automatic selection. destroyPlayer
 * stops listening and releases the player, so it must follow initPlayer.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;

public abstract class PlayerModelBase implements Player.EventListener {

    protected final PlayerView playerView;
    protected DefaultTrackSelector defaultTrackSelector;
    protected DefaultRenderersFactory renderersFactory;
    protected LoadControl loadControl;
    protected SimpleExoPlayer player;
    protected DefaultDataSourceFactory dataSourceFactory;
    protected VideoPlayerData videoPlayerData;

    public PlayerModelBase(PlayerView playerView, VideoPlayerData videoPlayerData) {
        this.playerView = playerView;
        this.videoPlayerData = videoPlayerData;
    }

    public void initPlayer(Context context) {
        // One meter is shared by the subclass's data source factory and the adaptive selector, so
        // measured download speed guides which track is picked.
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        createDataSourceFactory(context, defaultBandwidthMeter);
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);
        DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.ParametersBuilder(context).build();
        defaultTrackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
        defaultTrackSelector.setParameters(parameters);

        renderersFactory = new DefaultRenderersFactory(context);
        loadControl = new DefaultLoadControl();
        player = new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(defaultTrackSelector)
                .setLoadControl(loadControl)
                .build();
        // Other models reach the player through this view, so their init has to come after this
        // call.
        playerView.setPlayer(player);
        // Registered only once the selector exists, because each value is applied to it.
        videoPlayerData.getPlayerViewModel().getSelectBitrateLiveData().observe(videoPlayerData.getLifecycleOwner(), selectionBitrateObserver);
    }

    public void destroyPlayer() {
        // Removing the observer first stops bitrate values from reaching the selector once the
        // player is released.
        videoPlayerData.getPlayerViewModel().getSelectBitrateLiveData().removeObserver(selectionBitrateObserver);
        player.release();
    }

    private final Observer<Integer> selectionBitrateObserver = bitrate -> {
        selectionBitrate(bitrate);
        String value = String.valueOf(bitrate);
        LogEvent.logInfoPlayer(PlayerModelBase.class, "selectionBitrateObserver value:" + value);
    };

    public DefaultTrackSelector getTrackSelector() {
        return defaultTrackSelector;
    }

    private void selectionBitrate(int selectedBitratePosition) {
        try {
            DefaultTrackSelector.SelectionOverride override;
            // Position 0 means automatic and clears overrides; position n picks track n - 1 of
            // track group 0, so position 3 selects track 2.
            if (selectedBitratePosition == 0)
                override = null;
            else
                override = new DefaultTrackSelector.SelectionOverride(0, selectedBitratePosition - 1);
            DefaultTrackSelector.ParametersBuilder parametersBuilder = defaultTrackSelector.buildUponParameters();
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = defaultTrackSelector.getCurrentMappedTrackInfo();
            // Until the player has mapped tracks there is nothing to override, so the choice is
            // dropped rather than saved.
            if (mappedTrackInfo == null)
                return;
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(0);
            // Renderer 0 is re-enabled on every choice before the override is applied or cleared.
            parametersBuilder.setRendererDisabled(0, false);
            if (override != null) {
                parametersBuilder.setSelectionOverride(0, trackGroups, override);
            } else {
                parametersBuilder.clearSelectionOverrides(0);
            }
            defaultTrackSelector.setParameters(parametersBuilder);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public abstract void createDataSourceFactory(Context context, DefaultBandwidthMeter defaultBandwidthMeter);

    public String getPathVideo() {
        return "";
    }
}
