// Stand-in for the Cast framework's MiniControllerFragment: a strip that shows the title and subtitle of
// the media the connected receiver plays and is hidden while there is none; a tap opens the expanded
// controller activity named in the app's Cast options.
package com.google.android.gms.cast.framework.media.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Builds its view in code as two text lines, title and subtitle, shown only while the current
 * session's media client has media with metadata. It rebinds to that client on each Cast state
 * change. Unlike the real fragment, it shows no play/pause button and no artwork.
 */
public class MiniControllerFragment extends Fragment {
    private final CastStateListener castStateListener = newState -> bind();
    private final RemoteMediaClient.Callback mediaCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onMetadataUpdated() {
            update();
        }
    };

    private CastContext castContext;
    private RemoteMediaClient remoteMediaClient;
    private LinearLayout root;
    private TextView titleView;
    private TextView subtitleView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        castContext = CastContext.getSharedInstance(requireContext());
        root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(requireContext());
        subtitleView = new TextView(requireContext());
        root.addView(titleView);
        root.addView(subtitleView);
        root.setOnClickListener(v -> startActivity(new Intent().setClassName(requireContext(),
                castContext.getCastOptions().getCastMediaOptions().getExpandedControllerActivityClassName())));
        castContext.addCastStateListener(castStateListener);
        bind();
        return root;
    }

    @Override
    public void onDestroyView() {
        castContext.removeCastStateListener(castStateListener);
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(mediaCallback);
            remoteMediaClient = null;
        }
        super.onDestroyView();
    }

    /**
     * Follows the media client of the connected session, if any.
     */
    private void bind() {
        final CastSession session = castContext.getSessionManager().getCurrentCastSession();
        final RemoteMediaClient client = session != null && session.isConnected() ? session.getRemoteMediaClient() : null;
        if (client != remoteMediaClient) {
            if (remoteMediaClient != null) {
                remoteMediaClient.unregisterCallback(mediaCallback);
            }
            remoteMediaClient = client;
            if (client != null) {
                client.registerCallback(mediaCallback);
            }
        }
        update();
    }

    private void update() {
        final MediaInfo mediaInfo = remoteMediaClient == null ? null : remoteMediaClient.getMediaInfo();
        if (mediaInfo == null || mediaInfo.getMetadata() == null) {
            root.setVisibility(View.GONE);
            return;
        }
        titleView.setText(mediaInfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
        subtitleView.setText(mediaInfo.getMetadata().getString(MediaMetadata.KEY_SUBTITLE));
        root.setVisibility(View.VISIBLE);
    }
}
