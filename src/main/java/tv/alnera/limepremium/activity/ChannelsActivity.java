/*
 * Hosts the channel screens. onCreate obtains the view models, shows the start fragment and reads
 * preferences, and onLoadEnded later starts observing purchase responses and playlist reloads. A
 * successful purchase records the pack and reloads the playlist. A successful reload rebuilds pack
 * data, may pop the buy screen over the player, then loads the payload that the observer set in
 * onCreate stores in SubsPack. A failed reload shows a retry snackbar that runs the same reload
 * again, and back presses are routed through the player fragment and reported to
 * OnBackPressedViewModel.
 */
package tv.alnera.limepremium.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.heapanalytics.android.Heap;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.androidbillingmodule.service.EnumPurchaseState;
import tv.alnera.androidbillingmodule.service.strategy.huawei.HuaweiPayActivity;
import tv.alnera.limepremium.Analytics.MediascopeRequest;
import tv.alnera.limepremium.ChannelsFolder.ChannelsBaseFragment;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.Dialogs.LoadingBarDialog;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.alarmNotification.NotificationOpeningFragmentHelper;
import tv.alnera.limepremium.backPressed.OnBackPressedViewModel;
import tv.alnera.limepremium.billing.MVVM.BillingViewModel;
import tv.alnera.limepremium.billing.MVVM.LiveData.buySubscription.SubscribeResponse;
import tv.alnera.limepremium.billing.SubsPack;
import tv.alnera.limepremium.fragments.FragmentOperations;
import tv.alnera.limepremium.fragments.startUpp.StartAppFragment;
import tv.alnera.limepremium.fragments.videoContent.IOnBackPressed;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.MegogoViewModel;
import tv.alnera.limepremium.networkConnections.MVVM.viewModel.LoadViewModel;
import tv.alnera.limepremium.networkConnections.NetworkResponse;
import tv.alnera.limepremium.telecast.TelecastViewModel;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.PlayerViewModel;

