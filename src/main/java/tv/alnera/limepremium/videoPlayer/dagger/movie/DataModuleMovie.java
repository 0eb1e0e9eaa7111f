/*
 * Holds the playlist item for the movie screen and pulls in BaseDataModule's bindings through
 * includes. playlistItem() is unscoped, yet it returns the same stored object on every call,
 * including null if null was passed in.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.Module;
import dagger.Provides;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.videoPlayer.dagger.BaseDataModule;

@Module(includes = {BaseDataModule.class})
public class DataModuleMovie {

    private final PlaylistItem playlistItem;

    public DataModuleMovie(PlaylistItem playlistItem) {
        this.playlistItem = playlistItem;
    }

    @Provides
    public PlaylistItem playlistItem() {
        return playlistItem;
    }
}
