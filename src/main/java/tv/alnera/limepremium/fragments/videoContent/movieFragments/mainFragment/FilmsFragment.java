/*
 * Shows the top-level films screen. It inflates a layout with a title, a search button, a view
 * pager and a tab strip, shows a loading view, and asks the shared view model to load the config.
 * When the config arrives, one pager page is built per category. onCreateView must run first
 * because it creates the load helper and view references that the observer in onActivityCreated
 * uses. On failure the error and status code are shown, and the retry button reloads the same
 * LiveData, so the same observer handles the new result.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.mainFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.mainFragment.mvvm.OpenFragmentViewModel;
import tv.alnera.limepremium.fragments.videoContent.helpers.loadStatus.LoadViewHelper;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.Category;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.ConfigData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.MegogoViewModel;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.mainFragment.viewPager.MovieViewPagerAdapter;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.search.SearchPlaylistFragment;

public class FilmsFragment extends Fragment {

    private OpenFragmentViewModel openFragmentViewModel;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MegogoViewModel megogoViewModel;
    private LoadViewHelper loadViewHelper;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both view models are scoped to the activity, so other fragments of the same activity
        // share their LiveData and state.
        megogoViewModel = new ViewModelProvider(requireActivity()).get(MegogoViewModel.class);
        openFragmentViewModel = new ViewModelProvider(requireActivity()).get(OpenFragmentViewModel.class);

        // Starting the load before observing is harmless: LiveData keeps the latest value and
        // hands it to the observer once it becomes active. If an earlier value is already stored,
        // it is delivered first and the new load's result follows.
        megogoViewModel.getConfigLiveData().loadConfig();

        // Tying the observer to the view lifecycle removes it when the view is destroyed, so a
        // recreated view does not add a second observer.
        megogoViewModel.getConfigLiveData().observe(getViewLifecycleOwner(), data -> {
            if (data.isSuccess()) {
                loadViewHelper.hideLoadView();

                setupViewPager(data);
            } else {
                // For example, a message of "timeout" with status 0 shows as "timeout" followed by
                // a new line and "code:0".
                loadViewHelper.setReason(data.getErrorMessage() + "\ncode:" + data.getStatusCode());
                loadViewHelper.showErrorLoad(data.getStatusCode());
            }
        });

        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_film_layout, container, false);

        TextView title = view.findViewById(R.id.movie_title_textView);
        title.setText(R.string.film);

        viewPager = view.findViewById(R.id.film_view_pager);
        tabLayout = view.findViewById(R.id.tabs_categories);

        ImageView searchBtn = view.findViewById(R.id.search_image_view);
        // The lambda reads openFragmentViewModel when it is clicked, not now; the field is
        // assigned later in onActivityCreated.
        searchBtn.setOnClickListener(v ->
                openFragmentViewModel.addNewFragment(SearchPlaylistFragment.newInstance()));

        loadViewHelper = new LoadViewHelper(view, "config, main frgm");
        loadViewHelper.showProgressLoad();
        // A retry reuses the same config LiveData, so its result reaches the observer registered
        // in onActivityCreated.
        loadViewHelper.setOnClickListenerBtnRepeat(v -> megogoViewModel.getConfigLiveData().loadConfig());

        return view;
    }

    private void setupViewPager(ConfigData configData ) {
        //получаем список категорий
        //настраиваем viewPager
        MovieViewPagerAdapter adapter = new MovieViewPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // Tab order follows the iteration order of the map returned by getCategoriesMap. Each
        // category's title becomes the tab label and its id is passed to the page.
        for (Category category: configData.getCategoriesMap().values()) {
            adapter.addFragment(category.getTitle(), category.getId());
        }

        // Each successful delivery builds a fresh adapter that replaces all earlier pages.
        viewPager.setAdapter(adapter);
        // The tab strip is made visible only here, once there are categories to link it to.
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(viewPager);
    }

    public static FilmsFragment newInstance() {
        return new FilmsFragment();
    }
}
