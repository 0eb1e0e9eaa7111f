/*
 * Holds the result of a playlist or search request: a map of PlaylistItem keyed by a long id plus
 * a total count. On failure it holds the inherited success flag, message and status code instead.
 * Its Builder creates the instance in its constructor and returns that same object from build().
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data;

import java.util.Map;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.BaseData;

public class PlaylistData extends BaseData {

    /**
     * Stored by reference as given to the Builder; its iteration order is whatever the caller's
     * map implementation provides.
     */
    private Map<Long, PlaylistItem> playlist;
    /**
     * Set independently of playlist, so it need not equal playlist.size().
     */
    private int total;

    public Map<Long, PlaylistItem> getPlaylist() {
        return playlist;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }

    public int getTotal() {
        return total;
    }

    public static class Builder {

        private final PlaylistData playlistData;

        public Builder() {
            playlistData = new PlaylistData();
        }

        public Builder setPlaylist(Map<Long, PlaylistItem> playlist) {
            playlistData.playlist = playlist;

            return this;
        }

        public Builder setSuccess(boolean isSuccess) {
            playlistData.isSuccess = isSuccess;

            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            playlistData.errorMessage = errorMessage;

            return this;
        }

        public Builder setTotal(int total) {
            playlistData.total = total;

            return this;
        }

        public PlaylistData build() {

            return playlistData;
        }

        public Builder setStatusCode(int statusCode) {
            playlistData.statusCode = statusCode;

            return this;
        }
    }
}
