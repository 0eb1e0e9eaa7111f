/*
 * Adds channel-change handling to the base bitrate model. Each channel change sets the base
 * class's isFirstTimeInit flag back to true and leaves the base class to act on it. The observer
 * is added after the base init and removed after the base destroy.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels;

import androidx.lifecycle.Observer;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.bitrate.BitrateModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public class BitrateModelTV extends BitrateModelBase {
    public BitrateModelTV(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        super(playerControlViews, videoPlayerData);
    }

    // Инициализируем битрейты заново после перехода на новый канал
    private final Observer<Long> channelChangeObserver = aLong -> {
        // The emitted channel id itself is not read, so any change sets the flag again, even to
        // the same id.
        isFirstTimeInit = true;
        LogEvent.logInfoPlayer(BitrateModelTV.class, "channelChangeObserver");
    };

    @Override
    public void init(PlayerModelBase playerModel) {
        super.init(playerModel);

        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().observe(
                videoPlayerData.getLifecycleOwner(), channelChangeObserver
        );
    }

    @Override
    public void destroy() {
        super.destroy();

        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().removeObserver(channelChangeObserver);
    }
}
