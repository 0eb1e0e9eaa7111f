/*
 * Dialog preference that picks a sleep timer in 10-minute steps with a seek bar and stores the
 * choice in the default shared preferences. Binding reads the saved minutes into the bar and the
 * label. Dragging the bar updates the label and an on/off flag. A positive close saves the
 * minutes, the flag and the text shown as the summary.
 */
package tv.alnera.limepremium.SettingsFolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import tv.alnera.limepremium.R;

public class SleepTimerPreference extends DialogPreference {

    private SeekBar picker;
    private TextView textTimer;
    private final Context context;
    private final SharedPreferences prefs;

    /**
     * True when the chosen value is above zero. It is set during binding and by the seek bar, so
     * it only has meaning after the dialog has been shown.
     */
    private boolean sleepUsage;

    public SleepTimerPreference(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        this.setDialogLayoutResource(R.layout.sleeptime_preference_layout);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        setSummary(prefs.getString(context.getString(R.string.sleep_time_pref_key), "Выключено"));
    }

    @Override
    protected void onBindDialogView(View view) {

        super.onBindDialogView(view);

        picker = view.findViewById(R.id.sleep_time_value);
        textTimer = view.findViewById(R.id.time_text);

        // The value is stored in minutes, and 0 means off.
        int pickerValue = prefs.getInt(context.getString(R.string.sleep_time_value), 0);

        if(pickerValue == 0) {
            sleepUsage = false;
            textTimer.setText("Выкл.");
        } else {
            sleepUsage = true;
            textTimer.setText(pickerValue + " мин.");
        }

        // Progress runs from 0 to 18, each step worth 10 minutes, which gives 0 to 180. A stored
        // 45 would show as progress 4 and be saved back as 40.
        picker.setMax(18);
        // The initial progress is set before the listener is attached, so the label for the saved
        // value is set by hand above.
        picker.setProgress(pickerValue / 10);
        picker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress 3 becomes 30 minutes, and progress 0 switches the timer off.
                int pr = progress * 10;

                textTimer.setText(pr + " мин.");

                if(pr == 0) {
                    sleepUsage = false;
                    textTimer.setText("Выкл.");
                } else {
                    sleepUsage = true;
                    textTimer.setText(pr + " мин.");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {

        SharedPreferences.Editor editor = prefs.edit();

        if (positiveResult) {
            editor.putBoolean(context.getString(R.string.sleep_time_usage),sleepUsage);
            // The minutes saved are always a multiple of 10, taken from the bar position rather
            // than from the label text.
            editor.putInt(context.getString(R.string.sleep_time_value), picker.getProgress() * 10);

            String saveString;
            if(sleepUsage) saveString = String.valueOf(picker.getProgress() * 10) + " мин.";
            else saveString = "Выключено";
            editor.putString(context.getString(R.string.sleep_time_pref_key), saveString);
            editor.apply();
            editor.commit();

            // The same string saved under the summary key is what the constructor shows the next
            // time.
            setSummary(saveString);
        }

        super.onDialogClosed(positiveResult);
    }
}
