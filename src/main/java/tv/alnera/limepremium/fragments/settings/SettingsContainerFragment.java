package tv.alnera.limepremium.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.SettingsFolder.SettingsFragment;
import tv.alnera.limepremium.fragments.ToolbarManager;

/**
 * Settings screen: a toolbar with back, and below it the content container holding
 * SettingsFragment. SettingsFragment is a framework PreferenceFragment, so it lives in the
 * activity's framework FragmentManager, where it also replaces itself in R.id.content.
 */
public class SettingsContainerFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_container_fragment, container, false);
        ToolbarManager.createDefaultToolbarWithBackBtn(getActivity(), view.findViewById(R.id.toolbar), R.string.menu_settings);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The framework transaction runs after this view is attached, so R.id.content is found.
        requireActivity().getFragmentManager().beginTransaction()
                .replace(R.id.content, new SettingsFragment())
                .commit();
    }

    /**
     * The container goes away with this view, so SettingsFragment is removed with it. It is added
     * again the next time the view is created.
     */
    @Override
    public void onDestroyView() {
        android.app.Fragment settingsFragment = requireActivity().getFragmentManager().findFragmentById(R.id.content);
        if (settingsFragment != null) {
            requireActivity().getFragmentManager().beginTransaction()
                    .remove(settingsFragment)
                    .commitAllowingStateLoss();
        }
        super.onDestroyView();
    }

    public static SettingsContainerFragment newInstance() {
        return new SettingsContainerFragment();
    }
}
