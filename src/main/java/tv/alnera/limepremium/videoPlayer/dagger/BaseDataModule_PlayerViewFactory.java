/*
 * Provider for the PlayerView. get() forwards to the static playerView method, which asks the
 * module to find R.id.playerView and refuses null.
 */
package tv.alnera.limepremium.videoPlayer.dagger;

import com.google.android.exoplayer2.ui.PlayerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDataModule_PlayerViewFactory implements Factory<PlayerView> {
  private final BaseDataModule module;

  public BaseDataModule_PlayerViewFactory(BaseDataModule module) {
    this.module = module;
  }

  @Override
  public PlayerView get() {
    return playerView(module);
  }

  public static BaseDataModule_PlayerViewFactory create(BaseDataModule module) {
    return new BaseDataModule_PlayerViewFactory(module);
  }

  public static PlayerView playerView(BaseDataModule instance) {
    // findViewById returns null when no child has that id, which turns into a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.playerView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
