/*
 * Hosts the channel list screen: it restores normal window and orientation settings, installs a
 * custom action bar with a search toggle, and adds a ViewPagerFragment under a fixed tag. Typing
 * in the search field lazily adds a separate search list fragment and feeds it the default tab
 * values filtered by the text; closing search removes that fragment and shows the pager again.
 * Static fields expose the hosting activity and whether search is open, and ViewPagerFragment
 * reads isSearching to close search when a tab is chosen. Search is reset on stop, and on resume
 * when the bar was left open.
 */
package tv.alnera.limepremium.fragments.channelFragm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import tv.alnera.limepremium.ChannelsFolder.ChannelsFragment;
import tv.alnera.limepremium.Data.TechData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.ChannelsActivity;
import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.activity.TimeZoneHelper;
import tv.alnera.limepremium.fragments.channelFragm.Dialogs.RegionalDialog;
import tv.alnera.limepremium.themeHelper.StatusBarChanger;

public class ChannelsContainerFragment extends Fragment implements TextWatcher {
    /**
     * Set in onCreateView and cleared in onDestroy; being static, it is shared by all instances of
     * this class.
     */
    public static FragmentActivity fragmentActivity;
    /**
     * Used both to add the pager fragment and to look it up again, which keeps a second pager from
     * being added.
     */
    public static final String VIEW_PAGER_FRAGMENT = "tuir";
    private ChannelsFragment searchFragment;
    private ImageView searchButton;
    private EditText searchText;
    private View view;
    private InputMethodManager imm;
    private TextView searchTitle;
    private IDefaultValues iDefaultValues;
    private SharedPreferences sharedPref;
    /**
     * Static so ViewPagerFragment can read it without a reference to this fragment; only
     * resetSearchBar changes it.
     */
    public static boolean isSearching;

    @Override
    public void onAttach(Context context) {
        // The host activity must implement IDefaultValues, otherwise this cast throws
        // ClassCastException on attach.
        iDefaultValues = (IDefaultValues) context;

        new StatusBarChanger().setVisibleStatusBar(getActivity());
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getContext() == null) {
            super.onCreate(savedInstanceState);
            return;
        }

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Marks the first run as over as soon as this screen is created; apply writes the change
        // asynchronously.
        sharedPref.edit().putBoolean("firstRun", false).apply();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.channels_container_fragment, container, false);
        fragmentActivity = requireActivity();

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (getActivity() != null) {
            ((ChannelsActivity) getActivity()).setSupportActionBar(toolbar);
        }

        // Must follow setSupportActionBar, since initCustomActionBar reads the action bar that
        // call installs; if none exists the search views stay null.
        initCustomActionBar();

        // The add is posted to the current thread's looper, so it happens after onCreateView
        // returns; the tag check stops a duplicate pager when the view is recreated while the old
        // one is still held by the fragment manager.
        Handler handler = new Handler();
        handler.post(() -> {
            if (getParentFragmentManager().findFragmentByTag(VIEW_PAGER_FRAGMENT) == null) {
                getParentFragmentManager()
                        .beginTransaction()
                        .add(R.id.view_pager_fragment, ViewPagerFragment.newInstance(), VIEW_PAGER_FRAGMENT)
                        .commitAllowingStateLoss();
            }
        });

        try {
            // The regional dialog is shown only when TechData returns an instance for this
            // context; any exception from building or showing it is printed and ignored so the
            // view is still returned.
            if (TechData.getInstance(getContext()) != null) {
                new RegionalDialog(getContext(), sharedPref).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onStop() {
        // Closing search on stop removes any search fragment and clears the text, so the screen
        // returns with the normal title.
        resetSearchBar(false);
        super.onStop();
    }

    @Override
    public void onResume() {
        // Resets only if the bar was left open or still holds text; searchTitle is assigned in
        // initCustomActionBar, so this assumes that method ran.
        if (searchTitle.getVisibility() == View.GONE || searchText.length() > 0) {
            resetSearchBar(false);
        }

        // When TimeZoneHelper reports a changed time zone, the host activity is asked to run
        // restartPLWithDeleteEpg before the screen resumes.
        if (TimeZoneHelper.checkTimezoneChanged(getContext())) {
            ((ChannelsActivity) getActivity()).restartPLWithDeleteEpg();
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the static reference so the destroyed activity is no longer reachable through
        // this class.
        fragmentActivity = null;
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (searchFragment == null) {
                // Created on the first text change only; later edits reuse it until resetSearchBar
                // removes it and sets the field back to null.
                searchFragment = ChannelsFragment.newInstance(666, "Search");
                getParentFragmentManager().beginTransaction().add(R.id.search, searchFragment, "getSearchFragment").commitAllowingStateLoss();
            }

            // Each change filters by the whole current text, not by the changed range; null
            // pointers and illegal arguments from the lookup or the transaction are printed and
            // ignored.
            searchFragment.search(iDefaultValues.getDefaultTabValues().filter(s.toString()));
        } catch (NullPointerException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void initCustomActionBar() {
        if (getActivity() == null) {
            return;
        }

        ActionBar actionBar = ((ChannelsActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because setCustomView supplies the layout params on the next
        // line.
        View customView = inflater.inflate(R.layout.action_bar, null);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        searchButton = customView.findViewById(R.id.search_button);
        searchText = customView.findViewById(R.id.search_text);
        searchTitle = customView.findViewById(R.id.bar_title);
        searchButton.setBackgroundResource(R.drawable.ic_baseline_search_24);
        // The button toggles search: with search closed it opens it, with search open it closes
        // it.
        searchButton.setOnClickListener(v -> resetSearchBar(!isSearching));
        // This fragment is the TextWatcher, so onTextChanged receives every edit of the field.
        searchText.addTextChangedListener(this);
    }

    /**
     * With true it shows the field, hides the title, focuses the field, asks for the keyboard and
     * shows the close icon; with false it does the reverse, clears the text, removes any search
     * fragment and hides the keyboard.
     */
    void resetSearchBar(boolean search) {
        if (getActivity() == null) {
            return;
        }

        if (search) {
            isSearching = true;
            searchText.setVisibility(View.VISIBLE);
            searchTitle.setVisibility(View.GONE);
            searchText.requestFocus();
            if (imm != null) {
                imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
            }
            searchButton.setBackgroundResource(R.drawable.ic_baseline_close_24);
        } else {
            isSearching = false;
            searchText.setVisibility(View.GONE);
            searchTitle.setVisibility(View.VISIBLE);
            searchButton.setBackgroundResource(R.drawable.ic_baseline_search_24);
            searchText.setText("");
            if (searchFragment != null) {
                // Once the search list is removed, the pager found by its tag is made visible
                // again; a failed lookup or cast is printed rather than thrown.
                getParentFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
                searchFragment = null;
                try {
                    ((ViewPagerFragment) getParentFragmentManager().findFragmentByTag(VIEW_PAGER_FRAGMENT)).setVisibilityViewPager(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // The view field is set only in onCreateView, and the keyboard manager only in
                // onCreate, so a null here is caught and printed.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the keyboard without changing search state; it needs onCreate and onCreateView to have
     * run first.
     */
    public void hideKeyboardFrom() {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static ChannelsContainerFragment newInstance() {
        return new ChannelsContainerFragment();
    }
}
