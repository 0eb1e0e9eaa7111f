/*
 * Ties the base crop model to per-channel scale settings. On init and on each channel change, the
 * saved scale for the channel id in EpgViewData becomes basicScreenPosition and is applied with
 * setScreen. Each tap on the crop button increments it, saves it under that channel id and applies
 * it.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels;

import androidx.lifecycle.Observer;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.ArchiveButtonModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.CropModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public class CropModelTV extends CropModelBase {
    private final VideoPlayerData videoPlayerData;
    private EpgViewData epgViewData;

    public CropModelTV(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews, EpgViewData epgViewData) {
        super(videoPlayerData.getContext(), playerControlViews);

        this.videoPlayerData = videoPlayerData;
        this.epgViewData = epgViewData;
    }

    private final Observer<Long> changeChannelObserver = value -> {
        // Reads the id from the shared EpgViewData rather than from the emitted value, so it
        // relies on that object already holding the new channel when this runs.
        setBasicScreenPosition(epgViewData.getChannelId());

        String valueStr = String.valueOf(value);
        LogEvent.logInfoPlayer(ArchiveButtonModelBase.class, "changeChannelObserver, change basic screen, value:"+ valueStr);
    };

    @Override
    public void init() {
        super.init();

        setBasicScreenPosition(epgViewData.getChannelId());

        playerControlViews.getBtn_crops().setOnClickListener(view -> {
            basicScreenPosition++;
            scaleChannelsPreferences.saveScale(String.valueOf(epgViewData.getChannelId()), basicScreenPosition);
            setScreen();
        });

        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().observe(
                videoPlayerData.getLifecycleOwner(), changeChannelObserver
        );
    }

    @Override
    public void destroy() {
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().removeObserver(changeChannelObserver);
    }

    private void setBasicScreenPosition(long id) {
        // Preferences are keyed by the channel id as a decimal string, the same key the crop
        // button writes to.
        basicScreenPosition = scaleChannelsPreferences.getScale(String.valueOf(id));
        setScreen();
    }
}
