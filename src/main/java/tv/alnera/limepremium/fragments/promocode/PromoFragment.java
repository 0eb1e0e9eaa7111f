/*
 * Shows the promo-code screen: a single sign-up row for logged-out users, or an activation row
 * followed by the user's active promo codes. Three activity-scoped LiveData streams drive it:
 * active codes fill the list, an activation result reloads the playlist, and a successful playlist
 * reload requests active codes again. onCreateView must run before onActivityCreated, because the
 * observers use the recycler view, adapter and load helper it creates. Every change rewrites the
 * one shared item list in place and then notifies the adapter.
 */
package tv.alnera.limepremium.fragments.promocode;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.ToolbarManager;
import tv.alnera.limepremium.fragments.loginRegister.DialogInfo;
import tv.alnera.limepremium.fragments.loginRegister.LoginRegisterFragment;
import tv.alnera.limepremium.fragments.mainFragment.mvvm.OpenFragmentViewModel;
import tv.alnera.limepremium.fragments.promocode.recyclerView.PromoCodeRecyclerViewAdapter;
import tv.alnera.limepremium.fragments.promocode.recyclerView.PromocodeCallBack;
import tv.alnera.limepremium.fragments.promocode.recyclerView.data.ItemType;
import tv.alnera.limepremium.fragments.promocode.recyclerView.data.PromoCodeData;
import tv.alnera.limepremium.fragments.promocode.recyclerView.data.PromoCodeItemData;
import tv.alnera.limepremium.fragments.videoContent.helpers.loadStatus.LoadViewHelper;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.LoadStatus;
import tv.alnera.limepremium.networkConnections.MVVM.viewModel.LoadViewModel;

public class PromoFragment extends Fragment implements PromocodeCallBack {
    /**
     * This one list instance is handed to every adapter created here and is cleared and refilled
     * in place, so each rewrite must be followed by notifyDataSetChanged or a new adapter.
     */
    private final List<PromoCodeItemData> promoCodeItemDataList = new ArrayList<>();
    private InputMethodManager imm;
    private OpenFragmentViewModel openFragmentViewModel;
    private PromoCodeRecyclerViewAdapter promoCodeRecyclerViewAdapter;
    private LoadViewHelper loadViewHelper;
    /**
     * A modal spinner created for each activation attempt and cancelled when the activation result
     * arrives; it is null until the first attempt.
     */
    private ProgressDialog loading_bar;
    private LoadViewModel loadViewModel;
    private RecyclerView recyclerView;

    public PromoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Captured here, before onCreateView, because the toolbar listener and onActivateClick use
        // it to hide the keyboard.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The list outlives the view, so rows from an earlier view are dropped before the
        // observers refill it.
        promoCodeItemDataList.clear();
        // Both view models are scoped to the activity, so their loaded state is shared with other
        // screens of that activity.
        openFragmentViewModel = new ViewModelProvider(requireActivity()).get(OpenFragmentViewModel.class);
        loadViewModel = new ViewModelProvider(requireActivity()).get(LoadViewModel.class);
        loadViewModel.getActivePromoCodeLiveData().observe(getViewLifecycleOwner(), data -> {
            // Every emission ends the loading state before its status is examined.
            loadViewHelper.hideLoadView();

            if (data.getLoadStatus() == LoadStatus.SUCCESS) {
                generateDefaultView(data.getPromoCodeDataList());
            }
            if (data.getLoadStatus() == LoadStatus.ERROR) {
                // Retry shows the spinner again and repeats the same request, and the new result
                // re-enters this observer.
                loadViewHelper.setOnClickListenerBtnRepeat(v -> {
                    loadViewHelper.showProgressLoad();
                    loadViewModel.getActivePromoCodeLiveData().requestActivePromoCodes();
                });
                loadViewHelper.showErrorLoad(data.getCode(), getResources().getString(R.string.check_network_error));
            }
        });

        loadViewModel.getActivatePromoCodeLiveData().observe(getViewLifecycleOwner(), data -> {
            // The null check covers a result that arrives before this fragment has started any
            // activation, for example a stored value delivered on observe.
            if (loading_bar != null) {
                loading_bar.cancel();
            }

            if (data.isSuccess()) {
                // A successful activation empties the list, binds a fresh adapter and reloads the
                // playlist; the playlist observer then requests active codes, which rebuild the
                // rows.
                promoCodeItemDataList.clear();
                promoCodeRecyclerViewAdapter = new PromoCodeRecyclerViewAdapter(promoCodeItemDataList);
                recyclerView.setAdapter(promoCodeRecyclerViewAdapter);

                loadViewHelper.showProgressLoad();
                loadViewModel.getUpdatePlayListLiveData().loadPlaylist();
            } else {
                // On failure the rows stay as they are and the server message is shown in a
                // dialog.
                new DialogInfo().dialogError(getContext(), getActivity(), data.getMessage());
            }
        });

