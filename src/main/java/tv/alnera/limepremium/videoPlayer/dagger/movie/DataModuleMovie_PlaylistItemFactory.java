/*
 * Supplies the PlaylistItem held by DataModuleMovie to Dagger. Both get() and the static
 * playlistItem call the module's playlistItem() on every request and reject a null result.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;

public final class DataModuleMovie_PlaylistItemFactory implements Factory<PlaylistItem> {
  /**
   * Its playlistItem() is called on every get(), because this factory caches no item of its own.
   */
  private final DataModuleMovie module;

  public DataModuleMovie_PlaylistItemFactory(DataModuleMovie module) {
    this.module = module;
  }

  @Override
  public PlaylistItem get() {
    return playlistItem(module);
  }

  public static DataModuleMovie_PlaylistItemFactory create(DataModuleMovie module) {
    return new DataModuleMovie_PlaylistItemFactory(module);
  }

  public static PlaylistItem playlistItem(DataModuleMovie instance) {
    return Preconditions.checkNotNull(instance.playlistItem(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
