/*
 * Receives the list's two user actions: retry from the error footer, and opening a tapped movie
 * item.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.callBacks;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;

public interface MovieItemClickCallBack {
    void onLoadAgainClick();
    void onMovieOpenClick(PlaylistItem item);
}
