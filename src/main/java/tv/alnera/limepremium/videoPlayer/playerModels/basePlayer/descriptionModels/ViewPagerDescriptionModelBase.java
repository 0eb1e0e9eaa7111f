/*
 * Abstract base for a description area built from a ViewPager2 and a TabLayout: it receives page
 * changes and tab selection events, while subclasses supply init and destroy.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.descriptionModels;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public abstract class ViewPagerDescriptionModelBase extends ViewPager2.OnPageChangeCallback implements TabLayout.OnTabSelectedListener {

    protected final VideoPlayerData videoPlayerData;
    protected final PlayerControlViews playerControlViews;
    /**
     * Not assigned in this class; a subclass's init is where these can be set.
     */
    protected ViewPager2 viewPager2;
    protected TabLayout tabLayout;

    public ViewPagerDescriptionModelBase(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
        this.videoPlayerData = videoPlayerData;
        this.playerControlViews = playerControlViews;
    }

    public abstract void init(ViewPager2 viewPager2, TabLayout tabLayout, MyConstraintLayoutView view);

    public abstract void destroy();

    /**
     * All three tab callbacks do nothing here, so subclasses override only the ones they need.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
