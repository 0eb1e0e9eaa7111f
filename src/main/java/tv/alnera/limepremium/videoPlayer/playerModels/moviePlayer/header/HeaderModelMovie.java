/*
 * Sets up the movie player's header: after the base setup runs, it hides the description line and
 * shows the title given to the constructor.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.header;

import android.app.Activity;
import android.view.View;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.header.HeaderModelBase;

public class HeaderModelMovie extends HeaderModelBase {
    private String movieTitle;

    public HeaderModelMovie(VideoPlayerData videoPlayerData, String movieTitle) {
        super(videoPlayerData);
        this.movieTitle = movieTitle;
    }

    @Override
    public void init(View rootView, Activity activity) {
        super.init(rootView, activity);
        // Movies show no description, and GONE removes the line from the layout entirely rather
        // than leaving a blank gap.
        textViewDescription.setVisibility(View.GONE);
        textViewTitle.setText(movieTitle);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
