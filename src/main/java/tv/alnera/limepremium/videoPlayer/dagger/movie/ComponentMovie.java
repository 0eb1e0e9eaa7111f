/*
 * Component interface for the movie player, built from PlayerModuleMovie. Its @Singleton bindings
 * exist once per component instance.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.Component;

import javax.inject.Singleton;

import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.VideoScreenControllerMovie;

@Component(modules = {PlayerModuleMovie.class})
@Singleton
public interface ComponentMovie {
    // Field injection into a controller that was created elsewhere.
    void include(VideoScreenControllerMovie videoScreenControllerMovie);
}
