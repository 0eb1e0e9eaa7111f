/*
 * Callback that receives the search text of a tapped history row.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.search.history;

public interface SearchHistoryItemClickListener {
    void onClick(String searchName);
}
