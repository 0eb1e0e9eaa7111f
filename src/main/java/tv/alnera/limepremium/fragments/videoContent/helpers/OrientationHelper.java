/*
 * Rearranges the player, the pager container and the header include inside MyConstraintLayoutView
 * with ConstraintSet. Portrait stacks them in a weighted vertical chain, landscape places player
 * and pager in a weighted horizontal chain, and full screen pins the player to the parent's edges.
 * Each method clones the current constraints, so links it does not touch carry over from the
 * previous state. Constraints are addressed by resource id; the held views are used only for
 * visibility and for showing the player controller. The layout must contain views with every id
 * referenced here.
 */
package tv.alnera.limepremium.fragments.videoContent.helpers;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.exoplayer2.ui.PlayerView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;

public class OrientationHelper {
    private final PlayerView playerView;
    private final MyConstraintLayoutView myConstraintLayoutView;
    private final ConstraintLayout containerViewPager;
    private final View include;

    public OrientationHelper(MyConstraintLayoutView myConstraintLayoutView, ConstraintLayout containerViewPager,
                             View include, PlayerView playerView) {
        this.myConstraintLayoutView = myConstraintLayoutView;
        this.containerViewPager     = containerViewPager;
        this.include                = include;
        this.playerView             = playerView;
    }

    public void changeToPortraitLayout() {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies every child's current constraints, so only the links set below change.
        constraintSet.clone(myConstraintLayoutView);
        // setup chains into constrained set
        constraintSet.connect(R.id.playerView, ConstraintSet.BOTTOM, R.id.containerViewPager, ConstraintSet.TOP);
        constraintSet.connect(R.id.playerView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(R.id.playerView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        // Places the player under the include header, with the pager below the player (connected
        // above and below).
        constraintSet.connect(R.id.playerView, ConstraintSet.TOP, R.id.include, ConstraintSet.BOTTOM);

        constraintSet.connect(R.id.containerViewPager, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(R.id.containerViewPager, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.containerViewPager, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        // The pager and player are linked both ways, which a chain between them needs.
        constraintSet.connect(R.id.containerViewPager, ConstraintSet.TOP, R.id.playerView, ConstraintSet.BOTTOM);

        // Top-to-bottom chain order. Weights apply to views whose height is match-constraint. With
        // 1000 px of leftover height, include gets 100, the player 300 and the pager 600. The
        // description container's 0 weight gives it no share.
        int[] chainViews = {R.id.include, R.id.linear_layout_description_packet_container, R.id.playerView, R.id.containerViewPager};
        float[] weights = {0.1f, 0.0f, 0.3f, 0.6f};
        // 0 is ConstraintSet.CHAIN_SPREAD.
        int chainSpread = 0;
        constraintSet.createVerticalChain(ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                chainViews,
                weights,
                chainSpread);

        // Re-shows the pager and header in case an earlier state hid them.
        containerViewPager.setVisibility(View.VISIBLE);
        include.setVisibility(View.VISIBLE);
        playerView.showController();
        // Nothing changes on screen until the set is applied here.
        constraintSet.applyTo(myConstraintLayoutView);
    }

    public void changeToLandscapeLayout() {
        // With no channel available the method returns without change, so the previous layout
        // stays.
        if (!myConstraintLayoutView.isChannelAvailable())
            return;

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(myConstraintLayoutView);
        // setup chains into constrained set
        constraintSet.connect(R.id.playerView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.playerView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        // Player and pager are linked both ways, and both tops are anchored under the include
        // header.
        constraintSet.connect(R.id.playerView, ConstraintSet.START, R.id.containerViewPager, ConstraintSet.END);
        constraintSet.connect(R.id.playerView, ConstraintSet.TOP, R.id.include, ConstraintSet.BOTTOM);

        constraintSet.connect(R.id.containerViewPager, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.containerViewPager, ConstraintSet.END, R.id.playerView, ConstraintSet.START);
        constraintSet.connect(R.id.containerViewPager, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(R.id.containerViewPager, ConstraintSet.TOP, R.id.include, ConstraintSet.BOTTOM);

        int[] chainViews = {R.id.playerView, R.id.containerViewPager};
        // With match-constraint widths, leftover width is split 7 to 4; 1100 px gives 700 and 400.
        float[] weights = {0.7f, 0.4f};
        int chainSpread = 0;
        constraintSet.createHorizontalChain(ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT,
                chainViews,
                weights,
                chainSpread);

        containerViewPager.setVisibility(View.VISIBLE);
        include.setVisibility(View.VISIBLE);
        playerView.showController();
        constraintSet.applyTo(myConstraintLayoutView);
    }

    /**
     * Only the player's four edges move to the parent. The other views keep their constraints and
     * visibility, and the controller is not shown.
     */
    public void changeUiToFullScreen() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(myConstraintLayoutView);
        constraintSet.connect(R.id.playerView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.playerView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(R.id.playerView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(R.id.playerView, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.applyTo(myConstraintLayoutView);
    }
}
