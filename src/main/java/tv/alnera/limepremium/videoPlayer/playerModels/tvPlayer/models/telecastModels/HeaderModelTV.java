/*
 * Fills the TV player header with the current channel's name, logo, programme title and a
 * favourite star, and keeps them in step with the player's LiveData. init wires the click
 * handlers, registers four observers against the player's lifecycle owner, then paints the header
 * once; destroy removes the same observers. A channel change repaints everything, archive playback
 * or a telecast ending refreshes only the programme title, and a favourites update redraws the
 * star. The observers and helpers share the favourite list and the channel id held in EpgViewData.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import java.util.List;

import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.Dialogs.DescriptionDialog;
import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.header.HeaderModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.ArchivePlayData;

public class HeaderModelTV extends HeaderModelBase {
    /**
     * Last list delivered by favoriteObserver; it stays null until the first emission arrives.
     */
    private List<Long> favoriteChannels;

    private final EpgViewData epgViewData;

    public HeaderModelTV(VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
        super(videoPlayerData);
        this.epgViewData = epgViewData;
    }

    @Override
    public void init(View fullView, Activity activity) {
        // The base init must run first, since it supplies the views used below, such as
        // descImgBtn, favImg and cardViewContainer.
        super.init(fullView, activity);
        descImgBtn.setOnClickListener(view ->
                new DescriptionDialog().load(videoPlayerData.getContext(), epgViewData.getCurrentEpg()));
        setFavoriteClickListener();
        // Created before initResources, which loads the channel logo through it.
        logoMng = new LogoMng(videoPlayerData.getContext());
        cardViewContainer.setVisibility(View.VISIBLE);
        descImgBtn.setVisibility(View.VISIBLE);
        favImg.setVisibility(View.VISIBLE);
        videoPlayerData.getFavoritesViewModel().getFavoriteChannels().observe(videoPlayerData.getLifecycleOwner(), favoriteObserver);
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().observe(videoPlayerData.getLifecycleOwner(), channelChangeObserver);
        // One observer serves both archive playback and telecast end, because each only needs the
        // programme title refreshed.
        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().observe(videoPlayerData.getLifecycleOwner(), archivePlayDataObserver);
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().observe(videoPlayerData.getLifecycleOwner(), archivePlayDataObserver);
        initResources();
    }

    @Override
    public void destroy() {
        // Removes exactly the observers registered in init, so any observer added there needs a
        // matching removal here.
        videoPlayerData.getFavoritesViewModel().getFavoriteChannels().removeObserver(favoriteObserver);
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().removeObserver(channelChangeObserver);
        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().removeObserver(archivePlayDataObserver);
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().removeObserver(archivePlayDataObserver);
    }

    private final Observer<List<Long>> favoriteObserver = favoriteChannels -> {
        this.favoriteChannels = favoriteChannels;
        favImg.setImageDrawable(getFavDrawable());
        LogEvent.logInfoPlayer(HeaderModelTV.class, "favoriteObserver");
    };

    private final Observer<Long> channelChangeObserver = channelId -> {
        initResources();
        LogEvent.logInfoPlayer(HeaderModelTV.class, "channelChangeObserver, value:" + channelId);
    };

    private final Observer<ArchivePlayData> archivePlayDataObserver = data -> {
        setDescription();
        LogEvent.logInfoPlayer(HeaderModelTV.class, "archivePlayDataObserver");
    };

    private void initResources() {
        // The channelId passed to channelChangeObserver is not used here; the header shows
        // whatever channel EpgViewData currently holds.
        Channel channel = VideoScreenControllerTV.getChannel(epgViewData.getChannelId());
        textViewTitle.setText(channel.getName_ru());
        setDescription();
        logoMng.load(channelLogo, VideoScreenControllerTV.getChannel(epgViewData.getChannelId()).getUrl_image());
        favImg.setImageDrawable(getFavDrawable());
    }

    private void setDescription() {
        // With no current programme the text is cleared rather than left showing the previous
        // title.
        if (epgViewData.getCurrentEpg() != null) {
            textViewDescription.setText(epgViewData.getCurrentEpg().getTitle());
        } else {
            textViewDescription.setText("");
        }
    }

    private Drawable getFavDrawable() {
        try {
            // Yellow star when the channel id is in the favourite list, grey otherwise. Before
            // favoriteObserver has delivered a list, favoriteChannels is null, so the exception is
            // caught and null is returned, which clears the image.
            int fav = favoriteChannels.contains(epgViewData.getChannelId()) ? R.drawable.ic_star_yellow : R.drawable.ic_star_gray;
            return ContextCompat.getDrawable(videoPlayerData.getContext(), fav);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setFavoriteClickListener() {
        favImg.setOnClickListener(view -> {
            // Toggles membership through the view model only; the star is not changed here but
            // redrawn by favoriteObserver when the favourites list is emitted again.
            if (videoPlayerData.getFavoritesViewModel().isContainsChannel(epgViewData.getChannelId())) {
                videoPlayerData.getFavoritesViewModel().removeFromFavorite(epgViewData.getChannelId());
            } else {
                videoPlayerData.getFavoritesViewModel().addToFavorite(epgViewData.getChannelId());
            }
        });
    }


}
