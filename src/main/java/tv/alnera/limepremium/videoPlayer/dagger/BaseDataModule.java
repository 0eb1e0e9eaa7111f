/*
 * Supplies the player screen's views, each found by id inside the root layout given to the
 * constructor, plus the VideoPlayerData passed in with it. Every method is @Singleton, and the
 * movie component wraps each one in a caching provider, so each lookup or construction runs at
 * most once per component.
 */
package tv.alnera.limepremium.videoPlayer.dagger;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerViewsInitialModel;

@Module
public class BaseDataModule {

    /**
     * Each lookup searches this view and its children. The layout must already hold those ids when
     * a provider first runs, or findViewById returns null and the matching factory throws.
     */
    private final MyConstraintLayoutView rootView;
    private final VideoPlayerData videoPlayerData;

    public BaseDataModule(
            MyConstraintLayoutView rootView,
            VideoPlayerData videoPlayerData) {
        this.rootView = rootView;
        this.videoPlayerData = videoPlayerData;
    }

    @Provides
    @Singleton
    public PlayerView playerView() {
        return rootView.findViewById(R.id.playerView);
    }

    @Provides
    @Singleton
    public TabLayout tabLayout() {
        return rootView.findViewById(R.id.tabs_days);
    }

    @Provides
    @Singleton
    public ViewPager2 viewPager() {
        return rootView.findViewById(R.id.viewPager);
    }

    @Provides
    @Singleton
    public View include() {
        return rootView.findViewById(R.id.include);
    }

    @Provides
    @Singleton
    public VideoPlayerData videoPlayerData() {
        return videoPlayerData;
    }

    @Provides
    @Singleton
    public PlayerControlViews playerControlViews() {
        // This calls playerView() directly instead of taking the injected PlayerView, so it does
        // its own lookup of the same id, then returns what
        // PlayerViewsInitialModel.initControllerView() builds from it.
        return new PlayerViewsInitialModel(playerView()).initControllerView();
    }
}
