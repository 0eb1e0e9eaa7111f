/*
 * Schedules an optional sleep countdown for the player: when the saved toggle is on, a Handler
 * waits the saved number of minutes, then shows a dialog whose number counts down from 10 once a
 * second on a Timer. Going below zero closes the dialog, leaves full screen and clears the
 * fragment back stack, while the dialog's cancel button re-arms the whole wait. destroySleepTimer
 * tears down the shared state (pending Handler message, Timer, task and dialog), and
 * createSleepTimer clears the same state before re-arming.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import tv.alnera.limepremium.Dialogs.CustomDialog;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.ChannelsActivity;
import tv.alnera.limepremium.fragments.FragmentOperations;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.PlayerViewModel;

public class SleepTimerModule {

    private Dialog sleepDialog;
    /**
     * Wait before the dialog appears, in milliseconds; set by startSleepTimer before each
     * createSleepTimer call and reused when cancel re-arms.
     */
    private int delayMills;
    private Handler sleepTimeHandler;
    private Timer changeSleepTextTimer;
    private TimerTask task;

    private PlayerViewModel playerViewModel;

    public SleepTimerModule(PlayerViewModel playerViewModel) {
        this.playerViewModel = playerViewModel;
    }

    /**
     * Does nothing when the caller's flag or the saved sleep-time toggle is off; otherwise reads
     * the minutes, defaulting to 120.
     */
    public void startSleepTimer(Activity activity, boolean enableSleepTimeRun) {

        if (!enableSleepTimeRun) return;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        boolean enableSleepTime = sharedPreferences.getBoolean(activity.getResources().getString(R.string.sleep_time_usage), false);

        if (enableSleepTime) {
            int sleepTimeValue = sharedPreferences.getInt(activity.getResources().getString(R.string.sleep_time_value), 120);

            // Minutes to milliseconds: the default 120 gives 1000 × 60 × 120 = 7,200,000 ms. Int
            // arithmetic exceeds the int range above about 35,791 minutes.
            delayMills = 1000 * 60 * sleepTimeValue;

            createSleepTimer(activity);
        }
    }

    public void destroySleepTimer() {
        if (task != null) {
            task.cancel();
        }
        if (changeSleepTextTimer != null) {
            changeSleepTextTimer.cancel();
        }
        if (sleepDialog != null) {
            sleepDialog.dismiss();
        }
        if (sleepTimeHandler != null) {
            sleepTimeHandler.removeCallbacksAndMessages(null);
        }
    }

    private void createSleepTimer(Activity activity) {
        if (sleepTimeHandler == null) {
            // The no-argument Handler binds to the calling thread's Looper, so the first call must
            // come from a thread that has one, such as the UI thread.
            sleepTimeHandler = new Handler();
        } else {
            sleepTimeHandler.removeCallbacksAndMessages(null);
        }

        // Clearing the countdown and dialog first means a cancel click or a repeated start
        // replaces, rather than stacks, the pending dialog and countdown.
        if (task != null) {
            task.cancel();
        }
        if (changeSleepTextTimer != null) {
            changeSleepTextTimer.cancel();
        }
        if (sleepDialog != null) {
            sleepDialog.dismiss();
        }

        sleepTimeHandler.postDelayed(() -> {
                    sleepDialog = new CustomDialog(activity).dialog(R.layout.sleeptime_dialog_dark);
                    sleepDialog.show();
                    TextView textView = sleepDialog.findViewById(R.id.time_text);
                    textView.setText("10");
                    Button cancel_btn = sleepDialog.findViewById(R.id.cancel_btn);
                    createTimer(activity, textView);
                    // Cancel re-arms the full delay from now; the current dialog is dismissed and
                    // its countdown cancelled inside createSleepTimer.
                    cancel_btn.setOnClickListener(v -> {
                        createSleepTimer(activity);
                    });
                }
                , delayMills);
    }

    /**
     * Ticks start after one second and repeat each second on the Timer thread, with the UI work
     * posted to the UI thread. From "10" the text reads 9, 8 … 0, and the eleventh tick, about 11
     * seconds after the dialog shows, takes the exit branch.
     */
    private void createTimer(Activity activity, TextView textView) {
        changeSleepTextTimer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(() -> {
                    int value = Integer.parseInt((String) textView.getText());
                    value -= 1;
                    if (value >= 0) {
                        textView.setText(String.valueOf(value));
                    } else {
                        task.cancel();
                        changeSleepTextTimer.cancel();
                        sleepDialog.dismiss();
                        playerViewModel.getUiOrientationLiveData().exitFromFullScreenIfNeed();
                        // Requires the activity to be a ChannelsActivity; any other Activity
                        // throws ClassCastException here.
                        FragmentOperations.clearBackStack((((ChannelsActivity) activity).getSupportFragmentManager()));
                    }
                });
            }
        };
        changeSleepTextTimer.scheduleAtFixedRate(task, 1000, 1000);
    }
}
