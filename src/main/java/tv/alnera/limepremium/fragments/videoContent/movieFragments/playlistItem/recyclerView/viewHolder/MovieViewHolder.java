/*
 * Fills one movie row with a title, a line holding the year and the comma-joined genres, and a
 * poster loaded through the shared logo loader, and sends taps on the whole row to the open
 * callback.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.callBacks.MovieItemClickCallBack;

public class MovieViewHolder extends DefaultViewHolder {

    private final TextView title;
    private final TextView description;
    private final ImageView poster;
    private final View itemView;

    public MovieViewHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
        title = itemView.findViewById(R.id.text_view_title);
        poster = itemView.findViewById(R.id.image_view_vod_image);
        description = itemView.findViewById(R.id.text_view_description_vod_item);
    }

    @Override
    public void onBind(PlaylistItem playlistItem, LogoMng logoMng, MovieItemClickCallBack callBack) {
        title.setText(playlistItem.getTitle());
        // Example: year 2010 and genres [Drama, Comedy] give "2010, Drama, Comedy".
        description.setText(playlistItem.getYear() + ", " + generateGenres(playlistItem));

        logoMng.loadForMovie(poster, playlistItem.getPosterMid(), playlistItem.getPosterThumbUrl());
        // Set on every bind because a recycled holder would otherwise keep the listener, and its
        // captured item, from the previous row.
        itemView.setOnClickListener(v -> callBack.onMovieOpenClick(playlistItem));
    }

    /**
     * Appends every genre but the last with a trailing ", ", then appends the last one bare; for
     * an empty list the early return keeps the final get from reading index -1.
     */
    private StringBuilder generateGenres(PlaylistItem item) {
        StringBuilder genres = new StringBuilder();
        if (item.getGenres().isEmpty()) {
            return genres;
        }

        for (int i = 0; i < item.getGenres().size() - 1; i++) {
            genres.append(item.getGenres().get(i)).append(", ");
        }
        return genres.append(item.getGenres().get(item.getGenres().size() - 1));
    }
}