public class ChannelsActivity extends HuaweiPayActivity implements ChannelsBaseFragment.IFavControl,
        ChannelsBaseFragment.IFreshChannelsFragment, IDefaultValues, LoadEnd {

    public static final String LOG_TAG = "ChannelsActivity";

    /**
     * Fragment tags and screen names; START_APP_FRAGMENT, VIDEO_VIEW_FRAGMENT and
     * BUY_SUBSCRIPTION_SCREEN are the ones this class looks up in the fragment manager.
     */
    public static final String ABOUT_APP_FRAGMENT = "AboutAppFragment";
    public static final String SUBSCRIPTION_FRAGMENT = "SubscriptionFragment";
    public static final String VIDEO_VIEW_FRAGMENT = "VideoViewFragment";
    public static final String LOGIN_REGISTER_FRAGMENT = "MainLoginRegisterFragment";
    public static final String START_APP_FRAGMENT = "StartAppFragment";
    public static final String SETTINGS_CONTAINER_FRAGMENT = "SettingsContainerFragment";
    public static final String CHANNELS_FRAGMENT = "ChannelsContainerFragment";
    public static final String INFO_BANNER_FRAGMENT = "infoBannerFragment";
    public static final String BUY_SUBSCRIPTION_SCREEN = "buySubscriptionScreen";
    public static final String WELCOME_SCREEN = "welcomeScreen";
    public static final String SUBSCRIBE_SCREEN = "subscribeScreen";
    public static final String IS_FIRST_RUN = "firstRun";


    private OnBackPressedViewModel onBackPressedViewModel;

    /**
     * True between onResume and onPause; tryRefreshVideoViewFragment edits the back stack only
     * while it is set.
     */
    private boolean isActivityVisible;

    private FrameLayout frame;
    private SharedPreferences sharedPref;

    private DefaultTabValues defaultTabValues;

    private LoadingBarDialog loadingBarDialog;
    private FrameLayout frameForCastMiniController;

    private InitializationDefaultValues defaultValues;
    private LoadViewModel loadViewModel;
    private TelecastViewModel telecastViewModel;
    private BillingViewModel billingViewModel;
    private PlayerViewModel playerViewModel;
    private MegogoViewModel megogoViewModel;

    /**
     * Shared statically and reassigned on every onCreate; null before the first one.
     */
    public static FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // drop the saved state when the channel data is no longer loaded
        Bundle state = savedInstanceState != null && Channels.getInstance().getChannels() == null
                ? null : savedInstanceState;

        loadViewModel = new ViewModelProvider(this).get(LoadViewModel.class);
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        onBackPressedViewModel = new ViewModelProvider(this).get(OnBackPressedViewModel.class);
        telecastViewModel = new ViewModelProvider(this).get(TelecastViewModel.class);
        playerViewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
        megogoViewModel = new ViewModelProvider(this).get(MegogoViewModel.class);
        // Stores the payload only on success, so a failed load keeps the previous
        // SubsPack.payLoad. It fires after onLoaded calls loadPayload.
        megogoViewModel.getPayloadLivedata().observe(this, response -> {
            if (response.isSuccess()) {
                SubsPack.payLoad = response.getPayload();
            }
        });

        // setTheme has to come before super.onCreate and setContentView so that the theme applies
        // to the inflated layout.
        setTheme(R.style.AppTheme_Dusk);
        super.onCreate(state);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Heap identification runs only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            Heap.identify("channelsActivity");
        }

        setContentView(R.layout.channel_container_fragment_drawer);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        defaultValues = new InitializationDefaultValues(this, sharedPref);
        // onBackPressed looks for this tag; while the fragment is found, back presses are reported
        // but nothing is popped.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, StartAppFragment.newInstance(true), START_APP_FRAGMENT).commit();
        frame = findViewById(R.id.frame);
        frameForCastMiniController = findViewById(R.id.castMiniController);

        loadingBarDialog = new LoadingBarDialog();
        // Passes true when the stored time setting equals the value_time_msk string; getTime must
        // return a non-null value here.
        DateClass.initIgnoreHoursDifference(defaultValues.getTime().equals(getString(R.string.value_time_msk)));

        defaultTabValues = new DefaultTabValues();
    }

    @Override
    protected void onPause() {
        isActivityVisible = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Realm.getDefaultInstance().close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        // Sends the monitoring event on every resume, not just the first launch, then asks the
        // telecast live data for its EPG.
        sendMonitStatistic();
        if (telecastViewModel != null) {
            telecastViewModel.getAllChannelTelecastLiveData().getEpg();
        }
    }

    /**
     * A reminder notification tapped while this activity is on top arrives here (CLEAR_TOP with
     * SINGLE_TOP) and opens that channel's player.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new NotificationOpeningFragmentHelper().openFragmentIfIntentFromNotification(this, intent);
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack, super is not called, so the activity is not finished here;
        // only the view model is told, with false.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Fragment videoViewFragment;
            videoViewFragment = getSupportFragmentManager().findFragmentByTag(VIDEO_VIEW_FRAGMENT);
            // Pops when the player either lacks the IOnBackPressed handler or its handler returns
            // true, telling the view model true before popping.
            if (videoViewFragment != null && (!(videoViewFragment instanceof IOnBackPressed)
                    || ((IOnBackPressed) videoViewFragment).onBackPressed())) {
                onBackPressedViewModel.onBackPressed(true);
                super.onBackPressed();
                return;
            }
            // The player's handler returned false: it left fullscreen, so nothing is popped.
            if (videoViewFragment != null) {
                return;
            }
            // With the start fragment present nothing is popped, though the view model still
            // receives true.
            if (getSupportFragmentManager().findFragmentByTag(START_APP_FRAGMENT) != null){
                onBackPressedViewModel.onBackPressed(true);
                return;
            }
            super.onBackPressed();
        } else {
            onBackPressedViewModel.onBackPressed(false);
        }

    }

    /**
     * Categories 1, 3 and 666 map to the default, regional and search lists. Any other number is
     * recorded once in keys and looked up in subs_ids, which yields null until initSubsId has run
     * for it.
     */
    @Override
    public List<Long> getIds(int category) {
        List<Long> ids;
        switch (category) {
            case 1 : ids = defaultTabValues.getDefault_ids(); break;
            case 3 : ids = defaultTabValues.getRegion_ids(); break;
            case 666 : ids = defaultTabValues.getSorted_ids(); break;
            default :
                if (!defaultTabValues.getKeys().contains(category)) {
                    defaultTabValues.getKeys().add(category);
                }
                ids = defaultTabValues.getSubs_ids().get(category); break;
        }
        return ids;
    }

    @Override
    public void onLoadEnded() {
        // Shows the cast mini controller frame and only now registers the purchase and playlist
        // observers; LiveData hands its current value, if it has one, to each new observer.
        frameForCastMiniController.setVisibility(View.VISIBLE);
        billingViewModel.getSubscriber().observe(this, this::purchaseResponseParse);
        loadViewModel.getUpdatePlayListLiveData().observe(this, this::onLoaded);
    }

    @Override
    public DefaultTabValues getDefaultTabValues() {
        return defaultTabValues;
    }

    @Override
    public InitializationDefaultValues getDefaultValues() {
        return defaultValues;
    }

    public void onErrorSync(String errorMessage){
        dismissLoadingBar();

        Snackbar snackbar = Snackbar
                .make(frame, errorMessage, Snackbar.LENGTH_INDEFINITE);

        // The retry shows the loader and reloads; the outcome comes back through onLoaded, which
        // calls this method again if the reload fails.
        snackbar.setAction("повторить", view -> {
            loadingBarDialog.show(this);
            loadViewModel.getUpdatePlayListLiveData().loadPlaylist();
        });


        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        snackbar.show();
    }

    private void purchaseResponseParse(SubscribeResponse response) {
        switch (response.getBuySubStatus()) {
            case PURCHASE_START : {
                loadingBarDialog.show(this);
                break;
            }
            case PURCHASE_SUCCESS : {
                // Records the product id and token, dismisses and re-shows the loader, and reloads
                // the playlist so that onLoaded rebuilds pack data with the new purchase.
                SubsPack.addSubPack(response.getPurchaseData().getProductId(), response.getPurchaseData().getPurchaseToken());
                loadingBarDialog.dismiss();
                loadingBarDialog.show(this);
                loadViewModel.getUpdatePlayListLiveData().loadPlaylist();
                break;
            }
            case PURCHASE_ERROR : {
                dismissLoadingBar();
                // A user cancel ends silently; any other error state shows the sync-error toast.
                if (response.getPurchaseState() != EnumPurchaseState.USER_CANCEL) {
                    Toast.makeText(this, R.string.error_sync_data, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    private void onLoaded(NetworkResponse loadPlaylistResponse) {
        // Requesting the payload last triggers the observer set in onCreate; a failure goes to the
        // retry snackbar with a fixed message.
        if (loadPlaylistResponse.isSuccess()) {
            loadingBarDialog.dismiss();
            defaultValues.initPackDataArray();
            DateClass.setRestartPlaylist(false);
            tryRefreshVideoViewFragment();
            megogoViewModel.getPayloadLivedata().loadPayload();
        } else {
            onErrorSync("Ошибка соединения!");
        }
    }
    private void tryRefreshVideoViewFragment() {
        // Acts only while the player fragment exists and the activity is visible; it then clears
        // the BUY_SUBSCRIPTION_SCREEN entry from the back stack.
        if (getSupportFragmentManager().findFragmentByTag(VIDEO_VIEW_FRAGMENT) != null && isActivityVisible) {
            FragmentOperations.clearFragmentFromBackStackByName(getSupportFragmentManager(), BUY_SUBSCRIPTION_SCREEN);
        }
    }

    private void dismissLoadingBar() {
        if (loadingBarDialog != null) loadingBarDialog.dismiss();
    }

    public FrameLayout getCastController() {
        return frameForCastMiniController;
    }

    /**
     * Removes the last_epg_load preference before reloadEpg runs, so the reload does not find the
     * old stored value; the playlist reload reports through onLoaded as usual.
     */
    public void restartPLWithDeleteEpg() {
        loadingBarDialog.show(this);
        loadViewModel.getUpdatePlayListLiveData().loadPlaylist();
        sharedPref.edit().remove("last_epg_load").apply();
        telecastViewModel.getAllChannelTelecastLiveData().reloadEpg();
    }

    public void updateRegionChannels(){
        // Refreshes through updateWithoutLoad without showing the loader.
        loadViewModel.getUpdatePlayListLiveData().updateWithoutLoad();
    }



    private void sendMonitStatistic() {
        MediascopeRequest mediascopeRequest = new MediascopeRequest(this);
        ArrayList<String[]> listArgs = new ArrayList<>();
        // launch is Unix time in whole seconds, so 12345678 ms becomes "12345"; window names this
        // screen.
        listArgs.add(new String[]{"launch", Long.toString(System.currentTimeMillis() / 1000L)});
        listArgs.add(new String[]{"window", "channels"});
        mediascopeRequest.request(this, true, 0L, 0L, listArgs);
    }




}
