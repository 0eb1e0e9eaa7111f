package tv.alnera.limepremium;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

/**
 * Opened by the Cast notification and as the expanded controller. It names the device the current
 * session casts to and the title and subtitle of the media loaded on it, and closes at once when no
 * session is running.
 */
public class CastExpandedControlsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CastSession castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        if (castSession == null) {
            finish();
            return;
        }
        TextView castTextView = new TextView(this);
        StringBuilder text = new StringBuilder(String.format("%s %s", getString(R.string.cast_on), castSession.getCastDevice().getFriendlyName()));
        MediaInfo mediaInfo = castSession.getRemoteMediaClient().getMediaInfo();
        if (mediaInfo != null && mediaInfo.getMetadata() != null) {
            for (String key : new String[]{MediaMetadata.KEY_TITLE, MediaMetadata.KEY_SUBTITLE}) {
                if (mediaInfo.getMetadata().getString(key) != null) {
                    text.append('\n').append(mediaInfo.getMetadata().getString(key));
                }
            }
        }
        castTextView.setText(text);
        setContentView(castTextView);
    }
}
