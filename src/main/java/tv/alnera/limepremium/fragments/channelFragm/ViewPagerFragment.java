/*
 * Builds the tabbed channel pager: one tab per category from the Categories singleton, each backed
 * by a channel list or, for the category with identifier favorite, a favourites list. The last
 * chosen tab is saved by identifier in LastOpenPreferencesScreen and restored on creation, and
 * each selection also sets the favourites flag in Channels and closes an open search in
 * ChannelsContainerFragment. When the activity's LoadViewModel reports a successful playlist
 * update, the pager and tabs are rebuilt from fresh singleton data. While resumed, a task run by
 * CustomTimer resets NOT_LOADED channel states and refreshes every page on the UI thread.
 */
package tv.alnera.limepremium.fragments.channelFragm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.LinkedHashMap;
import java.util.TimerTask;

import tv.alnera.limepremium.ChannelsFolder.AdapterChannels;
import tv.alnera.limepremium.ChannelsFolder.ChannelsBaseFragment;
import tv.alnera.limepremium.ChannelsFolder.ChannelsFragment;
import tv.alnera.limepremium.ChannelsFolder.FavChannelsFragment;
import tv.alnera.limepremium.ComponentFiles.CustomTimer;
import tv.alnera.limepremium.Data.Categories;
import tv.alnera.limepremium.Data.Category;
import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.Preferences.LastOpenPreferencesScreen;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.networkConnections.MVVM.viewModel.LoadViewModel;

public class ViewPagerFragment extends Fragment {
    private TabLayout tabs;
    private ViewPager viewPager;
    private CustomTimer timer;
    private IDefaultValues iDefaultValues;
    private LastOpenPreferencesScreen lastOpenPreferencesScreen;

    /**
     * The iteration order of this map defines tab order, which both getPositionTab overloads rely
     * on to map positions to identifiers and back.
     */
    private LinkedHashMap<Integer, Category> categoties;
    private LinkedHashMap<Long, Channel> channels;
    private AdapterChannels adapter;

    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The container is looked up by its simple class name used as a tag; if it is not
            // found under that tag, nothing is reset.
            if (ChannelsContainerFragment.isSearching) {
                ChannelsContainerFragment containerFragment =
                        (ChannelsContainerFragment) getParentFragmentManager()
                                .findFragmentByTag(ChannelsContainerFragment.class.getSimpleName());
                if (containerFragment != null) {
                    containerFragment.resetSearchBar(false);
                }
            }

