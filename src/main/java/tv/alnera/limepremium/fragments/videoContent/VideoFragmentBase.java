/*
 * Base fragment for video screens that keeps the screen on, tracks whether the player UI is
 * fullscreen, portrait or landscape, and steers the activity's requested orientation and
 * navigation bar to match. The UI state comes from the activity-scoped PlayerViewModel: changeUi
 * stores it in uiStatusEnum, and the rotation, resume and back handlers read that field. Rotation
 * arrives both through onConfigurationChanged and through CurrentOrientationListener callbacks.
 * orientationHelper, lockVideoFragmentUi and myConstraintLayoutView are never assigned here and
 * are used without null checks, so they must be set before use.
 */
package tv.alnera.limepremium.fragments.videoContent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.fragments.videoContent.helpers.NavigationBarHelper;
import tv.alnera.limepremium.fragments.videoContent.helpers.OrientationHelper;
import tv.alnera.limepremium.fragments.videoContent.helpers.orientationHelper.CurrentOrientationListener;
import tv.alnera.limepremium.fragments.videoContent.helpers.orientationHelper.OrientationCallBack;
import tv.alnera.limepremium.fragments.videoContent.view.LockVideoFragmentUi;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.SleepTimerModule;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.PlayerViewModel;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.FragmentLifeCycleStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public class VideoFragmentBase extends Fragment implements IOnBackPressed, OrientationCallBack {
    protected IDefaultValues iDefaultValues;

    protected NavigationBarHelper navigationBarHelper;
    protected boolean selectedModeTV;
    protected boolean isPip;
    protected PlayerViewModel playerViewModel;
    protected SleepTimerModule sleepTimerModule;

    protected LockVideoFragmentUi lockVideoFragmentUi;

    protected OrientationHelper orientationHelper;
    protected MyConstraintLayoutView myConstraintLayoutView;
    protected UiStatusEnum uiStatusEnum;

    private boolean isLockOrientation = false;
    private int currentOrientation = 0;
    private CurrentOrientationListener currentOrientationListener;

    @Override
    public void onAttach(@NonNull Context context) {
        // The cast throws ClassCastException unless the host activity implements IDefaultValues.
        // TV mode is read from the default shared preferences, falling back to the boolean
        // resource when the key is absent.
        iDefaultValues = (IDefaultValues) context;
        navigationBarHelper = new NavigationBarHelper(getActivity());

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.selectedModeTV = defaultSharedPreferences.getBoolean(getString(R.string.pref_key_mode_tv), getResources().getBoolean(R.bool.default_value_mode_tv));

        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keep-screen-on flag stays on the activity window until onDestroy clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Scoping the view model to the activity shares one PlayerViewModel across that activity,
        // and observing with the view lifecycle owner stops updates once the fragment's view is
        // gone.
        playerViewModel = new ViewModelProvider(requireActivity()).get(PlayerViewModel.class);
        playerViewModel.getUiOrientationLiveData().observe(getViewLifecycleOwner(), this::changeUi);

        playerViewModel.getUiPlayerLiveData().observe(getViewLifecycleOwner(), uiStatusData -> {
            if (uiStatusData.getPlayerStatus() == UiStatusEnum.PlayerStatus.PIP) {
                orientationHelper.changeUiToFullScreen();
            }
        });

        sleepTimerModule = new SleepTimerModule(playerViewModel);
        // lockVideoFragmentUi is read at this point, and onResume, onPause and
        // setIsLockChangeOrientation all depend on this listener already existing.
        currentOrientationListener = new CurrentOrientationListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL, lockVideoFragmentUi);
        currentOrientationListener.setOrientationCallBack(this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        playerViewModel.getEnablePipLifeData().setValue(isInPictureInPictureMode);
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // While the UI is locked, rotation is handed entirely to lockVideoFragmentUi and the view
        // model is not told.
        if (lockVideoFragmentUi.isLock()) {
            lockVideoFragmentUi.changeOrientation(orientationHelper);
        } else {
            //Вызывается при изменении ориентации устройства
            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE && !isPip) {
                // The check above skips sensor landscape, the orientation changeUi requests for
                // fullscreen. Here a phone, or any device in TV mode, that turns to landscape
                // outside fullscreen goes fullscreen instead, and every other case passes the new
                // orientation on.
                if (isNeedntLandscapeLayout() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && uiStatusEnum != UiStatusEnum.FULLSCREEN) {
                    playerViewModel.getUiOrientationLiveData().toFullScreen();
                } else {
                    playerViewModel.getUiOrientationLiveData().changeOrientation(newConfig.orientation);
                }
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onOrientationChange(int currentOrientation) {
        this.currentOrientation = currentOrientation;

        if (getActivity() == null) {
            return;
        }

        // Portrait in fullscreen leaves fullscreen and pins portrait; either landscape outside
        // fullscreen releases the pinned orientation.
        if (this.currentOrientation == CurrentOrientationListener.SCREEN_ORIENTATION_PORTRAIT && uiStatusEnum == UiStatusEnum.FULLSCREEN) {
            playerViewModel.getUiOrientationLiveData().exitFromFullScreenIfNeed();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if ((this.currentOrientation == CurrentOrientationListener.SCREEN_ORIENTATION_LANDSCAPE || this.currentOrientation == CurrentOrientationListener.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) && uiStatusEnum != UiStatusEnum.FULLSCREEN) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onResume() {
        if (playerViewModel != null) {
            playerViewModel.getFragmentLifeCycleStatusEnumLiveData().setValue(FragmentLifeCycleStatusEnum.ON_RESUME);

            // Fullscreen hides the navigation bar again on every resume, after the view model has
            // been told the fragment resumed.
            if (uiStatusEnum == UiStatusEnum.FULLSCREEN) {
                navigationBarHelper.hideNavigationBar();
            }
        }
        // The sensor listener runs only between onResume and onPause, where it is disabled again.
        currentOrientationListener.enable();
        super.onResume();
    }

    @Override
    public void onPause() {
        playerViewModel.getFragmentLifeCycleStatusEnumLiveData().setValue(FragmentLifeCycleStatusEnum.ON_PAUSE);
        currentOrientationListener.disable();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Teardown reverses the setup: it clears the view model data, releases the pinned
        // orientation, removes the keep-screen-on flag and destroys the sleep timer.
        playerViewModel.clearLiveData();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sleepTimerModule.destroySleepTimer();
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // In fullscreen on a tablet outside TV mode, back toggles fullscreen and returns false.
        // Every other case shows the navigation bar and returns true.
        if (uiStatusEnum == UiStatusEnum.FULLSCREEN && !isNeedntLandscapeLayout()) {
            playerViewModel.getUiOrientationLiveData().onToggleFullScreen();
            return false;
        } else {
            navigationBarHelper.showNavigationBar();
            return true;
        }
    }

    protected void changeUi(UiStatusData uiStatusData) {
        // The state is stored first because the other handlers read uiStatusEnum. Fullscreen pins
        // sensor landscape, so onConfigurationChanged ignores rotation until another state
        // releases it.
        uiStatusEnum = uiStatusData.getUiStatusEnum();

        if (uiStatusData.getUiStatusEnum() == UiStatusEnum.FULLSCREEN) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            orientationHelper.changeUiToFullScreen();
            navigationBarHelper.hideNavigationBar();
        } else if (uiStatusData.getUiStatusEnum() == UiStatusEnum.ORIENTATION_UNKNOWN) {
            navigationBarHelper.showNavigationBar();
            // findOrientation reports an orientation to the same live data that drives this
            // method, so an unknown state is resolved through the view model.
            findOrientation();
        } else if (uiStatusData.getUiStatusEnum() == UiStatusEnum.ORIENTATION_LANDSCAPE) {
            orientationHelper.changeToLandscapeLayout();
        } else if (uiStatusData.getUiStatusEnum() == UiStatusEnum.ORIENTATION_PORTRAIT) {
            orientationHelper.changeToPortraitLayout();
        }
    }

    private void findOrientation() {
        // A tablet outside TV mode is unpinned and reports its current configuration orientation.
        // A phone, or any device in TV mode, is pinned to portrait and reports portrait.
        if (!isNeedntLandscapeLayout()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            playerViewModel.getUiOrientationLiveData().changeOrientation(getResources().getConfiguration().orientation);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playerViewModel.getUiOrientationLiveData().changeOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Call this only after onActivityCreated, since the flag is forwarded to the listener created
     * there.
     */
    public void setIsLockChangeOrientation(boolean isLockOrientation) {
        this.isLockOrientation = isLockOrientation;
        currentOrientationListener.setLockOrientation(isLockOrientation);
    }

    protected boolean isNeedntLandscapeLayout() {
        // True in TV mode or on a device that is not a tablet.
        return selectedModeTV || !myConstraintLayoutView.isTablet();
    }
}
