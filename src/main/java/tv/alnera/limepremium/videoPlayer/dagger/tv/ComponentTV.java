/*
 * Declares the singleton-scoped component whose include method fills a VideoScreenControllerTV
 * using bindings from PlayerModuleTV.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.Component;

import javax.inject.Singleton;

import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;

@Singleton
@Component(modules = {
        PlayerModuleTV.class
})
public interface ComponentTV {
    void include(VideoScreenControllerTV videoScreenControllerTV);
}
