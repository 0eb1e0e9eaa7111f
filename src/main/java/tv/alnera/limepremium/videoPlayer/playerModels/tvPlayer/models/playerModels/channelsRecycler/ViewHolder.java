/*
 * Holds one channel item's icon and background layer. onBind loads the channel logo and marks the
 * item for the current channel with a white border and a 0.7 background alpha; other items get a
 * transparent background and 0.4 alpha.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.channelsRecycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final EpgViewData epgViewData;
    private final LogoMng logoMng;

    /**
     * Public so that the adapter can attach its click listener directly.
     */
    public ImageView icon;
    public AppCompatImageView iconBackground;

    public ViewHolder(View itemView, Context context, EpgViewData epgViewData, LogoMng logoMng) {
        super(itemView);
        this.context = context;
        this.epgViewData = epgViewData;
        this.logoMng = logoMng;
        this.icon = itemView.findViewById(R.id.channel_icon);
        this.iconBackground = itemView.findViewById(R.id.channel_icon_background);


    }

    /**
     * Both branches set the background and the alpha, because a recycled holder keeps the previous
     * state. For example, a holder that showed the current channel and is reused for another
     * channel is reset to transparent and 0.4.
     */
    public void onBind(long channelId) {
        String iconUrl = VideoScreenControllerTV.getChannel(channelId).getUrl_image();
        logoMng.load(icon, iconUrl);
        // Compared with the EPG's current channel id, which is why a channel change has to redraw
        // all items.
        if (epgViewData.getChannelId() == channelId) {
            Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.border_white, null);
            icon.setBackground(d);
            iconBackground.setAlpha(0.7f);
        } else {
            icon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            iconBackground.setAlpha(0.4f);
        }
    }
}
