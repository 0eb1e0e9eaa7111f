/*
 * Supplies the Cast framework's settings: the receiver application to launch, that the receiver
 * stops when a session ends, and the activity that both the media notification and the expanded
 * controller open.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

import tv.alnera.limepremium.CastExpandedControlsActivity;

public class CastOptionsProvider implements OptionsProvider {

    /**
     * Returning null adds no session providers beyond the framework's own Cast session provider.
     */
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }

    @Override
    public CastOptions getCastOptions(Context context) {

        // The notification and the expanded controller name the same activity, so tapping the
        // media notification lands on the expanded controls screen.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(CastExpandedControlsActivity.class.getName())
                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(
                        CastExpandedControlsActivity.class.getName())
                .build();

        // Default media receiver
        return new CastOptions.Builder()
                .setReceiverApplicationId("CC1AD845")
                .setStopReceiverApplicationWhenEndingSession(true)
                .setCastMediaOptions(mediaOptions)
                .build();
    }
}
