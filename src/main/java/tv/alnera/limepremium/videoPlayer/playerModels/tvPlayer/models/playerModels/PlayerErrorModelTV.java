/*
 * Reacts to ExoPlayer errors for the current channel by recreating the player after a one-second
 * delay, up to three times in a row, then shows a refresh message with an error text. For HTTP 410
 * or 403 on channels whose isForeing flag is false, once more than one retry has run and the last
 * playlist load is over ten minutes old, it reloads the playlist instead. After that reload
 * succeeds, updatePlayListObserver recreates the player. tryCounter and isRestartPlaylist are
 * shared by the error callback, the delayed retry runnable and the playlist observer. init
 * attaches the player listener and observer; destroy cancels pending retries and detaches both.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.net.SocketTimeoutException;

import tv.alnera.limepremium.Data.TemporaryData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.networkConnections.NetworkResponse;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerErrorModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public class PlayerErrorModelTV extends PlayerErrorModelBase implements Player.EventListener {

    private final EpgViewData epgViewData;
    private final VideoPlayerData videoPlayerData;

    /**
     * Marks that this model requested the playlist reload, so only that reload, and only once,
     * recreates the player.
     */
    private boolean isRestartPlaylist;
    /**
     * Number of delayed retries that have run since the refresh message was last shown.
     */
    private int tryCounter = 0;

    public PlayerErrorModelTV(EpgViewData epgViewData,
                              VideoPlayerData videoPlayerData,
                              PlayerView playerView) {
        super(playerView, videoPlayerData);
        this.epgViewData = epgViewData;
        this.videoPlayerData = videoPlayerData;
    }

    @Override
    public void init(MyConstraintLayoutView myConstraintLayoutView) {
        super.init(myConstraintLayoutView);

        playerView.getPlayer().addListener(this);
        // A manual refresh recreates the player, asks for playing to resume and hides the message.
        // It does not reset tryCounter.
        refreshButton.setOnClickListener(v -> {
            videoPlayerData.getPlayerViewModel().getRecreatePlayerLiveData()
                    .recreatePlayer(epgViewData.getChannelId());

            videoPlayerData.getPlayerViewModel().getPlayingChangeLiveData()
                    .setPlayingStatus(true);

            refreshMessage.setVisibility(View.GONE);
        });

        videoPlayerData.getLoadViewModel().getUpdatePlayListLiveData()
                .observe(videoPlayerData.getLifecycleOwner(), updatePlayListObserver);
    }

    @Override
    public void destroy() {
        // Drops pending retry runnables so that no recreatePlayer call fires after destroy.
        errorHandler.removeCallbacksAndMessages(null);
        playerView.getPlayer().removeListener(this);
        videoPlayerData.getLoadViewModel().getUpdatePlayListLiveData().removeObserver(updatePlayListObserver);
    }

    private final Observer<NetworkResponse> updatePlayListObserver = new Observer<NetworkResponse>() {
        @Override
        public void onChanged(NetworkResponse networkResponse) {
            if (networkResponse.isSuccess() && isRestartPlaylist) {
                // The flag is cleared before recreating, so later successful playlist loads do not
                // restart the player again.
                isRestartPlaylist = false;
                videoPlayerData.getPlayerViewModel().getRecreatePlayerLiveData().recreatePlayer(epgViewData.getChannelId());
            }
        }
    };

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        boolean isForeing = VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).isForeing();

        if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
            int code = ((HttpDataSource.InvalidResponseCodeException) error.getCause()).responseCode;

            if (code == 410 || code == 403) {
                // The threshold is 1000 * 60 * 10 = 600000 ms. A playlist loaded 11 minutes ago
                // gives 660000 ms, which is over the limit and triggers a reload.
                long lastLoadPlaylist = TemporaryData.getInstance().getLastPlaylistSuccessfulfulLoadTime();
                long currentTime = System.currentTimeMillis();

                // Reload the playlist when it is older than ten minutes
                if (!isForeing && (tryCounter > 1 && (currentTime - lastLoadPlaylist > 1000 * 60 * 10))) {
                    isRestartPlaylist = true;
                    videoPlayerData.getLoadViewModel().getUpdatePlayListLiveData().loadPlaylist();
                    // Returning here skips setErrorView, so no retry is posted and tryCounter
                    // keeps its value while the playlist loads.
                    return;
                }
            }
        }
        setErrorView(error);
    }

    /**
     * With tryCounter at 0, 1 or 2, a retry is posted for 1000 ms later, and the counter rises
     * only when that runnable runs. At 3, the message is shown and the counter resets to 0, so the
     * next error starts a fresh cycle of retries.
     */
    private void setErrorView(ExoPlaybackException error) {
        if (tryCounter < 3) {
            errorHandler.postDelayed(() -> {
                refreshMessage.setVisibility(View.GONE);
                tryCounter++;
                videoPlayerData.getPlayerViewModel().getRecreatePlayerLiveData()
                        .recreatePlayer(epgViewData.getChannelId());
            }, 1000);

        } else {
            // InvalidResponseCodeException is a subclass of HttpDataSourceException in ExoPlayer,
            // so it has to be tested first to get the not-available text. A cause matching neither
            // branch leaves refreshText unchanged.
            if ((error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) ||
                    ((error.getCause() instanceof HttpDataSource.InvalidResponseCodeException)) ||
                    (error.getCause() instanceof SocketTimeoutException)) {
                refreshText.setText(R.string.channel_not_available);

            } else if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                refreshText.setText(R.string.channel_not_available_no_network);
            }

            refreshMessage.setVisibility(View.VISIBLE);
            tryCounter = 0;
        }
    }
}
