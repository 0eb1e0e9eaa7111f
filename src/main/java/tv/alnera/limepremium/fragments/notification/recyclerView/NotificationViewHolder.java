/*
 * Fills one notification row from an AlarmData. The channel name and logo are looked up by channel
 * id in the global Channels map. The description is the telecast title, a newline, then the start
 * time. The fields are public so the adapter can attach its click listener to container.
 */
package tv.alnera.limepremium.fragments.notification.recyclerView;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.alarmNotification.AlarmData;

public class NotificationViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public SimpleDraweeView imageViewChannels;
    public TextView textViewNameChannel, textViewNotificationDescription;

    public NotificationViewHolder(@NonNull View itemView) {
        super(itemView);
        imageViewChannels = itemView.findViewById(R.id.image_view_channels);
        textViewNameChannel = itemView.findViewById(R.id.text_view_name_channel);
        textViewNotificationDescription = itemView.findViewById(R.id.text_view_notification_description);
        container = itemView.findViewById(R.id.constraint_layout_subscribe_fragment_item_channels_container);
    }

    /**
     * Rows whose channel is not in the channel map, or lacks name_ru or an image URL, show no
     * channel name or image.
     */
    public void onBind(AlarmData alarmData) {
        Map<Long, Channel> channelMap = Channels.getInstance().getChannels();
        Channel channel = channelMap.get(alarmData.getChannelId());

        // Name and image are cleared explicitly because holders are recycled. Without this, a
        // previous row's channel would remain visible.
        if (channel == null || channel.getName_ru() == null || channel.getUrl_image() == null) {
            textViewNameChannel.setText("");
            imageViewChannels.setImageURI((Uri) null);
            textViewNotificationDescription.setText(generateTextDescription(alarmData));
            return;
        }
        String channelName = channel.getName_ru();
        textViewNameChannel.setText(channelName);
        Uri uri = Uri.parse(channel.getUrl_image());
        imageViewChannels.setImageURI(uri);

        textViewNotificationDescription.setText(generateTextDescription(alarmData));
    }

    private String generateTextDescription(AlarmData alarmData) {
        // This formats in the device's default time zone. For example, a start of 0 ms in a UTC
        // zone gives "00:00 01.01.1970".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
        // The Date constructor treats getTimeStart as epoch milliseconds.
        Date date = new Date(alarmData.getTimeStart());
        return alarmData.getTelecastTitle() +
                "\n" +
                simpleDateFormat.format(date);
    }

}
