/*
 * Builds the tabbed description pager for a movie or serial. init creates a fragment adapter and
 * registers each page fragment with its tab title, then binds the adapter to the ViewPager2 and
 * links it to the TabLayout. Titles live in a list kept in step with the adapter's page order, and
 * the mediator reads that list by position to label each tab.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.descriptionModels.ViewPagerDescriptionModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.ItemDescriptionFragmentBase;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.descriptions.DescriptionMovieItemFragmentFragment;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.roles.RoleDescriptionsFragment;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.SerialFragment;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.viewPager.ViewPagerMovieAdapter;

public class ViewPagerDescriptionModelMovie extends ViewPagerDescriptionModelBase {
    private PlaylistItem playlistItem;
    /**
     * Tab labels, one per page, in the same order the pages were added to the adapter, so index i
     * labels page i.
     */
    private final List<String> tab_titles;
    private final FragmentManager fragmentManager;
    private ViewPagerMovieAdapter viewPagerMovieAdapter;

    public ViewPagerDescriptionModelMovie(VideoPlayerData videoPlayerData, PlayerControlViews playerControls, PlaylistItem playlistItem) {
        super(videoPlayerData, playerControls);
        // The fragment manager comes from the player data and is passed, with the player data's
        // lifecycle, to the adapter created in init.
        this.fragmentManager = videoPlayerData.getFragmentManager();
        this.playlistItem = playlistItem;
        tab_titles = new ArrayList<>();
    }

    @Override
    public void init(ViewPager2 viewPager2, TabLayout tabLayout, MyConstraintLayoutView constraintLayoutViewContent) {
        this.viewPager2 = viewPager2;
        // The adapter must exist before any addFragment call, since addFragment pushes pages into
        // it.
        viewPagerMovieAdapter = new ViewPagerMovieAdapter(fragmentManager, videoPlayerData.getLifecycle());
        // The episodes page comes first and only for serials. A serial gets three tabs at
        // positions 0 to 2, while a movie gets two, with description at 0 and roles at 1.
        if (playlistItem.isSerial()) {
            addFragment(new SerialFragment(), videoPlayerData.getContext().getResources().getString(R.string.episodes_film_title), constraintLayoutViewContent, videoPlayerData);
        }
        addFragment(new DescriptionMovieItemFragmentFragment(), videoPlayerData.getContext().getResources().getString(R.string.description_film_title), constraintLayoutViewContent, videoPlayerData);
        addFragment(new RoleDescriptionsFragment(), videoPlayerData.getContext().getResources().getString(R.string.role_film_title), constraintLayoutViewContent, videoPlayerData);
        viewPager2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        // The adapter is set before the mediator attaches because TabLayoutMediator requires the
        // pager to have an adapter when attach is called.
        viewPager2.setAdapter(viewPagerMovieAdapter);
        TabLayoutMediator layoutMediator = new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> tab.setText(tab_titles.get(position)));
        layoutMediator.attach();
    }

    /**
     * Gives the fragment its root view and player data before it is added, so they are in place
     * when the fragment later creates its view. It then records the tab title at the same index as
     * the page.
     */
    private void addFragment(ItemDescriptionFragmentBase fragment, String nameTab, MyConstraintLayoutView constraintLayoutViewContent, VideoPlayerData videoPlayerData) {
        fragment.setRootView(constraintLayoutViewContent);
        fragment.setVideoPlayerData(videoPlayerData);
        viewPagerMovieAdapter.addFragment(fragment);
        tab_titles.add(nameTab);
    }

    @Override
    public void destroy() {

    }
}
