/*
 * Provider for PlayerControlViews. get() calls the static method, which has the module build the
 * control views and rejects a null result.
 */
package tv.alnera.limepremium.videoPlayer.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class BaseDataModule_PlayerControlViewsFactory implements Factory<PlayerControlViews> {
  private final BaseDataModule module;

  public BaseDataModule_PlayerControlViewsFactory(BaseDataModule module) {
    this.module = module;
  }

  @Override
  public PlayerControlViews get() {
    // Each call makes a new PlayerViewsInitialModel inside the module, so sharing one result
    // depends on the caching provider the component wraps around this factory.
    return playerControlViews(module);
  }

  public static BaseDataModule_PlayerControlViewsFactory create(BaseDataModule module) {
    return new BaseDataModule_PlayerControlViewsFactory(module);
  }

  public static PlayerControlViews playerControlViews(BaseDataModule instance) {
    return Preconditions.checkNotNull(instance.playerControlViews(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
