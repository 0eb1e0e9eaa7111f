/*
 * Adjusts the bitrate model for movies and series by raising the base's isFirstTimeInit flag
 * whenever a stream loads successfully or a new episode's play data arrives. Both observers are
 * registered after the base init and removed after the base destroy, so the flag is only touched
 * while the model is live.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels;

import androidx.lifecycle.Observer;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.StreamData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.bitrate.BitrateModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.SerialPlayData;

public class BitrateModelMovie extends BitrateModelBase {
    public BitrateModelMovie(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        super(playerControlViews, videoPlayerData);
    }

    @Override
    public void init(PlayerModelBase playerModelBase) {
        super.init(playerModelBase);
        videoPlayerData.getSerialPlayViewModel().getEpisodePlayLiveData().observe(videoPlayerData.getLifecycleOwner(), serialPlayDataObserver);
        videoPlayerData.getMegogoViewModel().getStreamLiveData().observe(videoPlayerData.getLifecycleOwner(), streamDataObserver);
    }

    @Override
    public void destroy() {
        super.destroy();
        videoPlayerData.getSerialPlayViewModel().getEpisodePlayLiveData().removeObserver(serialPlayDataObserver);
        videoPlayerData.getMegogoViewModel().getStreamLiveData().removeObserver(streamDataObserver);
    }

    private final Observer<StreamData> streamDataObserver = data -> {
        // A failed stream update leaves the flag as it is.
        if (data.isSuccess()) {
            this.isFirstTimeInit = true;
        }
    };

    private final Observer<SerialPlayData> serialPlayDataObserver = data -> {
        // Set on every episode update, whatever its content; the value itself is not read.
        this.isFirstTimeInit = true;
    };
}
