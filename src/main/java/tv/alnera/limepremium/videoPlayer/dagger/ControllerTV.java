/*
 * A qualifier annotation for telling apart two bindings of the same type.
 */
package tv.alnera.limepremium.videoPlayer.dagger;

import javax.inject.Qualifier;

@Qualifier
public @interface ControllerTV {
}
