/*
 * Shows a draggable floating overlay window that plays an HLS stream with ExoPlayer, taking its
 * size, stream URL and start position from the "mysettings" preferences. onCreate builds the
 * views, loads those settings, creates the player and adds the window to the WindowManager; a
 * bottom bar of three image buttons toggles play and pause, opens ChannelsActivity or closes the
 * window, and hides five seconds after it is shown. State changes go out as local broadcasts named
 * "playEnded", "pausePlay" and "updatePlayerPosition". On destroy the service broadcasts the
 * position, saves it back to preferences, releases the player and removes the window.
 */
package tv.alnera.limepremium.videoPlayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.ChannelsActivity;

public class PlayerWindowedService extends Service {
    /**
     * Preference keys in the "mysettings" file: size and URL are only read here, while the
     * position key is read on start and written in destroyPlayer.
     */
    final String height_player_window_mode = "height_on_window";
    final String width_player_window_mode = "width_on_window";
    final String player_url_window_mode = "url_on_window";
    final String player_position_window_mode = "player_pos_on_window";
    final String APP_PREFERENCES = "mysettings";

    private WindowManager windowManager;
    private RelativeLayout playerWindowService;
    private RelativeLayout playerLayoutView;
    private RelativeLayout playerControls;

    private SimpleExoPlayer player;

    private WindowManager.LayoutParams playerWindowServiceLayoutParams;
    private RelativeLayout.LayoutParams playerLayoutViewLayoutParams;
    private RelativeLayout.LayoutParams imageControlLayoutParamsFull;
    private RelativeLayout.LayoutParams imageControlLayoutParamsPlayStop;
    private RelativeLayout.LayoutParams imageControlLayoutParamsClose;
    private RelativeLayout.LayoutParams playerControlsParams;


    private ImageView image_close;
    private ImageView image_full;
    private ImageView image_play_stop;

    private Context context;

    /**
     * Play-when-ready flag captured by releasePlayer; initializationPlayer applies it first but
     * then overrides it with statePlay.
     */
    private boolean shouldAutoPlay = false;
    /**
     * Set once playback reaches STATE_ENDED; sendCurrentPosition then reports one second less than
     * the player's position.
     */
    private boolean isPlayingEnded = false;

    private int height = 0;
    private int width = 0;
    /**
     * Size of each control button, derived from width in setUpPlayerLayoutParams.
     */
    private int height_control = 0;
    private int width_control = 0;

    private String hlsVideoUri;

    private long playerPosition = 0;

    /**
     * Height-to-width ratio of a control button.
     */
    private final static float ration = 0.83f;

    private DefaultTrackSelector trackSelector;
    private TrackGroupArray lastSeenTrackGroupArray;
    private TrackNameProvider trackNameProvider;

    /**
     * The user's play or pause choice from the play/stop button; it starts true, is applied to
     * every newly built player and goes out with the "pausePlay" and "updatePlayerPosition"
     * broadcasts.
     */
    private boolean statePlay = true;
    /**
     * Set when the fullscreen button opens ChannelsActivity; onDestroy then skips the final
     * "pausePlay" false broadcast.
     */
    private boolean isUserClickResumeApplication = false;
    /**
     * Set by the close button so destroyPlayer saves playerPosition, reset to 0, instead of the
     * player's current position.
     */
    private boolean isPositionReset = false;

