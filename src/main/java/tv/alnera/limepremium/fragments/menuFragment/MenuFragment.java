/*
 * Builds the side menu as a RecyclerView whose rows come from the menu adapter, and acts on the
 * row clicks the adapter reports through OnClickItem: a rating dialog, a share chooser, a feedback
 * report, footer links and a logout confirmation. onCreateView creates the adapter, and
 * onActivityCreated, which runs after it, wires in the activity-scoped view models. Two LiveData
 * observers tie logout to a playlist reload. When the auth state reports logout, a reload is
 * requested. When that reload succeeds while still logged out, the stored "Email" preferences are
 * cleared. Every change redraws the menu.
 */
package tv.alnera.limepremium.fragments.menuFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.Analytics.EventAppCenter;
import tv.alnera.limepremium.Dialogs.RatingDialog;
import tv.alnera.limepremium.HttpsConnects.SendReport;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.ChannelsActivity;
import tv.alnera.limepremium.fragments.channelFragm.Dialogs.AuthDialogs;
import tv.alnera.limepremium.fragments.mainFragment.mvvm.OpenFragmentViewModel;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.MenuFragmentRecyclerViewAdapter;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.OnClickItem;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.auth.AuthData;
import tv.alnera.limepremium.networkConnections.MVVM.viewModel.LoadViewModel;

public class MenuFragment extends Fragment implements OnClickItem {

    private MenuFragmentRecyclerViewAdapter menuFragmentRecyclerViewAdapter;
    private OpenFragmentViewModel openFragmentViewModel;
    private LoadViewModel loadViewModel;
    /**
     * The last auth value seen by the auth observer. It stays null until the first one arrives, so
     * earlier playlist updates only refresh the list.
     */
    private AuthData authData;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // Scoped to the activity, so every fragment that asks requireActivity() for this class
        // gets the same instance and can observe the add or remove requests the rows send.
        openFragmentViewModel = new ViewModelProvider(requireActivity()).get(OpenFragmentViewModel.class);
        // Safe here only because onCreateView has already built the adapter before this callback
        // runs.
        menuFragmentRecyclerViewAdapter.setOpenFragmentViewModel(openFragmentViewModel);

        loadViewModel = new ViewModelProvider(requireActivity()).get(LoadViewModel.class);
        loadViewModel.getUpdatePlayListLiveData().observe(getViewLifecycleOwner(), response -> {
            if (authData != null){
                // Preferences are cleared only when both hold: the user is logged out and the
                // reload reported success. A failed reload keeps them.
                if (authData.isLogout() && response.isSuccess()) {
                    getContext().getSharedPreferences("Email", Context.MODE_PRIVATE).edit().clear().apply();
                }
            }
            menuFragmentRecyclerViewAdapter.notifyDataSetChanged();
        });

        loadViewModel.getAuthLiveData().observe(getViewLifecycleOwner(), authData -> {
            this.authData = authData;
            // A logged-in state only needs the rows redrawn. A logout first triggers a playlist
            // reload, and the observer above redraws after it.
            if (!authData.isLogout()) {
                menuFragmentRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                loadViewModel.getUpdatePlayListLiveData().loadPlaylist();
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The row count is fixed by the number of enum constants, so a fixed size holds.
        recyclerView.setHasFixedSize(true);

        if (getActivity() != null){
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            ((ChannelsActivity) getActivity()).setSupportActionBar(toolbar);
        }

        menuFragmentRecyclerViewAdapter = new MenuFragmentRecyclerViewAdapter(getContext(),this);
        recyclerView.setAdapter(menuFragmentRecyclerViewAdapter);

        return view;
    }
    public static MenuFragment newInstance(){
        return new MenuFragment();
    }

    @Override
    public void onClickRateApp() {
        if (getActivity() != null){
            RatingDialog ratingDialog = new RatingDialog(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));
            ratingDialog.createRatingDialog();
        }
    }

    @Override
    public void onClickShareApp() {
        if (getActivity() != null){
            Intent chooserIntent;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.share_title));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.share_txt));
            sharingIntent.setType("text/plain");
            chooserIntent = Intent.createChooser(sharingIntent, getResources().getText(R.string.share_app));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(chooserIntent);
        }
    }

    @Override
    public void onClickWriteDevelop() {
        if (getActivity() != null){
            // Records an analytics event with a fixed subject before opening the report.
            EventAppCenter.centerTrack(getActivity(), new EventAppCenter.Builder()
                    .subject("\u041d\u0430\u043f\u0438\u0441\u0430\u0442\u044c \u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u0447\u0438\u043a\u0443").build());
            SendReport.sendReport(getContext(), getString(R.string.menu), null, null, 0.0f);
        }
    }

    @Override
    public void onClickFooterItem(String uri, String nativeUri) {
        if (getActivity() == null) return;
        try {
            // The web link is tried first. If starting it throws, for example because no app
            // handles it, the native link is opened instead. That second attempt is not guarded.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            getActivity().startActivity(intent);
        } catch (Exception e) {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nativeUri)));
        }
    }

    @Override
    public void logout() {
        // Asks for confirmation. Declining redraws the rows to restore their display, and
        // accepting hands off to the auth LiveData, whose state the auth observer then handles.
        AuthDialogs authDialogs = new AuthDialogs(getContext());
        authDialogs.connectOutPut(new AuthDialogs.AuthDialogCallback() {
            @Override
            public void voteNo() {
                menuFragmentRecyclerViewAdapter.notifyDataSetChanged();
            }
            @Override
            public void voteYes() {
                loadViewModel.getAuthLiveData().logout();
            }
        });
    }
}
