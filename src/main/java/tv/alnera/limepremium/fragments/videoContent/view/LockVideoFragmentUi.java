/*
 * Switches the video screen between a locked state and an unlocked one. In the locked state an
 * EmptyPlayer fragment takes the player container, a description panel is raised above the include
 * view, and the parent MyConstraintLayoutView gets a drag range sized to the player. setLockUi
 * keeps the fragment that setUnLockedUi later removes, so unlocking does nothing until a lock has
 * happened. Sizing is deferred to a one-shot pre-draw listener so the player's measured width is
 * available. Both paths toggle the layout's channel-available flag, which decides whether it
 * steals touches for dragging.
 */
package tv.alnera.limepremium.fragments.videoContent.view;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.ui.PlayerView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.Utils.SizesUtil;
import tv.alnera.limepremium.fragments.subscriptionItems.EmptyPlayer;
import tv.alnera.limepremium.fragments.videoContent.helpers.OrientationHelper;

public class LockVideoFragmentUi {

    private View include;
    private MyConstraintLayoutView myConstraintLayoutView;
    private LinearLayout linearLayoutDescriptionPacketContainer;
    private PlayerView playerView;
    private EmptyPlayer emptyPlayerFragment;
    /**
     * Set true on the first lock and never cleared, while isLock follows the current state.
     */
    private boolean isLocked = false;
    private boolean isLock = false;
    /**
     * Stored only; it reaches the text view at the next setLockUi call.
     */
    private String titleLockUi = null;
    private TextView titleLockUiTextView;

    public LockVideoFragmentUi(final MyConstraintLayoutView myConstraintLayoutView, View include, PlayerView playerView) {
        this.myConstraintLayoutView = myConstraintLayoutView;
        this.include = include;
        this.playerView = playerView;

        linearLayoutDescriptionPacketContainer = myConstraintLayoutView.findViewById(R.id.linear_layout_description_packet_container);
        titleLockUiTextView = linearLayoutDescriptionPacketContainer.findViewById(R.id.text_view_inside_player_subscribe_text);
        // Setting a listener, even an empty one, makes each view clickable, so taps on it are
        // consumed instead of reaching views behind it.
        playerView.setOnClickListener(v -> { });
        linearLayoutDescriptionPacketContainer.setOnClickListener(v -> { });
        include.setOnClickListener(v -> { });
    }

    public void setLockUi (FragmentActivity fragmentActivity, EmptyPlayer emptyPlayer, OrientationHelper orientationHelper) {

        // Phones are pinned to portrait while locked; tablets keep their current orientation.
        if (!myConstraintLayoutView.isTablet()) {
            fragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (titleLockUi != null) {
            titleLockUiTextView.setText(titleLockUi);
        }

        isLock = true;
        isLocked = true;
        linearLayoutDescriptionPacketContainer.setVisibility(View.VISIBLE);
        // Elevation 2 draws the include view and the panel above siblings left at zero.
        ViewCompat.setTranslationZ(include, 2);
        ViewCompat.setTranslationZ(linearLayoutDescriptionPacketContainer, 2);

        emptyPlayerFragment = emptyPlayer;
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.playerView, emptyPlayerFragment).commit();

        // With the flag false, the layout intercepts every touch and feeds it to its drag gesture
        // detector.
        myConstraintLayoutView.setChannelAvailable(false);
        calculateSizeViews(orientationHelper);
        orientationHelper.changeToPortraitLayout();
    }

    public void setUnLockedUi(FragmentActivity fragmentActivity) {
        // Without a stored EmptyPlayer there is nothing to remove and no lock to undo.
        if (emptyPlayerFragment == null) return;
        isLock = false;
        ViewCompat.setTranslationZ(include, 0);
        ViewCompat.setTranslationZ(linearLayoutDescriptionPacketContainer, 0);
        linearLayoutDescriptionPacketContainer.setVisibility(View.GONE);
        fragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        fragmentActivity.getSupportFragmentManager().beginTransaction().remove(emptyPlayerFragment).commit();

        ViewCompat.setTranslationZ(include, 0);
        // Replaces the height that calculateSizeViews gave the player.
        ConstraintLayout.LayoutParams closePlayerParamsPlayerView = new ConstraintLayout.LayoutParams(0, 0);
        playerView.setLayoutParams(closePlayerParamsPlayerView);
        // The container goes back to filling its parent, dropping the extra height added while
        // locked.
        FrameLayout.LayoutParams closePlayerParamsContainer = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A zero range keeps any later drag at rest position.
        myConstraintLayoutView.setMaxHeightTransition(0);
        myConstraintLayoutView.setLayoutParams(closePlayerParamsContainer);
        myConstraintLayoutView.setChannelAvailable(true);
        myConstraintLayoutView.setToDefaultView();
    }

    public void changeOrientation (OrientationHelper orientationHelper) {
        calculateSizeViews(orientationHelper);
    }

    private void calculateSizeViews(OrientationHelper orientationHelper) {
        // The listener runs before the next draw, after layout, so getWidth returns a measured
        // value; it removes itself so each call sizes the views once.
        myConstraintLayoutView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int maxTranslationHeight;
                if (myConstraintLayoutView.isTablet()) {
                    final int maxVideoHeight = 300;
                    maxTranslationHeight = SizesUtil.calculateDpToPx(myConstraintLayoutView.getContext(), maxVideoHeight);
                } else {
                    // Player height derived from its width
                    maxTranslationHeight = (int) (playerView.getWidth() * .62);
                }

                ConstraintLayout.LayoutParams constraintLayoutParams = new ConstraintLayout.LayoutParams(0, maxTranslationHeight);
                playerView.setLayoutParams(constraintLayoutParams);
                myConstraintLayoutView.getViewTreeObserver().removeOnPreDrawListener(this);

                // The container is made taller than its parent by the drag range, so when lifted
                // fully it still covers the parent; a 1920 px parent and 669 px range give 2589
                // px.
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ((View) myConstraintLayoutView.getParent()).getHeight() + maxTranslationHeight);
                myConstraintLayoutView.setMaxHeightTransition(maxTranslationHeight);
                myConstraintLayoutView.setLayoutParams(frameLayoutParams);
                orientationHelper.changeToPortraitLayout();
                // False cancels this draw pass; the new layout params are drawn on the following
                // pass.
                return false;
            }
        });
    }

    public boolean isLock() {
        return isLock;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setTitleLockUi(String titleLockUi) {
        this.titleLockUi = titleLockUi;
    }
}
