/*
 * Holds one episode row of SerialRecyclerViewAdapter. It shows the episode name, a short duration
 * string produced by TimeHelper, and an icon that shows whether this episode is the one currently
 * playing.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.Episode;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.TimeHelper;

public class SerialRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private views, found once in the constructor and reused on every bind.
     */
    TextView chanelTitle;
    TextView chanelTime;
    ImageView icon;

    public SerialRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
        chanelTitle = itemView.findViewById(R.id.chanel_name);
        chanelTime = itemView.findViewById(R.id.chanel_time);
        icon = itemView.findViewById(R.id.relative_icon);
    }

    public void onBind(Episode episode, int currentPlayEpisodePosition, int seasonPosition) {
        chanelTitle.setText(episode.getEpisodeName());
        chanelTime.setText(TimeHelper.generateShortTime(episode.getDuration()));

        // An episode counts as playing only when both numbers match. For example, an episode with
        // position 3 and season position 1 matches the stored pair (3, 1) but not (3, 0).
        if (currentPlayEpisodePosition == episode.getPosition() && seasonPosition == episode.getSeasonPosition()) {
            // Both branches set the background, so a recycled row never keeps the play icon from
            // an episode it showed earlier.
            icon.setBackgroundResource(R.drawable.ic_archive_play);
        } else {
            icon.setBackgroundResource(R.drawable.ic_archive_24_gray);
        }
    }
}
