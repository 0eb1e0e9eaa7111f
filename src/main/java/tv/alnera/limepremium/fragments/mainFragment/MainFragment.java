/*
 * Hosts the four bottom-navigation tabs, each owning a stack of child fragments layered in one
 * frame layout. Selecting a tab shows that tab's stack and hides the others, while the shared
 * OpenFragmentViewModel pushes or pops fragments on the current tab. Back presses first pop within
 * the tab, then return to the previously used tab, and finally ask for a second press before
 * finishing the activity. currentTabPosition, listMap and backStackNameList are the state every
 * handler reads, so the tab position must be set before any of them runs.
 */
package tv.alnera.limepremium.fragments.mainFragment;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.Dialogs.RatingDialog;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.alarmNotification.NotificationOpeningFragmentHelper;
import tv.alnera.limepremium.backPressed.OnBackPressedViewModel;
import tv.alnera.limepremium.fragments.channelFragm.ChannelsContainerFragment;
import tv.alnera.limepremium.fragments.mainFragment.mvvm.OpenFragmentViewModel;
import tv.alnera.limepremium.fragments.menuFragment.MenuFragment;
import tv.alnera.limepremium.fragments.sub.SubscriptionFragment;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.mainFragment.FilmsFragment;

public class MainFragment extends Fragment {

    private BottomNavigationView bottomNavigationView;
    private SubscriptionFragment subscriptionFragment = null;
    private MenuFragment menuFragment = null;
    private FilmsFragment filmsFragment = null;
    private boolean isExit;
    /**
     * Index 0 of each list is the tab's root fragment; later entries were pushed on top and are
     * the ones removed by back or reselect.
     */
    private final List<Fragment> channelsListFragmentsList = new ArrayList<>();
    private final List<Fragment> subscriptionFragmentsList = new ArrayList<>();
    private final List<Fragment> menuFragmentsList = new ArrayList<>();
    private final List<Fragment> filmFragmentsList = new ArrayList<>();
    /**
     * Tab history, oldest first; DEFAULT sits at index 0 and is never removed, and each tab
     * appears at most once.
     */
    private final List<BackStackName> backStackNameList = new ArrayList<>();
    /**
     * Keyed by BackStackName.id 0..3, so any tab value of currentTabPosition finds a list.
     */
    private final Map<Integer, List<Fragment>> listMap = new LinkedHashMap<>();
    private int currentTabPosition;
    private OnBackPressedViewModel onBackPressedViewModel;

