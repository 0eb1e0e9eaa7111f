/*
 * Shows an error overlay for the movie player and lets the user retry. Playback errors from the
 * ExoPlayer instance reveal the refresh message, and an HTTP data source failure swaps in a
 * no-network text. The refresh button hides the message, asks the player view model to recreate
 * the player and sets the playing status to true. Stream LiveData is watched too, so a failed
 * stream that carries restriction data shows those restrictions and hides the retry button. init
 * registers the player listener and the stream observer, and destroy removes both.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.StreamData;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerErrorModelBase;

public class PlayerErrorModelMovie extends PlayerErrorModelBase implements Player.EventListener {
    private int tryCounter = 0;

    /**
     * Only a failed result with a non-null restriction map changes the view. It shows the map's
     * key set in its bracketed toString form, such as "[a, b]", and hides the button so no retry
     * is offered. Successful results leave the overlay as it is.
     */
    private final Observer<StreamData> streamDataObserver = data -> {
        if (!data.isSuccess() && data.getRestrictionDataMap() != null) {
            refreshText.setText(data.getRestrictionDataMap().keySet().toString());
            refreshMessage.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
        }
    };

    public PlayerErrorModelMovie(PlayerView playerView, VideoPlayerData videoPlayerData) {
        super(playerView, videoPlayerData);
    }

    @Override
    public void init(MyConstraintLayoutView myConstraintLayoutView) {
        super.init(myConstraintLayoutView);
        playerView.getPlayer().addListener(this);
        refreshButton.setOnClickListener(view -> {
            refreshMessage.setVisibility(View.GONE);
            videoPlayerData.getPlayerViewModel().getRecreatePlayerLiveData().recreatePlayer();
            videoPlayerData.getPlayerViewModel().getPlayingChangeLiveData().setPlayingStatus(true);
        });
        // The observer is bound to the lifecycle owner, so it stops receiving once that owner is
        // destroyed; destroy also removes it explicitly.
        videoPlayerData.getMegogoViewModel().getStreamLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), streamDataObserver);
    }

    @Override
    public void destroy() {
        super.destroy();
        playerView.getPlayer().removeListener(this);
        videoPlayerData.getMegogoViewModel().getStreamLiveData().removeObserver(streamDataObserver);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        setErrorView(error);
    }

    private void setErrorView(ExoPlaybackException error) {
        // For any other cause the text keeps whatever was last set, and only the visibility
        // changes.
        if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
            refreshText.setText(R.string.channel_not_available_no_network);
        }

        refreshMessage.setVisibility(View.VISIBLE);
        tryCounter = 0;
    }
}
