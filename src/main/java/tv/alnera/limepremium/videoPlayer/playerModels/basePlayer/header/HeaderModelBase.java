/*
 * Looks up the player header's views (title, description, icons, logo, back button and card
 * container) under a root view, and makes the back button trigger the activity's back handling.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.header;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;

public class HeaderModelBase {

    protected final VideoPlayerData videoPlayerData;
    protected TextView textViewTitle;
    protected TextView textViewDescription;
    protected ImageView descImgBtn;
    protected ImageView favImg;
    protected ImageView channelLogo;
    protected LogoMng logoMng;
    protected ImageView backButton;
    protected CardView cardViewContainer;

    public HeaderModelBase(VideoPlayerData videoPlayerData) {
        this.videoPlayerData = videoPlayerData;
    }

    /**
     * Every view id must exist under rootView; if one is absent, findViewById returns null, and
     * the back button is used right away, so that case throws here.
     */
    public void init(View rootView, Activity activity) {
        textViewTitle = rootView.findViewById(R.id.channelName);
        textViewDescription = rootView.findViewById(R.id.telecastTitle);
        descImgBtn = rootView.findViewById(R.id.descImgBtn);
        favImg = rootView.findViewById(R.id.favorite_icon);
        channelLogo = rootView.findViewById(R.id.channel_logo);
        backButton = rootView.findViewById(R.id.back_button);
        cardViewContainer = rootView.findViewById(R.id.cardView_container);

        backButton.setOnClickListener(v -> {
            // Delegating to onBackPressed makes the header button act like the system back key.
            activity.onBackPressed();
        });
    }

    public void destroy() {

    }
}
