/*
 * Adapts DataModuleTV.epgViewData into a Factory. Both get and the static epgViewData call the
 * module method and reject a null result, while create wraps a module for the component's caching
 * provider.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public final class DataModuleTV_EpgViewDataFactory implements Factory<EpgViewData> {
  private final DataModuleTV module;

  public DataModuleTV_EpgViewDataFactory(DataModuleTV module) {
    this.module = module;
  }

  @Override
  public EpgViewData get() {
    return epgViewData(module);
  }

  public static DataModuleTV_EpgViewDataFactory create(DataModuleTV module) {
    return new DataModuleTV_EpgViewDataFactory(module);
  }

  public static EpgViewData epgViewData(DataModuleTV instance) {
    // If the module returns null, this throws a NullPointerException with the given message
    // instead of letting null reach injected code.
    return Preconditions.checkNotNull(instance.epgViewData(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
