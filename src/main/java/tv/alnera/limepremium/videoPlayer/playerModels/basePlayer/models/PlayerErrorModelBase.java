/*
 * Holds the player's error overlay: init finds the refresh message, its text and its refresh
 * button under the root view and creates a Handler, while destroy does nothing here.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models;

import android.os.Handler;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;

public class PlayerErrorModelBase {

    protected final PlayerView playerView;
    protected final VideoPlayerData videoPlayerData;
    protected Handler errorHandler;
    protected LinearLayout refreshMessage;
    protected TextView refreshText;
    protected ImageButton refreshButton;

    public PlayerErrorModelBase(PlayerView playerView, VideoPlayerData videoPlayerData) {
        this.playerView = playerView;
        this.videoPlayerData = videoPlayerData;
    }

    public void init(MyConstraintLayoutView rootView) {
        refreshMessage = rootView.findViewById(R.id.refresh_message);
        refreshText = rootView.findViewById(R.id.refresh_text);
        refreshButton = rootView.findViewById(R.id.refresh_button);
        // The no-argument Handler binds to the calling thread's Looper, so init has to run on a
        // thread that has one, such as the main thread.
        errorHandler = new Handler();
    }

    public void destroy() {

    }
}
