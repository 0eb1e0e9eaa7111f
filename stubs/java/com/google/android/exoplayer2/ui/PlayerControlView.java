// Stand-in for ExoPlayer's PlayerControlView: the controller overlay of a PlayerView. It inflates the
// layout named by the PlayerView's controller_layout_id attribute (ExoPlayer's own default controls,
// which the app never looks up, are left out), shows and hides itself (hiding again after the show
// timeout) and tells its visibility listener.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import tv.alnera.limepremium.R;

public class PlayerControlView extends FrameLayout {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    private final Runnable hideAction = this::hide;
    @Nullable private VisibilityListener visibilityListener;
    private int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;

    public PlayerControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, @Nullable AttributeSet playbackAttrs) {
        super(context, attrs, defStyleAttr);
        if (playbackAttrs != null) {
            TypedArray a = context.obtainStyledAttributes(playbackAttrs, R.styleable.PlayerView, 0, 0);
            int controllerLayoutId = a.getResourceId(R.styleable.PlayerView_controller_layout_id, 0);
            a.recycle();
            if (controllerLayoutId != 0) {
                LayoutInflater.from(context).inflate(controllerLayoutId, this);
            }
        }
    }

    public void setVisibilityListener(@Nullable VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    /** 0 or less keeps the controller shown until hide is called. */
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
        }
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    public void hide() {
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            removeCallbacks(hideAction);
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
