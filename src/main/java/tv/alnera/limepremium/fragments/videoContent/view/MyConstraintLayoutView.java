/*
 * Touch-driven container for the player and the content below it. While the channel is available
 * it intercepts touches as a normal ConstraintLayout; otherwise every touch goes to a gesture
 * detector whose scrolls translate child 1 (the player) and child 2 upward together. The lift is
 * clamped between rest position and maxHeightTransition. The public canScrollRecycler flag reports
 * whether the list below may scroll, which happens once the lift reaches its cap or when the
 * channel is available.
 */
package tv.alnera.limepremium.fragments.videoContent.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.GestureDetectorCompat;

import com.google.android.exoplayer2.ui.PlayerView;

public class MyConstraintLayoutView extends ConstraintLayout {

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isChannelAvailable) {
            canScrollRecycler = true;
            return super.onInterceptTouchEvent(event);
        }
        // The detector's result is returned as the intercept decision, so once it consumes a
        // gesture the children stop receiving it.
        return this.onTouchEvent(event);
    }

    public MyConstraintLayoutView(Context context) {
        super(context);
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    public MyConstraintLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    public MyConstraintLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyConstraintLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    private PlayerView playerView;
    /**
     * Current lift in pixels: zero at rest, negative when raised.
     */
    private int height = 0;
    private ConstraintLayout viewPagerContainer;
    private int maxHeightTransition;
    /**
     * Set from outside; when false, a fully lifted panel ignores further moves, and when true a
     * move may bring it back down.
     */
    private boolean isEarnedTopRecycler;
    private boolean isChannelAvailable = true;
    private boolean isTablet;

    private final GestureDetectorCompat gestureDetector;
    private final MyGestureListener gestureListener = new MyGestureListener();

    public boolean canScrollRecycler = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps children from taking focus while the layout handles the drag.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The children are looked up by index on each touch: child 1 must be a PlayerView and
        // child 2 a ConstraintLayout, or the casts fail.
        playerView = (PlayerView) getChildAt(1);
        viewPagerContainer = (ConstraintLayout) getChildAt(2);

        return gestureDetector.onTouchEvent(event);
    }

    public void setToDefaultView() {
        // Looked up here too: an unlock can come before any touch.
        playerView = (PlayerView) getChildAt(1);
        viewPagerContainer = (ConstraintLayout) getChildAt(2);
        playerView.setTranslationY(0);
        viewPagerContainer.setTranslationY(0);
        updateView();
    }

    private void calculateTransition(MotionEvent event, float distanceY) {

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // At full lift with the list not at its top, the panel stays put and the list gets the
            // scroll.
            if (Math.abs(height) == maxHeightTransition && !isEarnedTopRecycler) {
                canScrollRecycler = true;
                return;
            }
            // Example with a 669 px range: height -600 plus delta -100 gives -700, which is
            // clamped to -669 and unlocks list scrolling.
            height = (int) move(height, distanceY);
            if (Math.abs(height) >= maxHeightTransition) {
                height = maxHeightTransition * -1;
                canScrollRecycler = true;
            } else {
                canScrollRecycler = false;
            }
            playerView.setTranslationY(height);
            viewPagerContainer.setTranslationY(height);

            updateView();
        }
    }

    /**
     * Re-applies the layout's own current constraints to itself after the children are moved.
     */
    private void updateView() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.applyTo(this);
    }

    public boolean isTablet() {
        return isTablet;
    }

    public void setMaxHeightTransition(int maxHeightTransition) {
        this.maxHeightTransition = maxHeightTransition;
    }

    private float move(float top, float delta) {
        final float dst = top + delta;
        // Positive results are clamped to 0, so the panel never moves below rest position.
        if (dst > 0) return 0;
        return dst;
    }

    public void setEarnedTopRecycler(boolean earnedTopRecycler) {
        isEarnedTopRecycler = earnedTopRecycler;
    }

    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
            // distanceY is positive when the finger moves up; only that direction is capped, so
            // 150 becomes 100 and then -100, and downward values pass through uncapped.
            float max = distanceY > 100 ? 100 : distanceY;
            calculateTransition(e2, max * -1);
            return super.onScroll(e1,e2,distanceX, max * -1);
        }
    }

    public boolean isChannelAvailable() {
        return isChannelAvailable;
    }

    public void setChannelAvailable(boolean channelAvailable) {
        isChannelAvailable = channelAvailable;
    }

    public void setIsTablet(boolean tablet) {
        isTablet = tablet;
    }
}
