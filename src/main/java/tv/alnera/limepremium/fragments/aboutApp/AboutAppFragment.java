/*
 * Shows the about screen: it logs a screen-view analytics event when created, inflates a layout
 * with a back-button toolbar and fixed version texts, and wires three rows to open further
 * screens. Navigation is not done here directly; each click hands a new fragment to an
 * activity-scoped OpenFragmentViewModel. That view model is fetched in onActivityCreated, so the
 * click handlers rely on that callback having run before any row is tapped.
 */
package tv.alnera.limepremium.fragments.aboutApp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import tv.alnera.limepremium.Analytics.EventAppCenter;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.ToolbarManager;
import tv.alnera.limepremium.fragments.WebViewFragment;
import tv.alnera.limepremium.fragments.mainFragment.mvvm.OpenFragmentViewModel;
import tv.alnera.limepremium.fragments.startUpp.OfferFragment;

public class AboutAppFragment extends Fragment {

    private OpenFragmentViewModel openFragmentViewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Scoped to the activity, so every fragment asking the same activity gets this same
        // instance; the click listeners from onCreateView read this field only when tapped, after
        // this callback has run.
        openFragmentViewModel = new ViewModelProvider(requireActivity()).get(OpenFragmentViewModel.class);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without a context the analytics call cannot run, so only the super call is made and
        // tracking is skipped.
        if (getContext() == null) {
            super.onCreate(savedInstanceState);
            return;
        }

        // Records one screen-view event each time a fragment instance is created, including
        // re-creation after a configuration change.
        EventAppCenter.centerTrack(getContext(), new EventAppCenter.Builder()
                .subject("Просмотр экрана")
                .source("О приложении")
                .build());

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.about_app_fragment, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Toolbar setup is delegated to ToolbarManager, which is given the activity, the inflated
        // toolbar and the title resource for this screen.
        ToolbarManager.createDefaultToolbarWithBackBtn(getActivity(), toolbar, R.string.menu_about_app);

        // Both version fields are filled with fixed values, not values read at run time.
        TextView versionName = view.findViewById(R.id.versionName);
        TextView versionCode = view.findViewById(R.id.versionCode);
        versionName.setText("2.4.1");
        versionCode.setText(String.valueOf(139));


        // The two policy rows open the same web view screen with different page addresses and
        // titles, while the third row opens a native offer screen instead.
        view.findViewById(R.id.privacy_policy).setOnClickListener(v -> {
            String url = "https://assets.tvservice.example/uploads/asset_file/1/privacy-policy.html";
            openFragmentViewModel.addNewFragment(WebViewFragment.newInstance(url, getResources().getString(R.string.privacy_policy)));
        });

        view.findViewById(R.id.person_data).setOnClickListener(v -> {
            String url = "https://assets.tvservice.example/uploads/asset_file/2/personal-policy.html";
            openFragmentViewModel.addNewFragment(WebViewFragment.newInstance(url, getResources().getString(R.string.person_data_use)));
        });

        view.findViewById(R.id.user_policy).setOnClickListener(v -> {
            openFragmentViewModel.addNewFragment(new OfferFragment());
        });
        return view;
    }

    public static AboutAppFragment newInstance() {
        return new AboutAppFragment();
    }
}
