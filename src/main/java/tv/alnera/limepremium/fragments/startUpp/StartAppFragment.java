/*
 * Runs the startup loading chain and ends by replacing itself with MainFragment. Each observer in
 * setObservers starts the next request: billing init, packs, subscriptions, client settings,
 * playlist, a minimum-version check, then the info banner, which is skipped or shown through
 * InfoBannerFragment. Observers must be registered before billing init starts the chain. A failed
 * step shows retry controls that rerun only that step, and purchase results reload the playlist
 * through a separate live data before moving on.
 */
package tv.alnera.limepremium.fragments.startUpp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.limepremium.Analytics.EventAppCenter;
import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.DataUtils;
import tv.alnera.limepremium.HttpsConnects.SendReport;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.Utils.NetworkUtil;
import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.activity.LoadEnd;
import tv.alnera.limepremium.billing.MVVM.BillingViewModel;
import tv.alnera.limepremium.billing.MVVM.LiveData.buySubscription.SubscribeResponse;
import tv.alnera.limepremium.billing.SubsPack;
import tv.alnera.limepremium.fragments.FragmentOperations;
import tv.alnera.limepremium.fragments.mainFragment.MainFragment;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.MegogoViewModel;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.infoBanner.BannerData;
import tv.alnera.limepremium.networkConnections.MVVM.viewModel.LoadViewModel;
import tv.alnera.limepremium.networkConnections.NetworkResponse;

public class StartAppFragment extends Fragment {

    /**
     * All three view models come from the activity's ViewModelProvider, so other fragments of the
     * same activity get the same instances.
     */
    private BillingViewModel billingViewModel;

    private LoadViewModel loadViewModel;

    private MegogoViewModel megogoViewModel;

    private Button btnAppUpgrade;

    private Button btn_repeat;

    private Button sendReportButton;

    private String errorReasonText;

    private TextView loadTitle;

    private static final String IS_START_DOWNLOAD = "isStart";

    private ProgressBar progress;

    private LoadEnd loadEnd;

    private IDefaultValues iDefaultValues;

    private View view;

    /**
     * Counts errorLoad calls: calls one to three see 0, 1 and 2, and from the fourth failure on
     * the send-report button is shown too.
     */
    private int tryCount = 0;

