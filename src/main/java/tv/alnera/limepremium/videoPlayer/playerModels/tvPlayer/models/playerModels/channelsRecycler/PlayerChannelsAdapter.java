/*
 * Binds a list of channel ids to icon items. Clicking an icon writes its id to the player's
 * channel-change LiveData, which both the list model and the analytics model in this document
 * observe. A single logo loader is created per adapter and shared by every holder.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.channelsRecycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public class PlayerChannelsAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final List<Long> channels;
    private final VideoPlayerData videoPlayerData;
    private final EpgViewData epgViewData;
    private final LogoMng logoMng;

    public PlayerChannelsAdapter(Context context, List<Long> channels, VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
        this.channels = channels;
        this.videoPlayerData = videoPlayerData;
        this.epgViewData = epgViewData;
        logoMng = new LogoMng(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_channels_list_item, parent, false);
        // Each holder gets the shared EPG data, so it can compare its channel with the current one
        // when bound.
        return new ViewHolder(v, parent.getContext(), epgViewData, logoMng);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(channels.get(position));

        // The listener captures the position at bind time and reads the id from the list on click;
        // setValue runs on the main thread, where click callbacks are delivered.
        holder.icon.setOnClickListener(v ->
                videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().setValue(channels.get(position))
        );
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
