/*
 * Builds a pre-play overlay with a background screenshot, a title and a play button, and stretches
 * it over the player view inside the given constraint layout. The title, screenshot and callback
 * must be set before init, because init reads them once and later setters do not refresh the
 * views. Tapping play removes the overlay and then tells the callback, so playback can start
 * underneath.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie.lockPlay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import tv.alnera.limepremium.Data.LogoMng;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.ScreenShot;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;

public class LockPlayMovieViewHelper {

    private final Context context;
    private final LogoMng logoMng;
    private final MyConstraintLayoutView myConstraintLayoutView;
    private final ConstraintLayout view;
    private final AppCompatImageView playButton;
    private final TextView textViewTitleMovie;
    private final AppCompatImageView imageViewBackgroundLockPlay;

    private LockPlayCallBack lockPlayCallBack;

    private String titleMovie = null;
    private ScreenShot screenShot = null;

    public LockPlayMovieViewHelper(Context context, MyConstraintLayoutView myConstraintLayoutView) {
        this.context = context;
        this.myConstraintLayoutView = myConstraintLayoutView;

        this.logoMng = new LogoMng(context);

        // The view is inflated with no parent, so its layout params come only from addView in
        // init.
        view = (ConstraintLayout) ConstraintLayout.inflate(context, R.layout.before_play_video_movie, null);

        // The empty listener consumes taps on the overlay so they do not reach the player beneath
        // it.
        view.setOnClickListener((view) -> {
        });

        playButton = view.findViewById(R.id.icon_play);
        textViewTitleMovie = view.findViewById(R.id.title_video);

        imageViewBackgroundLockPlay = view.findViewById(R.id.image_view_background_lock_play);
    }

    public void init() {
        // A size of 0×0 means match-constraints, so the four connections below stretch the overlay
        // across the player. The connections target container_before_play, so the overlay is sized
        // only if that id is the inflated root's.
        myConstraintLayoutView.addView(view, new ConstraintLayout.LayoutParams(0, 0));

        initComponents();

        ConstraintSet constraintSet = new ConstraintSet();

        // Cloning first keeps the existing constraints of the other children; only the overlay's
        // edges are added.
        constraintSet.clone(myConstraintLayoutView);

        constraintSet.connect(R.id.container_before_play, ConstraintSet.TOP, R.id.playerView, ConstraintSet.TOP);
        constraintSet.connect(R.id.container_before_play, ConstraintSet.END, R.id.playerView, ConstraintSet.END);
        constraintSet.connect(R.id.container_before_play, ConstraintSet.START, R.id.playerView, ConstraintSet.START);
        constraintSet.connect(R.id.container_before_play, ConstraintSet.BOTTOM, R.id.playerView, ConstraintSet.BOTTOM);

        myConstraintLayoutView.setConstraintSet(constraintSet);
    }

    public void setLockPlayCallBack(LockPlayCallBack lockPlayCallBack) {
        this.lockPlayCallBack = lockPlayCallBack;
    }

    public void setTitleMovie(String titleMovie) {
        this.titleMovie = titleMovie;
    }

    public void setScreenShot(ScreenShot screenShot) {
        this.screenShot = screenShot;
    }

    public void removeView() {
        myConstraintLayoutView.removeView(view);
    }

    private void initComponents() {
        playButton.setOnClickListener((v) -> {
            // With no callback, the tap does nothing and the overlay stays up.
            if (lockPlayCallBack != null) {
                // The overlay is removed before the callback, so the player is uncovered when
                // playback starts.
                removeView();
                lockPlayCallBack.onClickPlay();
            }
        });

        if (screenShot != null) {
            logoMng.loadForLockPlayMovie(imageViewBackgroundLockPlay, screenShot.getBig(), screenShot.getSmall());
        }

        if (titleMovie != null) {
            textViewTitleMovie.setText(titleMovie);
        }
    }
}