        // The playlist observer is registered before setDefaultView so that a stored playlist
        // value is delivered to it and triggers the active-code request.
        observeUpdatePlaylist();
        setDefaultView();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promocode_fragment, container, false);
        // An empty listener makes the root clickable, so taps on blank areas are consumed instead
        // of reaching views beneath this fragment.
        view.setOnClickListener(v -> {
        });
        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) view.findViewById(R.id.toolbar);

        // A navigation tap hides the soft keyboard, using the root view's window token.
        toolbar.setNavigationOnClickListener(v -> imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS));
        ToolbarManager.createDefaultToolbarWithBackBtn(getActivity(), toolbar, R.string.promo_code);

        recyclerView = (RecyclerView) view.findViewById(R.id.promo_code_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        promoCodeRecyclerViewAdapter = new PromoCodeRecyclerViewAdapter(promoCodeItemDataList);

        recyclerView.setAdapter(promoCodeRecyclerViewAdapter);
        loadViewHelper = new LoadViewHelper(view, "promo code fragment");
        // The view starts in the loading state; the observers registered in onActivityCreated hide
        // it or show an error.
        loadViewHelper.showProgressLoad();

        return view;
    }

    @Override
    public void onAuthClick() {
        // Called from the sign-up row; it asks the activity-scoped view model to push the login
        // screen.
        openFragmentViewModel.addNewFragment(LoginRegisterFragment.newInstance("subscribeScreenLogin", "fromDefault"));
    }

    @Override
    public void onActivateClick(View view, String promoCodeEditText) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // An empty code never reaches the network; the user gets an error dialog instead.
        if (!promoCodeEditText.isEmpty()) {
            loading_bar = new ProgressDialog(getContext());
            // The spinner can't be cancelled, so the user cannot dismiss it while the request is
            // in flight; only the activation observer closes it.
            loading_bar.setCancelable(false);
            loading_bar.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loading_bar.show();
            // Called after show because showing the dialog installs its own layout, which would
            // replace a layout set earlier.
            loading_bar.setContentView(R.layout.progress_bar);
            loadViewModel.getActivatePromoCodeLiveData().activatePromoCode(promoCodeEditText);
        } else {
            new DialogInfo().dialogError(getContext(), getActivity(), getResources().getString(R.string.not_promo_code));
        }
    }

    @Override
    public void onDestroy() {
        // The view model lives with the activity, so resources tied to this screen are released
        // explicitly here.
        loadViewModel.clearUnusableResources();
        super.onDestroy();
    }

    private void observeUpdatePlaylist() {

        loadViewModel.getUpdatePlayListLiveData().observe(getViewLifecycleOwner(), response -> {
            // After a successful reload, a logged-in user gets a fresh active-code request, while
            // a logged-out user only gets an adapter refresh.
            if (SharedPrefManager.getInstance(getContext()).isLoggedIn()) {
                if (response.isSuccess()) {
                    promoCodeItemDataList.clear();
                    loadViewHelper.showProgressLoad();
                    loadViewModel.getActivePromoCodeLiveData().requestActivePromoCodes();
                }
            }
            // Failure is handled whether or not the user is logged in: the rows are cleared and an
            // error with code 0 is shown, and its retry reloads the playlist rather than the
            // codes.
            if (!response.isSuccess()) {
                promoCodeItemDataList.clear();
                loadViewHelper.showErrorLoad(0, response.getErrorMessage());
                loadViewHelper.setOnClickListenerBtnRepeat(v -> {
                    loadViewHelper.showProgressLoad();
                    loadViewModel.getUpdatePlayListLiveData().loadPlaylist();
                });
            }

            // Runs for every emission so the adapter reflects any clearing done above.
            promoCodeRecyclerViewAdapter.notifyDataSetChanged();
        });
    }

    private void setDefaultView() {
        // When logged in with no stored playlist value, nothing reaches the playlist observer, so
        // active codes are requested directly; with a stored value, that observer issues the
        // request instead.
        if (SharedPrefManager.getInstance(getContext()).isLoggedIn()) {
            // Проверка обновили ли плейлист в главном экране
            if (loadViewModel.getUpdatePlayListLiveData().getValue() == null) {
                loadViewModel.getActivePromoCodeLiveData().requestActivePromoCodes();
            }
        } else {
            // Logged-out users get only the sign-up row and no network request.
            loadViewHelper.hideLoadView();
            generateLoginView();
        }
    }

    /**
     * Builds the rows in a fixed order: the activation row, then, only when codes exist, a title
     * row and one row per code. Two codes give four rows, and an empty list gives only the
     * activation row.
     */
    private void generateDefaultView(List<PromoCodeData> promoCodeDataList) {
        promoCodeItemDataList.clear();

        // Each row receives this fragment as its PromocodeCallBack, so it can call back into
        // onActivateClick or onAuthClick.
        promoCodeItemDataList.add(new PromoCodeItemData(ItemType.ACTIVATE_PROMO_CODE, this, null));

        if (!promoCodeDataList.isEmpty()) {
            promoCodeItemDataList.add(new PromoCodeItemData(ItemType.MY_PROMO_CODE_TITLE, this, null));

            for (PromoCodeData promoCode : promoCodeDataList) {
                promoCodeItemDataList.add(new PromoCodeItemData(ItemType.PROMO_CODES_ITEM, this, promoCode));
            }
        }

        promoCodeRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces all rows with a single sign-up row.
     */
    private void generateLoginView() {
        promoCodeItemDataList.clear();

        promoCodeItemDataList.add(new PromoCodeItemData(ItemType.SIGN_UP, this, null));
        promoCodeRecyclerViewAdapter.notifyDataSetChanged();
    }
}