    /**
     * Filling the map here means every tab list exists before any view callback looks it up.
     */
    public MainFragment(){
        listMap.put(BackStackName.TV.id, channelsListFragmentsList);
        listMap.put(BackStackName.SUBSCRIPTIONS.id, subscriptionFragmentsList);
        listMap.put(BackStackName.MENU.id, menuFragmentsList);
        listMap.put(BackStackName.FILM.id, filmFragmentsList);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        OpenFragmentViewModel openFragmentViewModel = new ViewModelProvider(requireActivity()).get(OpenFragmentViewModel.class);
        // A fragment already in the current tab's list is ignored, so repeated posts don't add it
        // twice.
        openFragmentViewModel.getAddFragmentLiveData().observe(getViewLifecycleOwner(), fragment -> {
            if (!listMap.get(currentTabPosition).contains(fragment)){
                listMap.get(currentTabPosition).add(fragment);
                getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).add(R.id.main_fragment_frame_layout, fragment).commit();
            }
        });
        // Pops the top of the current tab only; the root stays.
        openFragmentViewModel.getRemoveFragmentLiveData().observe(getViewLifecycleOwner(), fragment -> removeFragment());
        onBackPressedViewModel = new ViewModelProvider(requireActivity()).get(OnBackPressedViewModel.class);
        // Back handling in order: a true value skips everything, then a pushed fragment is popped,
        // then the tab is dropped from history. For example, history [DEFAULT, TV] at the TV root
        // becomes [DEFAULT], size 1, so exitApp runs.
        onBackPressedViewModel.getBackPressedLiveData().observe(getViewLifecycleOwner(), displayBackPressed -> {
            if (displayBackPressed) return;

            if (removeFragment()) return;
            removeFromBackStack();
            if (backStackNameList.size() == 1){
                exitApp();
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_fragment, container, false);
        bottomNavigationView = root.findViewById(R.id.bottomNavigationView);
        final ChannelsContainerFragment channelsListFragment = ChannelsContainerFragment.newInstance();

        // Without VOD the film item is hidden, so the FILM tab can't be selected from the bar.
        if (!SettingsData.getInstance().isVodAvailable()) bottomNavigationView.getMenu().findItem(R.id.film).setVisible(false);

        android.os.Handler handler = new Handler();
        handler.post(() -> {
            getChildFragmentManager().beginTransaction().add(R.id.main_fragment_frame_layout, channelsListFragment, "ChannelsContainerFragment").commitAllowingStateLoss();

        });

        // Listed right away, before the posted transaction runs, so it counts as the TV root from
        // the start.
        channelsListFragmentsList.add(channelsListFragment);

        // Start state: TV shown and history only [DEFAULT]; TV joins the history once its item is
        // selected.
        currentTabPosition = BackStackName.TV.id;
        backStackNameList.add(BackStackName.DEFAULT);
        // Every branch sets currentTabPosition before backStack and showAllFragments, because both
        // read it; a tab's root fragment is created and added only on its first selection.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.live_tv:
                    currentTabPosition = BackStackName.TV.id;
                    backStack();
                    showAllFragments();
                    return true;
                case R.id.film:
                    currentTabPosition = BackStackName.FILM.id;
                    backStack();
                    if (filmsFragment == null){
                        filmsFragment = FilmsFragment.newInstance();
                        filmFragmentsList.add(filmsFragment);
                        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).add(R.id.main_fragment_frame_layout, filmsFragment).commit();
                    }
                    showAllFragments();
                    return true;
                case R.id.shop:
                    currentTabPosition = BackStackName.SUBSCRIPTIONS.id;
                    backStack();
                    if (subscriptionFragment == null){
                        subscriptionFragment = SubscriptionFragment.newInstance();
                        subscriptionFragmentsList.add(subscriptionFragment);
                        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).add(R.id.main_fragment_frame_layout, subscriptionFragment).commit();
                    }
                    showAllFragments();
                    return true;
                case R.id.menu:
                    currentTabPosition = BackStackName.MENU.id;
                    backStack();
                    if (menuFragment == null){
                        menuFragment = MenuFragment.newInstance();
                        menuFragmentsList.add(menuFragment);
                        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).add(R.id.main_fragment_frame_layout, menuFragment).commit();
                    }
                    showAllFragments();
                    // Each selection of the menu tab calls showRatingDialog with the default
                    // shared preferences.
                    RatingDialog ratingDialog =
                            new RatingDialog(getContext(), PreferenceManager.getDefaultSharedPreferences(getContext()));
                    ratingDialog.showRatingDialog();

                    return true;
            }
            return false;
        });

        // Tapping the already selected tab collapses that tab's stack down to its root.
        bottomNavigationView.setOnNavigationItemReselectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.live_tv:
                    clearCurrentFragments(channelsListFragmentsList);
                    break;
                case R.id.film:
                    clearCurrentFragments(filmFragmentsList);
                    break;
                case R.id.shop:
                    clearCurrentFragments(subscriptionFragmentsList);
                    break;
                case R.id.menu:
                    clearCurrentFragments(menuFragmentsList);
                    break;
        }});

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Passes the activity's intent to the notification helper once the view exists.
        new NotificationOpeningFragmentHelper().openFragmentIfIntentFromNotification(getActivity(), getActivity().getIntent());
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows every fragment of the current tab, one transaction each, then hides all fragments of
     * the other three tabs.
     */
    private void showAllFragments() {
        for (Fragment fragment : listMap.get(currentTabPosition)){
            getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).show(fragment).commit();
        }
        for (Integer key : listMap.keySet()){
            if (key == currentTabPosition) continue;
            hideOthersFragments(listMap.get(key));
        }
    }

    private void hideOthersFragments(List<Fragment> list) {
        for (Fragment fragment : list){
            getChildFragmentManager().beginTransaction().hide(fragment).commit();}}

    // removes everything above the tab's root fragment
    private void clearCurrentFragments(List<Fragment> list) {
        // Counting down to index 1 keeps the root; an empty or single-entry list runs no
        // iterations.
        for (int i = list.size() - 1; i > 0; i--){
            getChildFragmentManager().beginTransaction().remove(list.get(i)).commit();
            list.remove(i);
        }
    }

    /**
     * Returns true when a pushed fragment was removed, and false when only the root or nothing is
     * left, so the caller falls back to tab history.
     */
    private boolean removeFragment() {
        List<Fragment> list = listMap.get(currentTabPosition);
        if (list.size() > 1){
            final int index = list.size() - 1;
            getChildFragmentManager().beginTransaction().remove(list.get(index)).commit();
            list.remove(index);
            return true;
        } else return false;
    }

    private void backStack(){
        // A tab already in the history is moved to the end, whatever position it holds. For
        // example, [DEFAULT, FILM, MENU] with FILM selected becomes [DEFAULT, MENU, FILM]. Tab ids
        // are always 0..3, so DEFAULT is never looked up here.
        if (backStackNameList.contains(BackStackName.findEnumById(currentTabPosition))){
            backStackNameList.remove(BackStackName.findEnumById(currentTabPosition));
        }
        backStackNameList.add(BackStackName.findEnumById(currentTabPosition));
    }

    /**
     * Because DEFAULT is never removed, the list is never empty; its last entry picks the item to
     * select, which behaves like a tap and runs the navigation listeners for that tab.
     */
    private void removeFromBackStack(){
        backStackNameList.remove(BackStackName.findEnumById(currentTabPosition));
        bottomNavigationView.setSelectedItemId(backStackNameList.get(backStackNameList.size() - 1).itemId);
    }

    /**
     * The first call only warns and arms isExit for 3 * 1000 ms; a second call within that window
     * finishes the activity.
     */
    private void exitApp(){
        if (isExit) {
            getActivity().finish();
        } else {
            isExit = true;
            String message = getResources().getString(R.string.exit_text);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(() -> isExit = false, 3 * 1000);  }}
}