    /**
     * Builds a new player for hlsVideoUri, seeks it to playerPosition and puts its view and the
     * control bar into playerLayoutView, so setUpPlayerLayoutParams must have run first and any
     * earlier player must be released, since release clears playerLayoutView's children.
     */
    private void initializationPlayer(Context context) {
        PlayerView playerVIew = new PlayerView(context);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();


        // The same bandwidth meter feeds the data source and the adaptive track selection, so
        // measured throughput drives the chosen stream quality.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, HttpRequest.getInstance().getUserAgent().toString(), bandwidthMeter);

        playerVIew.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ExoPlayer's built-in controller is off; the service's own control bar is used instead.
        playerVIew.setUseController(false);

        // Reset so onTracksChanged checks support for the first track set of this player.
        lastSeenTrackGroupArray = null;
        playerVIew.requestFocus();

        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        DefaultTrackSelector.Parameters trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();

        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        trackSelector.setParameters(trackSelectorParameters);

        LoadControl loadControl = new DefaultLoadControl();

        player = ExoPlayerFactory.newSimpleInstance(context,
                new DefaultRenderersFactory(context), trackSelector, loadControl);

        player.setPlayWhenReady(shouldAutoPlay);
        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
            }
        });

        HlsMediaSource videoSource1 = new HlsMediaSource.Factory(dataSourceFactory)
                .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
                .createMediaSource(Uri.parse(hlsVideoUri));

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                // Checks only when the track group array is a new object, then remembers it so the
                // same set is not checked again.
                if (trackGroups != lastSeenTrackGroupArray) {
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                    if (mappedTrackInfo != null) {
                        if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                            Log.e("logs", "error_unsupported_video");
                        }
                        if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                            Log.e("logs", "error_unsupported_audio");
                        }
                    }
                    lastSeenTrackGroupArray = trackGroups;
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Marks the end and tells local broadcast receivers; the service keeps running.
                if (playbackState == Player.STATE_ENDED) {
                    isPlayingEnded = true;
                    Intent intent = new Intent("playEnded");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Rebuilds the player after any playback error: releasePlayer stores the current
                // position, so the new player resumes the same stream near where it failed.
                if (player != null) {
                    releasePlayer();
                    initializationPlayer(getThisContext());
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

        player.prepare(videoSource1);
        // Resumes from the saved position, for example 0 when the window was last closed with the
        // close button.
        player.seekTo(playerPosition);

        playerVIew.setPlayer(player);
        // statePlay, not shouldAutoPlay, decides the final play state, so a rebuilt player keeps
        // the user's pause or play choice.
        player.setPlayWhenReady(statePlay);
        playerVIew.setShowBuffering(true);

        playerLayoutView.addView(playerVIew);
        playerLayoutView.addView(playerControls);

        // The control bar starts visible and disappears five seconds after each build.
        hideControl();
    }

    /**
     * Posts a one-shot hide of the control bar 5000 ms later on the calling thread's looper;
     * nothing cancels it, and each touch that reveals the bar starts a new timer.
     */
    private void hideControl() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerControls.setVisibility(View.GONE);
            }
        }, 5000);
    }

    private Context getThisContext() {
        return context;
    }

    private void setUpLayoutParams() {
        setUpPlayerWindowServiceLayoutParams();
        setUpPlayerLayoutParams();
    }

    /**
     * Reads the window size, stream URL and start position, then sizes the controls from the
     * width; with no saved size both are 0 and every view is 0 by 0. Example: width 500 gives
     * buttons 100 wide and (int)(100 * 0.83) = 83 high, inside a 500 by 83 bar at the bottom.
     */
    private void setUpPlayerLayoutParams() {
        SharedPreferences settings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        height = settings.getInt(height_player_window_mode, 0);
        width = settings.getInt(width_player_window_mode, 0);
        hlsVideoUri = settings.getString(player_url_window_mode, "");
        playerPosition = settings.getLong(player_position_window_mode, 0);

        width_control = (int) (width / 5.f);
        height_control = (int) (width_control * ration);

        playerLayoutViewLayoutParams = new RelativeLayout.LayoutParams(width, height);
        imageControlLayoutParamsFull = new RelativeLayout.LayoutParams(width_control, height_control);
        // -1 is RelativeLayout.TRUE; the three buttons sit left, centre and right in the bar.
        imageControlLayoutParamsFull.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        imageControlLayoutParamsPlayStop = new RelativeLayout.LayoutParams(width_control, height_control);
        imageControlLayoutParamsPlayStop.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        imageControlLayoutParamsClose = new RelativeLayout.LayoutParams(width_control, height_control);
        imageControlLayoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        playerControlsParams = new RelativeLayout.LayoutParams(width, height_control);
        playerControlsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
    }

    /**
     * Android 8.0 and later need TYPE_APPLICATION_OVERLAY for windows over other apps, older
     * versions use TYPE_PHONE; FLAG_NOT_FOCUSABLE leaves key input to the windows behind, and
     * FLAG_KEEP_SCREEN_ON keeps the display on while the window shows.
     */
    private void setUpPlayerWindowServiceLayoutParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            playerWindowServiceLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);
        } else {
            playerWindowServiceLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);
        }

        // With top-left gravity, x and y are offsets from the screen's top-left corner, which the
        // drag handler changes; the window starts 100 pixels down.
        playerWindowServiceLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        playerWindowServiceLayoutParams.x = 0;
        playerWindowServiceLayoutParams.y = 100;
    }

    /**
     * Stores the position and play-when-ready flag before releasing so initializationPlayer can
     * rebuild from them; removing all views drops both the old PlayerView and the control bar,
     * which initializationPlayer adds back.
     */
    private void releasePlayer() {
        if (player != null) {
            playerPosition = player.getCurrentPosition();

            playerLayoutView.removeAllViews();
            shouldAutoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * The position is written before releasePlayer because release nulls player and overwrites
     * playerPosition; after the close button the saved value is 0.
     */
    private void destroyPlayer() {
        SharedPreferences settings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(player_position_window_mode, isPositionReset ? playerPosition : player.getCurrentPosition());
        editor.apply();
        editor.commit();

        releasePlayer();

        windowManager.removeView(playerWindowService);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for getThisContext, which the error handler uses to rebuild the player.
        context = getApplicationContext();

        playerWindowService = new RelativeLayout(context);
        playerLayoutView = new RelativeLayout(context);
        playerControls = new RelativeLayout(context);
        image_close = new ImageView(context);
        image_full = new ImageView(context);
        image_play_stop = new ImageView(context);

        // Must precede initializationPlayer, which needs hlsVideoUri and playerPosition loaded
        // here.
        setUpLayoutParams();

        initializationPlayer(getApplicationContext());

        playerLayoutView.setLayoutParams(playerLayoutViewLayoutParams);

        // The bar was already added to playerLayoutView by initializationPlayer; its parameters
        // and buttons are attached afterwards.
        playerControls.setLayoutParams(playerControlsParams);
        playerControls.setBackgroundColor(Color.BLACK);

        image_play_stop.setLayoutParams(imageControlLayoutParamsPlayStop);
        image_full.setLayoutParams(imageControlLayoutParamsFull);
        image_close.setLayoutParams(imageControlLayoutParamsClose);

        image_play_stop.setImageResource(R.drawable.exo_controls_pause);
        image_full.setImageResource(R.drawable.exo_controls_fullscreen_enter);
        image_close.setImageResource(R.drawable.ic_baseline_close_24);

        playerControls.addView(image_full);
        playerControls.addView(image_play_stop);
        playerControls.addView(image_close);

        // Flips statePlay, tells receivers through a "pausePlay" broadcast, swaps the icon and
        // applies the state to the current player.
        image_play_stop.setOnClickListener(v -> {
            if (statePlay) {
                statePlay = false;
                sendIsPlayPip(statePlay);
                image_play_stop.setImageResource(R.drawable.exo_controls_play);
                player.setPlayWhenReady(false);
            } else {
                statePlay = true;
                sendIsPlayPip(statePlay);
                image_play_stop.setImageResource(R.drawable.exo_controls_pause);
                player.setPlayWhenReady(true);
            }
        });

        // Resets the saved position so the next window starts from 0; stopping the service leads
        // to onDestroy, which does the cleanup.
        image_close.setOnClickListener(v -> {
            playerPosition = 0;
            isPositionReset = true;
            stopSelf();
        });

        // resumeApplication brings ChannelsActivity forward but does not stop the service itself.
        image_full.setOnClickListener(v -> resumeApplication());

        playerWindowService.setBackgroundColor(Color.BLACK);
        // This drawable replaces the black colour set just before, so the window background ends
        // up transparent.
        playerWindowService.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        playerWindowService.addView(playerLayoutView);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(playerWindowService, playerWindowServiceLayoutParams);

        // Dragging moves the window: on ACTION_DOWN the window origin and raw pointer are stored,
        // and each ACTION_MOVE sets the origin plus the pointer's travel. Example: window at (0,
        // 100), finger down at (50, 300) and moved to (80, 260) puts it at (30, 60). Any touch
        // also shows a hidden control bar and schedules its hiding.
        playerWindowService.setOnTouchListener(new View.OnTouchListener() {
            private int iniX;
            private int iniY;
            private float touchX;
            private float touchY;

            // Same object as playerWindowServiceLayoutParams, so moved positions persist on it.
            private final WindowManager.LayoutParams lp = playerWindowServiceLayoutParams;

            public boolean onTouch(View v, MotionEvent event) {
                if (playerControls.getVisibility() == View.GONE) {
                    playerControls.setVisibility(View.VISIBLE);
                    hideControl();
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iniX = lp.x;
                        iniY = lp.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lp.x = iniX + (int) (event.getRawX() - touchX);
                        lp.y = iniY + (int) (event.getRawY() - touchY);
                        windowManager.updateViewLayout(playerWindowService, lp);
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the MOVE events coming after DOWN.
                return true;
            }
        });
    }

    private void resumeApplication() {
        Intent intent = new Intent(getApplicationContext(), ChannelsActivity.class);
        // NEW_TASK is required when starting an activity from a service context; SINGLE_TOP reuses
        // the activity if it is already on top instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getApplicationContext().startActivity(intent);
        isUserClickResumeApplication = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    /**
     * Broadcasts the position with the play state; after playback ended it reports one second
     * earlier, so an end at 600000 ms is sent as 599000.
     */
    private void sendCurrentPosition() {
        Intent intent = new Intent("updatePlayerPosition");
        if (isPlayingEnded) {
            intent.putExtra("playerPosition", player.getCurrentPosition() - 1000);
        } else {
            intent.putExtra("playerPosition", player.getCurrentPosition());
        }
        intent.putExtra("isPlaying", statePlay);
        LocalBroadcastManager.getInstance(PlayerWindowedService.this.getApplicationContext()).sendBroadcast(intent);
    }

    private void sendIsPlayPip(boolean isPlaying) {
        Intent intent = new Intent("pausePlay");
        intent.putExtra("isPlaying", isPlaying);
        LocalBroadcastManager.getInstance(PlayerWindowedService.this.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Order matters: the position is broadcast while player still exists, then destroyPlayer saves
     * it, releases the player and removes the window. Unless the fullscreen button was used,
     * receivers also get a final "pausePlay" with false.
     */
    @Override
    public void onDestroy() {
        sendCurrentPosition();
        destroyPlayer();
        if (!isUserClickResumeApplication) {
            sendIsPlayPip(false);
        }
        super.onDestroy();
    }
}
