/*
 * Common base for the movie list's holders, so the adapter can call either onBind overload without
 * knowing the concrete type. Both do nothing here; the footer holder overrides the error/progress
 * overload and the movie holder overrides the item overload.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.callBacks.MovieItemClickCallBack;

public class DefaultViewHolder extends RecyclerView.ViewHolder {

    public DefaultViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(boolean isError, MovieItemClickCallBack repeatCallBack, int statusCode, String errorMessage) {

    }

    public void onBind(PlaylistItem playlistItem, LogoMng logoMng, MovieItemClickCallBack callBack) {

    }
}
