/*
 * Dialog preference for two related playback options, high stability and traffic saving, stored as
 * booleans in the default shared preferences. The constructor loads both values and builds the
 * summary. Binding the dialog copies the values into checkboxes, and closing it with a positive
 * result writes the checkbox states back and refreshes the summary. The checkboxes exist only
 * after onBindDialogView runs, so onDialogClosed depends on the dialog having been shown.
 */
package tv.alnera.limepremium.SettingsFolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.view.ViewCompat;

import tv.alnera.limepremium.R;

public class QualityPreference extends DialogPreference {
    private final Context context;
    private final SharedPreferences prefs;

    /**
     * In-memory copies of the stored flags, read once in the constructor and updated only on a
     * positive close.
     */
    private boolean isHighStability;
    private boolean isSaveTraffic;
    private CheckBox stabilityCheckBox;
    private CheckBox trafficCheckBox;

    public QualityPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setDialogLayoutResource(R.layout.quality_preference_layout);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        isHighStability = prefs.getBoolean(context.getString(R.string.pref_key_stability), false);
        isSaveTraffic = prefs.getBoolean(context.getString(R.string.pref_key_traffic_saving), false);
        setSummary();
    }

    @Override
    protected void onBindDialogView(View view) {
        stabilityCheckBox = view.findViewById(R.id.high_stability_checkbox);
        trafficCheckBox = view.findViewById(R.id.traffic_saving);

        // When the selected player is the native one, both options are hidden, which leaves the
        // dialog with no choices.
        String playerType = prefs.getString(context.getString(R.string.pref_key_player), context.getString(R.string.value_player_exo));

        if(playerType.equals(context.getString(R.string.value_player_native))) {
            stabilityCheckBox.setVisibility(View.GONE);
            trafficCheckBox.setVisibility(View.GONE);
        }

        // Below Lollipop the layout is mirrored to right-to-left and each checkbox gets 16 px of
        // right padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_RTL);
            stabilityCheckBox.setPadding(0,0,16,0);
            trafficCheckBox.setPadding(0,0,16,0);
        }

        stabilityCheckBox.setChecked(isHighStability);
        trafficCheckBox.setChecked(isSaveTraffic);

        super.onBindDialogView(view);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            isHighStability = stabilityCheckBox.isChecked();
            isSaveTraffic = trafficCheckBox.isChecked();

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            editor.putBoolean(getContext().getString(R.string.pref_key_stability), isHighStability);
            editor.putBoolean(getContext().getString(R.string.pref_key_traffic_saving), isSaveTraffic);
            // The timestamp is written only when stability is on; turning it off leaves the
            // previous timestamp in place.
            if(isHighStability) editor.putLong(getContext().getString(R.string.time_high_stability_checked_key), System.currentTimeMillis());
            editor.apply();

            setSummary();
        }
    }

    /**
     * Builds the summary from the two flags. Stability alone gives its label, and traffic saving
     * alone gives its capitalized label. Both together give the stability label followed by a
     * comma and the lowercase traffic label. Neither gives an empty summary.
     */
    private void setSummary() {
        String summary = "";

        if (isHighStability) {
            summary += "Повышенная стабильность";
        }

        if (isSaveTraffic) {
            if (isHighStability) {
                summary += ", экономия мобильного трафика ";
            } else {
                summary += "Экономия мобильного трафика ";
            }
        }

        setSummary(summary);
    }
}
