/*
 * Asked by the movie adapter for the next page whenever its loading footer is bound.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.recyclerView.callBacks;

public interface LoadNeedCallBack {
    void loadMore();
}