    @Override
    public void onAttach(Context context) {
        // The host activity must implement both LoadEnd and IDefaultValues, or these casts throw
        // ClassCastException.
        loadEnd = (LoadEnd) context;
        iDefaultValues = (IDefaultValues) context;
        DataUtils.downloadTechConnect(getContext(), () -> EventAppCenter.centerTrack(context, new EventAppCenter.Builder()
                .subject("Создание приложения")
                .deviceId(true)
                .adsId(true)
                .build()));
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getViewLifecycleOwner is valid here because onActivityCreated runs after onCreateView.
        billingViewModel = new ViewModelProvider(requireActivity()).get(BillingViewModel.class);
        loadViewModel = new ViewModelProvider(requireActivity()).get(LoadViewModel.class);
        megogoViewModel = new ViewModelProvider(requireActivity()).get(MegogoViewModel.class);
        // Observers are set before init() so the billing init result is seen and starts the chain.
        setObservers();
        billingViewModel.getBillingInitializer(getActivity()).init();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.start_app_fragment, container, false);
        // The launch image is the normal background; errorLoad and loadUpdate switch to black, and
        // a retry click restores the image.
        view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.launch_screen));
        btn_repeat = view.findViewById(R.id.btn_repeat);
        progress = view.findViewById(R.id.progress);
        sendReportButton = view.findViewById(R.id.btn_send);
        loadTitle = view.findViewById(R.id.title_loading);
        btnAppUpgrade = view.findViewById(R.id.btn_app_upgrade);
        // The report carries the last error message and the e-mail saved in the "Email"
        // preferences, which is null if none was saved.
        sendReportButton.setOnClickListener(v -> {
                    SendReport.sendReport(getContext(),
                            getResources().getString(R.string.start_screen),
                            errorReasonText,
                            getActivity().getSharedPreferences("Email", Context.MODE_PRIVATE).getString("email", null),
                            0.0f);
                }

        );
        // Lets the layout extend under the system bars; goToChannelContFragment and
        // tryOpenInfoBanner clear it again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        return view;
    }

    private void setObservers() {
        // Packs are requested only after billing init answers, and purchase results are observed
        // from that point on.
        billingViewModel.getBillingInitializer(getActivity()).observe(getViewLifecycleOwner(), billingResponse -> {
            loadViewModel.getPackLiveData().loadPacks();
            billingViewModel.getSubscriber().observe(getViewLifecycleOwner(), subscribeResponse -> purchaseResponseParse(subscribeResponse));
        });

        // Any subscriptions result moves on to client settings; no success check is made at this
        // step.
        billingViewModel.getRequesterSubscriptions().observe(getViewLifecycleOwner(), requesterSubscriptions -> {
            loadViewModel.getClientSettingsLiveData().loadClientSettings();
        });

        loadViewModel.getPackLiveData().observe(getViewLifecycleOwner(), response -> tryRequestSubscriptions(response));

        loadViewModel.getClientSettingsLiveData().observe(getViewLifecycleOwner(), response -> tryRequestPlaylist(response));

        loadViewModel.getPlayListLiveData().observe(getViewLifecycleOwner(), response -> tryRequestInfoBanner(response));

        loadViewModel.getInfoBannerLiveData().observe(getViewLifecycleOwner(), this::tryOpenInfoBanner);

        // Used after a purchase: success goes straight to MainFragment, failure offers a retry of
        // this reload.
        loadViewModel.getUpdatePlayListLiveData().observe(getViewLifecycleOwner(), response -> {
            if (response.isSuccess()) {
                goToChannelContFragment();
            } else {
                errorLoad(ErrorReason.ERROR_LOAD_UPDATE_PLAYLIST, response.getErrorMessage());
            }
        });
    }

    private void tryRequestSubscriptions(NetworkResponse response) {
        if (response.isSuccess()) {
            billingViewModel.getRequesterSubscriptions().requestSubscriptions();
        } else {
            errorLoad(ErrorReason.ERROR_LOAD_PACKS, response.getErrorMessage());
        }
    }

    private void tryRequestPlaylist(NetworkResponse response) {
        if (response.isSuccess()) {
            loadViewModel.getPlayListLiveData().loadPlaylist();
        } else {
            errorLoad(ErrorReason.ERROR_LOAD_CLIENT_SETTINGS, response.getErrorMessage());
        }
    }

    private void tryRequestInfoBanner(NetworkResponse response) {
        if (response.isSuccess()) {

            // Example: a server minimum version of 140 shows the update prompt and stops the
            // chain; 139 or less continues to pack data, payload and the banner.
            if (SettingsData.getInstance().getMin_version() > 139) {
                loadUpdate();
            } else {

                iDefaultValues.getDefaultValues().initPackDataArray();
                megogoViewModel.getPayloadLivedata().loadPayload();
                loadViewModel.getInfoBannerLiveData().loadInfoBanner();
            }
        } else {
            errorLoad(ErrorReason.ERROR_LOAD_PLAYLIST, response.getErrorMessage());
        }
    }

    private void tryOpenInfoBanner(BannerData response) {
        // A missing banner or a banner without description skips straight to MainFragment.
        if (response == null || response.getDescription() == null)
            startChannelContFragment();
        else {

            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
            // The banner is added, not replaced, so this fragment stays in the manager where
            // InfoBannerFragment looks it up; the banner goes on the back stack, which later
            // clears remove.
            fragmentTransaction.add(R.id.frame, InfoBannerFragment.newInstance(response), "infoBannerFragment").addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    private void errorLoad(ErrorReason errorReason, String error) {
        errorReasonText = error;
        view.setBackgroundColor(getResources().getColor(R.color.black));
        progress.setVisibility(View.GONE);
        btn_repeat.setVisibility(View.VISIBLE);
        if (tryCount > 2)
            buttons();
        // The listener is replaced on each failure, so a retry always reruns the most recently
        // failed step.
        btn_repeat.setOnClickListener(v -> {
            progress.setVisibility(View.VISIBLE);
            loadTitle.setVisibility(View.GONE);
            btn_repeat.setVisibility(View.GONE);
            btnAppUpgrade.setVisibility(View.GONE);
            sendReportButton.setVisibility(View.GONE);
            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.launch_screen));
            loadAgain(errorReason);
        });
        btn_repeat.setText(R.string.repeat);

        int statusInternet = NetworkUtil.getConnectivityStatus(getContext());
        // Connectivity status 0 selects the no-network message; any other status gets the general
        // load error text.
        if (statusInternet == 0)
            loadTitle.setText(R.string.not_available_no_network);
        else
            loadTitle.setText(R.string.playlist_load_error_message);

        tryCount++;
        loadTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Both buttons lead to the app's store page: the market: scheme first, and the web page if no
     * app handles it. The chain stops here.
     */
    private void loadUpdate() {
        view.setBackgroundColor(getResources().getColor(R.color.black));
        progress.setVisibility(View.GONE);
        btn_repeat.setVisibility(View.VISIBLE);
        btnAppUpgrade.setVisibility(View.VISIBLE);
        btnAppUpgrade.setOnClickListener(view -> {
            if (getContext() != null) {
                String appPackageName = getContext().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        btn_repeat.setText(R.string.update_app);
        btn_repeat.setOnClickListener(v -> btnAppUpgrade.performClick());
        loadTitle.setText(R.string.app_update_lime);
    }

    /**
     * Reruns only the failed request; its observer then continues the chain from that point.
     */
    private void loadAgain(ErrorReason errorReason) {
        switch (errorReason) {
            case ERROR_LOAD_PACKS:
                loadViewModel.getPackLiveData().loadPacks();
                break;
            case ERROR_LOAD_PLAYLIST:
                loadViewModel.getPlayListLiveData().loadPlaylist();
                break;
            case ERROR_LOAD_CLIENT_SETTINGS:
                loadViewModel.getClientSettingsLiveData().loadClientSettings();
                break;
            case ERROR_LOAD_UPDATE_PLAYLIST:
                loadViewModel.getUpdatePlayListLiveData().loadPlaylist();
                break;
        }
    }

    /**
     * Start and success clear the back stack, which removes a shown banner. Success records the
     * product id and token, then reloads the playlist. An error shows a toast unless the user
     * cancelled, and in both cases MainFragment opens.
     */
    private void purchaseResponseParse(SubscribeResponse subscribeResponse) {
        switch (subscribeResponse.getBuySubStatus()) {
            case PURCHASE_START:
                FragmentOperations.clearBackStack(getParentFragmentManager());
                break;
            case PURCHASE_SUCCESS:
                FragmentOperations.clearBackStack(getParentFragmentManager());
                SubsPack.addSubPack(subscribeResponse.getPurchaseData().getProductId(), subscribeResponse.getPurchaseData().getPurchaseToken());
                loadViewModel.getUpdatePlayListLiveData().loadPlaylist();
                break;
            case PURCHASE_ERROR:
                if (subscribeResponse.getPurchaseState() != EnumPurchaseState.USER_CANCEL) {
                    Toast.makeText(getContext(), R.string.error_sync_data, Toast.LENGTH_SHORT).show();
                }
                FragmentOperations.clearBackStack(getParentFragmentManager());
                goToChannelContFragment();
                break;
        }
    }

    /**
     * Reached from the fourth failure on; adds the send-report button to the retry controls.
     */
    private void buttons() {
        progress.setVisibility(View.GONE);
        btn_repeat.setVisibility(View.VISIBLE);
        loadTitle.setVisibility(View.VISIBLE);
        sendReportButton.setVisibility(View.VISIBLE);
    }

    public static StartAppFragment newInstance(boolean isStart) {
        Bundle args = new Bundle();
        args.putBoolean(IS_START_DOWNLOAD, isStart);
        StartAppFragment fragment = new StartAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public entry used by InfoBannerFragment to finish the startup.
     */
    public void startChannelContFragment() {
        goToChannelContFragment();
    }

    private void goToChannelContFragment() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The host is told that loading ended before MainFragment replaces this fragment.
        loadEnd.onLoadEnded();
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws when a
        // callback arrives after the activity saved its state.
        fragmentTransaction.replace(R.id.frame, new MainFragment()).commitAllowingStateLoss();
    }
}
