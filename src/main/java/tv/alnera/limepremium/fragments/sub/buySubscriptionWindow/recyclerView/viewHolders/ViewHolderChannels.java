/*
 * Binds a channel row by looking up the row's channel id in the map held by the Channels
 * singleton, then showing that channel's Russian name and logo. The channel it finds is kept in a
 * field, so loadImage can pass that channel's image URL to LogoMng again later.
 */
package tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.viewHolders;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.recyclerView.ItemValue;

public class ViewHolderChannels extends ViewHolderBase{

    private final LogoMng logoMng;
    Channel channel;
    public SimpleDraweeView imageViewChannels;

    public TextView textViewNameChannel;

    public ViewHolderChannels(@NonNull View itemView, LogoMng logoMng) {
        super(itemView);
        this.logoMng = logoMng;
        imageViewChannels = itemView.findViewById(R.id.image_view_channels);
        textViewNameChannel = itemView.findViewById(R.id.text_view_name_channel);
    }

    @Override
    public void onBind(ItemValue itemValue) {
        initChannels(itemValue);
    }

    private void initChannels(ItemValue itemValue){
        // Both the map and the entry for this id are checked before use. If either is null,
        // nothing in the row is set.
        if (Channels.getInstance().getChannels() != null && Channels.getInstance().getChannels().get(itemValue.getChannelId()) != null){
            channel = Channels.getInstance().getChannels().get(itemValue.getChannelId());
            if (channel != null){
                // The name and the image URL must both be non-null. If either is null, the text
                // and the image are left unchanged.
                if (channel.getName_ru() != null && channel.getUrl_image() != null){
                    String name = channel.getName_ru();
                    textViewNameChannel.setText(name);
                    // The parsed URI is set directly on the drawee, and the same URL is then also
                    // handed to LogoMng.loadForSubs.
                    Uri uri = Uri.parse(channel.getUrl_image());
                    imageViewChannels.setImageURI(uri);
                    logoMng.loadForSubs(imageViewChannels, channel.getUrl_image());
                }

            }
        }
    }

    @Override
    public void loadImage() {
        // This reads the channel stored by the last successful initChannels. Call it only after a
        // bind that found a channel, since otherwise the field is null.
        logoMng.loadForSubs(imageViewChannels, channel.getUrl_image());
        super.loadImage();
    }

}
