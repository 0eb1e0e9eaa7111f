/*
 * Supplies the single EpgViewData for the TV player component and includes BaseDataModule for the
 * shared player views and data.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.Provides;

import javax.inject.Singleton;

import tv.alnera.limepremium.videoPlayer.dagger.BaseDataModule;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

@dagger.Module(includes = BaseDataModule.class)
public class DataModuleTV {
    @Provides
    @Singleton
    public EpgViewData epgViewData() {
        return new EpgViewData();
    }
}