            // Saves the tab text and, through getPositionTab, the category identifier at this
            // position, which initTabs later turns back into a tab index.
            if (tab.getText() != null && tab.getText().toString() != null) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                edit.putString("lasttabname", tab.getText().toString() + "");
                edit.apply();
                edit.commit();
                lastOpenPreferencesScreen.setLastOpenPos(getPositionTab(tab.getPosition()));
            }
            // The favourites flag becomes true only when the tab text equals this fixed label, and
            // false for every other tab.
            Channels.getInstance().setFavSelected(tab.getText().toString().equals("Избранные"));
        }


        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting repeats all the selection work, so it also closes search and saves the
            // tab again.
            onTabSelected(tab);
        }
    };


    @Override
    public void onAttach(Context context) {
        iDefaultValues = (IDefaultValues) context;

        // initValues runs on attach only when default tab values exist; the update observer calls
        // it again after each successful update.
        if (iDefaultValues.getDefaultTabValues() != null) {
            iDefaultValues.getDefaultTabValues().initValues(context);
        }
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LoadViewModel loadViewModel = new ViewModelProvider(requireActivity()).get(LoadViewModel.class);

        // Observed with the view lifecycle owner, so delivery stops when the view is destroyed and
        // restarts for a new view.
        loadViewModel.getUpdatePlayListLiveData().observe(getViewLifecycleOwner(), response -> {
            if (response.isSuccess()) {
                iDefaultValues.getDefaultTabValues().initValues(getContext());

                channels = Channels.getInstance().getChannels();
                categoties = Categories.getInstance().getCategories();

                // A new adapter is built and set, then setupWithViewPager is repeated so the tab
                // strip matches the new pages.
                setupViewPager();
                tabs.setupWithViewPager(viewPager);

            }

        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loaded here as well as in the update observer, because onCreateView builds the pager
        // before any update arrives.
        channels = Channels.getInstance().getChannels();
        categoties = Categories.getInstance().getCategories();
        timer = new CustomTimer();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_fragment, container, false);
        tabs = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);

        setupViewPager();
        initTabs();

        return view;
    }

    @Override
    public void onDestroy() {
        if (tabs != null) {
            tabs.removeOnTabSelectedListener(onTabSelectedListener);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        startTimer();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stopping on pause pairs with startTimer in onResume, so refreshes run only while the
        // fragment is resumed.
        timer.stop();
        super.onPause();
    }

    private void setupViewPager() {
        // Each call replaces the adapter; every category also registers its id through initSubsId
        // before its page is added.
        adapter = new AdapterChannels(getParentFragmentManager(), 1);
        for (Category categoty : categoties.values()) {
            iDefaultValues.getDefaultTabValues().initSubsId(categoty.getId());
            // Only the category with identifier favorite gets the favourites page type; the
            // getName_ru value serves as both page argument and tab title.
            if (categoty.getIdentifier().equals("favorite")) {
                adapter.addFragmentArrays(FavChannelsFragment.newInstance(categoty.getId(), categoty.getName_ru()), categoty.getName_ru());
            } else {
                adapter.addFragmentArrays(ChannelsFragment.newInstance(categoty.getId(), categoty.getName_ru()), categoty.getName_ru());
            }
        }
        viewPager.setAdapter(adapter);
    }

    private void initTabs() {
        lastOpenPreferencesScreen = new LastOpenPreferencesScreen(getContext());

        // The listener is added after setupWithViewPager, so tab creation does not fire it; if the
        // restored tab is already selected, select below reports a reselect, which still runs
        // onTabSelected.
        tabs.setupWithViewPager(viewPager);
        tabs.addOnTabSelectedListener(onTabSelectedListener);

        // For example, if the saved identifier belongs to the third category in the map, tabPos is
        // 2; an unknown identifier gives 0.
        int tabPos = getPositionTab(lastOpenPreferencesScreen.getLastOpen());

        if (lastOpenPreferencesScreen.getLastOpen().equals("favorite")) {
            Channels.getInstance().setFavSelected(true);
        }

        TabLayout.Tab tab = tabs.getTabAt(tabPos);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Walks the map in order, so position 0 gives the first category's identifier; a position past
     * the end falls back to the identifier of the category stored under key 1 in the singleton.
     */
    private String getPositionTab(int pos) {
        int i = 0;
        for (Category category : categoties.values()) {
            if (i == pos) {
                return category.getIdentifier();
            }
            i++;
        }
        return Categories.getInstance().getCategories().get(1).getIdentifier();
    }

    /**
     * Reverse of the other overload: returns the index of the first category with this identifier,
     * or 0 when none matches or the map is null.
     */
    private int getPositionTab(String identifier) {
        int i = 0;
        if (categoties != null)
            for (Category category : categoties.values()) {
                if (category.getIdentifier().equals(identifier)) {
                    return i;
                }
                i++;
            }

        return 0;
    }

    /**
     * Called by ChannelsContainerFragment once the search list has been removed.
     */
    void setVisibilityViewPager(int visibility) {
        viewPager.setVisibility(visibility);
    }

    public void findAndRefreshTlsView() {
        if (getActivity() == null) {
            return;
        }

        // Channel states are changed on the calling thread, while the page refresh itself is
        // posted with runOnUiThread below.
        for (Channel channel : channels.values()) {
            if (channel.getTodayState() == Channel.State.NOT_LOADED) {
                channel.setTodayState(Channel.State.NOT_TRIED);
            }
        }

        getActivity().runOnUiThread(() -> {
            // Every non-null page is cast to ChannelsBaseFragment, so each page type added in
            // setupViewPager must extend it.
            for (Fragment fragment : adapter.mFragmentList) {
                if (fragment != null) {
                    ((ChannelsBaseFragment) fragment).refreshFragment();
                }
            }
        });
    }

    private void startTimer() {
        timer.start(new TimerTask() {
            @Override
            public void run() {
                // Any exception from a refresh is caught and printed inside the task.
                try {
                    findAndRefreshTlsView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static ViewPagerFragment newInstance() {
        return new ViewPagerFragment();
    }
}
