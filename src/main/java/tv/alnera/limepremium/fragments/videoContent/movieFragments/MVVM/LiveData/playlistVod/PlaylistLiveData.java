/*
 * Backs a paged list of video items with a single LiveData fed by two kinds of request through the
 * shared NetUtil: category pages through loadPlayList and title searches through searchPlaylist.
 * Success posts the PlaylistData returned, and failure posts a new failed PlaylistData holding the
 * error message and status code. Because both requests write to the same stream, observers cannot
 * tell a category page from a search result except by which call was made last. A later post
 * replaces an earlier one.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.playlistVod.PlaylistRequestCallBack;
import tv.alnera.limepremium.networkConnections.NetUtil;

public class PlaylistLiveData extends LiveData<PlaylistData> {

    private final NetUtil netUtil;

    public PlaylistLiveData(NetUtil netUtil) {
        this.netUtil = netUtil;
    }

    /**
     * page is passed through unchanged; how pages are numbered is decided by NetUtil.
     */
    public void loadPlayList(long categoryId, int page) {
        LogEvent.logRequestMegogo(PlaylistLiveData.class, "start load playlist");
        netUtil.loadPlaylistMegogo(categoryId, page, new PlaylistRequestCallBack() {
            @Override
            public void successLoadPlaylist(PlaylistData playlistData) {
                LogEvent.logRequestMegogo(PlaylistLiveData.class, "success load playlist");
                postValue(playlistData);
            }

            @Override
            public void errorLoadPlaylist(String errorMessage, int statusCode) {
                LogEvent.logRequestMegogo(PlaylistLiveData.class, "error load playlist");
                // Unlike the description flow, this keeps the status code, so observers can act on
                // it alongside isSuccess.
                postValue(new PlaylistData.Builder()
                        .setSuccess(false)
                        .setStatusCode(statusCode)
                        .setErrorMessage(errorMessage)
                        .build());
            }
        });
    }

    /**
     * isRename is only forwarded to NetUtil.searchPlaylist; this class gives it no meaning of its
     * own.
     */
    public void searchPlaylist(String title, int page, boolean isRename) {
        LogEvent.logRequestMegogo(PlaylistLiveData.class, "start load search");
        netUtil.searchPlaylist(title, page, isRename, new PlaylistRequestCallBack() {
            @Override
            public void successLoadPlaylist(PlaylistData playlistData) {
                LogEvent.logRequestMegogo(PlaylistLiveData.class, "success load search");
                postValue(playlistData);
            }

            @Override
            public void errorLoadPlaylist(String errorMessage, int statusCode) {
                LogEvent.logRequestMegogo(PlaylistLiveData.class, "error load search");
                postValue(new PlaylistData.Builder()
                        .setSuccess(false)
                        .setStatusCode(statusCode)
                        .setErrorMessage(errorMessage)
                        .build());
            }
        });
    }

    /**
     * Only delegates to NetUtil; whether a cancelled search still reaches the callbacks above is
     * up to NetUtil.
     */
    public void cancelRequestSearch() {
        netUtil.cancelRequestSearch();
    }
}
