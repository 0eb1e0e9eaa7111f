/*
 * Settings screen built from the preferences XML, with the region and time lists filled in at
 * runtime and the quality dialog enabled or disabled by the chosen player. While the fragment is
 * resumed it listens for preference changes and reacts to three keys. A player change rewrites
 * related flags and recreates the fragment. A time mode change resets the time offset and restarts
 * the playlist in the host activity. A region change updates the stored region and the channel
 * list. The time and region branches cast the host activity to ChannelsActivity.
 */
package tv.alnera.limepremium.SettingsFolder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.alnera.limepremium.Data.DateClass;
import tv.alnera.limepremium.Data.Regions;
import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.DataUtils;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.ChannelsActivity;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Static flag shared across instances; it is reset to false each time a fragment is created.
     */
    public static boolean isRegionChange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        isRegionChange = false;

        final ListPreference regional = (ListPreference) findPreference("regional_default");
        if (regional != null) {
            List<String> entryList = new ArrayList<>();
            List<String> valueList = new ArrayList<>();

            // The first entry is a placeholder with value "0". It is followed by one entry per
            // known region in the map's iteration order, each with the region id as text for its
            // value.
            entryList.add("Не определен");
            valueList.add("0");

            for (Regions regionals: SettingsData.getInstance().getRegionals().values()) {
                entryList.add(regionals.getName());
                valueList.add(String.valueOf(regionals.getId()));
            }

            CharSequence[] entryCSList = entryList.toArray(new CharSequence[entryList.size()]);
            CharSequence[] valuesCSList = valueList.toArray(new CharSequence[valueList.size()]);

            regional.setEntries(entryCSList);
            regional.setEntryValues(valuesCSList);
        }

        final ListPreference time = (ListPreference) findPreference("time");
        if (time != null) {
            List<String> entryList = new ArrayList<>();
            List<String> valueList = new ArrayList<>();

            // Each label shows the clock as HH:mm at the moment the fragment is built and is not
            // refreshed while the screen is open. The values are the resource strings for device
            // time and Moscow time.
            entryList.add("Местное время - " + new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
            valueList.add(getString(R.string.value_time_dev));

            final DateFormat dateFormat = new DateFormat();
            entryList.add("Московское время - " + dateFormat.format("HH:mm", DateClass.getMoscowTime()).toString());
            valueList.add(getString(R.string.value_time_msk));

            CharSequence[] entryCSList = entryList.toArray(new CharSequence[entryList.size()]);
            CharSequence[] valuesCSList = valueList.toArray(new CharSequence[valueList.size()]);

            time.setEntries(entryCSList);
            time.setEntryValues(valuesCSList);
        }

        final QualityPreference qualityDialogPreference = (QualityPreference) findPreference("quality_dialog");
        // The dialog is disabled if either the stored isNative flag is set or the player
        // preference equals the native value, so both sources are checked.
        boolean native_bool = getPreferenceManager().getSharedPreferences().getBoolean("isNative", false);
        boolean native_string = getPreferenceManager().getSharedPreferences().getString(getString(R.string.pref_key_player),
                getString(R.string.value_player_exo)).equals(getString(R.string.value_player_native));

        if(native_bool || native_string) {
            qualityDialogPreference.setEnabled(false);
        } else {
            qualityDialogPreference.setEnabled(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the listener active only
        // while the screen is visible.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Choosing the native player turns stability off and sets isNative. The writes made here
        // re-enter this listener with other keys, and those keys match no branch below.
        if (key.equals(getString(R.string.pref_key_player))) {
            SharedPreferences.Editor editor = sp.edit();
            if (sp.getString(getString(R.string.pref_key_player), getString(R.string.value_player_exo))
                    .equals(getString(R.string.value_player_native))) {
                editor.putBoolean(getString(R.string.pref_key_stability), false);

                editor.putBoolean("isNative", true);
                final QualityPreference qualityDialogPreference = (QualityPreference) findPreference("quality_dialog");
                if (qualityDialogPreference != null) {
                    qualityDialogPreference.setEnabled(false);
                }
            } else editor.putBoolean("isNative", false);

            // commit is synchronous, so the new values are on disk before the replacement fragment
            // reads them in onCreate.
            editor.commit();

            // Replacing the fragment with a fresh instance rebuilds every preference from XML, so
            // each one reloads its state. For example, the quality dialog re-reads the stability
            // flag, which is now false.
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, new SettingsFragment())
                    .commit();
        }

        if (key.equals(getString(R.string.pref_key_time))) {
            try {
                // The boolean passed is true only when the chosen time mode equals the Moscow
                // value; any other value, or the default when unset, passes false.
                DateClass.initIgnoreHoursDifference(sp.getString(getString(R.string.pref_key_time), getString(R.string.default_value_time)).equals(getString(R.string.value_time_msk)));
                DateClass.setRestartPlaylist(true);

                // Any exception from these steps, including the activity cast, is caught and
                // dropped; the preference itself stays saved.
                DataUtils.onTimezoneChanged();
                ((ChannelsActivity)getActivity()).restartPLWithDeleteEpg();
            } catch (Exception e) {
            }

        }

        if (key.equals(getString(R.string.pref_key_regional))) {
            // The region id is passed as stored text, which is "0" when the placeholder entry is
            // chosen.
            String regionId = sp.getString(getString(R.string.pref_key_regional), getString(R.string.default_value_regional));
            SettingsData.getInstance().setiReg(regionId);
            ((ChannelsActivity)getActivity()).updateRegionChannels();
        }
    }
}
