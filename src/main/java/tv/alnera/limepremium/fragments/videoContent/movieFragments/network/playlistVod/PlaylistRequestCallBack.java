/*
 * Receives playlist results: either a PlaylistData, which may itself be marked failed, or an error
 * text with the HTTP status, 0 when no reply arrived.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.playlistVod;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistData;

public interface PlaylistRequestCallBack {
    void successLoadPlaylist(PlaylistData playlistData);
    void errorLoadPlaylist(String textError, int statusCode);
}
