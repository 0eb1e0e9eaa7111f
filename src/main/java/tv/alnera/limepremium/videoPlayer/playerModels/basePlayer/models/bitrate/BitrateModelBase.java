/*
 * Drives the quality menu for an ExoPlayer view: each time the player reaches READY while the UI
 * status is DEFAULT, it reads the video tracks from the track selector, picks up to four choices
 * (AUTO, LOW, MID, HIGH), writes their labels into a map shared with BitrateHelper and has the
 * helper rebuild the buttons. On the first such build it also pushes the saved choice to the view
 * model. The menu group is hidden whenever the controller hides or the UI status changes, and
 * destroy detaches the player listener and status observer that init attached.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.bitrate;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public class BitrateModelBase {

    /**
     * Cleared after the first bitrate push, so later READY events rebuild the buttons without
     * re-selecting.
     */
    protected boolean isFirstTimeInit = true;
    private BitrateHelper bitrateHelper;
    private LinkedHashMap<Integer, String> qualityMap;
    private PlayerModelBase playerModel;

    protected final PlayerControlViews playerControlViews;
    protected final VideoPlayerData videoPlayerData;

    public BitrateModelBase(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        this.playerControlViews = playerControlViews;
        this.videoPlayerData = videoPlayerData;
    }

    public void init(PlayerModelBase playerModel) {
        this.playerModel = playerModel;
        // The same map instance goes to the helper, so labels written by generateCutQuality are
        // what the helper reads.
        qualityMap = new LinkedHashMap<>();
        bitrateHelper = new BitrateHelper(qualityMap, playerControlViews, videoPlayerData);
        bitrateHelper.init();

        playerControlViews.getGroup_quality().setVisibility(View.GONE);
        playerControlViews.getBtn_quality().setVisibility(View.GONE);

        setButtonQualityListener();

        playerControlViews.getPlayerView().getPlayer().addListener(playerListener);

        playerControlViews.getPlayerView().setControllerVisibilityListener(visibility -> {
            if (visibility == View.GONE) {
                playerControlViews.getGroup_quality().setVisibility(View.GONE);
            }
        });

        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().observe(videoPlayerData.getLifecycleOwner(), playerStatusObserver);
    }

    public void destroy() {
        playerControlViews.getPlayerView().getPlayer().removeListener(playerListener);
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().removeObserver(playerStatusObserver);
    }

    private void setButtonQualityListener() {
        playerControlViews.getBtn_quality().setOnClickListener(view -> {
            if (playerControlViews.getGroup_quality().getVisibility() == View.VISIBLE) {
                playerControlViews.getGroup_quality().setVisibility(View.GONE);
            } else {
                playerControlViews.getGroup_quality().setVisibility(View.VISIBLE);
            }
        });
    }

    private List<Integer> generateQuality(DefaultTrackSelector trackSelector) {
        qualityMap.clear();

        List<BitrateItem> bitrates = new ArrayList<>();
        // This sentinel stands for AUTO. It stays at the front when sorting.
        bitrates.add(new BitrateItem(0, 0));

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        // A null result reaches initView, which returns before using the list because the map was
        // just cleared.
        if (mappedTrackInfo == null) return null;

        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(i);

            // Only video renderers count; audio and text renderers are skipped.
            int trackType = playerControlViews.getPlayerView().getPlayer().getRendererType(i);
            if (trackType != C.TRACK_TYPE_VIDEO) continue;

            for (int g = 0; g < trackGroupArray.length; g++) {
                TrackGroup group = trackGroupArray.get(g);
                for (int j = 0; j < group.length; j++) {
                    // Position is the track's index in its group plus one, keeping 0 free for
                    // AUTO.
                    bitrates.add(new BitrateItem(j + 1, (group.getFormat(j).bitrate)));
                }
            }
        }

        return generateCutQuality(bitrates);
    }

    private List<Integer> generateCutQuality(List<BitrateItem> bitrates) {
        List<Integer> cutList = new ArrayList<>();

        // Two or fewer entries means the sentinel plus at most one video track, so there is no
        // choice to offer.
        if (bitrates.size() <= 2) {
            playerControlViews.getBtn_quality().setVisibility(View.GONE);
            return cutList;
        }

        // Sorting only from index 1 keeps the AUTO sentinel first while the tracks go ascending by
        // bitrate.
        Collections.sort(bitrates.subList(1, bitrates.size()), (o1, o2) -> o1.getBitrate().compareTo(o2.getBitrate()));

        qualityMap.put(0, "AUTO");

        cutList.add(bitrates.get(0).getPosition());

        cutList.add(bitrates.get(1).getPosition());
        qualityMap.put(bitrates.get(1).getPosition(), "LOW");
        // Index 1 is the lowest bitrate, the last index the highest, and size / 2 the middle:
        // sentinel plus four tracks gives size 5, so MID is index 2; with two tracks (size 3) no
        // MID is added.
        if (bitrates.size() > 3) {
            cutList.add(bitrates.get(bitrates.size() / 2).getPosition());
            qualityMap.put(bitrates.get(bitrates.size() / 2).getPosition(), "MID");
        }
        cutList.add(bitrates.get(bitrates.size() - 1).getPosition());
        qualityMap.put(bitrates.get(bitrates.size() - 1).getPosition(), "HIGH");

        return cutList;
    }

    /**
     * Runs once; getPositionByName yields 0 (AUTO) when the saved label is not in the map.
     */
    private void setBitrate() {
        if (isFirstTimeInit && qualityMap != null) {
            videoPlayerData.getPlayerViewModel().getSelectBitrateLiveData().setValue(bitrateHelper.getPositionByName());
            isFirstTimeInit = false;
        }
    }

    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Runs on every READY transition while the status is DEFAULT, so the menu is
            // regenerated each time, not only once.
            if (videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() == UiStatusEnum.PlayerStatus.DEFAULT && playbackState == Player.STATE_READY) {
                playerControlViews.getBtn_quality().setVisibility(View.VISIBLE);
                bitrateHelper.initView(generateQuality(playerModel.getTrackSelector()));
                setBitrate();
            }
        }
    };

    private final Observer<UiStatusData> playerStatusObserver = new Observer<UiStatusData>() {
        @Override
        public void onChanged(UiStatusData uiStatusData) {
            // Any UI status change collapses the open quality list.
            playerControlViews.getGroup_quality().setVisibility(View.GONE);
            LogEvent.logInfoPlayer(BitrateModelBase.class, "playerStatusObserver");
        }
    };
}
