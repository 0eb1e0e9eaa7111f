/*
 * Remembers one string naming the last opened position, in its own private preferences file.
 */
package tv.alnera.limepremium.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class LastOpenPreferencesScreen {
    private static final String pref_name = "startOpen";
    private static final String last_open_pos = "lastOpenPosition";

    private final SharedPreferences sharedPreferences;

    public LastOpenPreferencesScreen(Context context) {
        sharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
    }

    public void setLastOpenPos(String lastOpen) {

        // A null argument is ignored, so the previously stored value stays in place.
        if (lastOpen != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(last_open_pos, lastOpen);
            editor.apply();
        }
    }

    public String getLastOpen() {
       // When nothing has been saved yet, the result defaults to "all".
       return sharedPreferences.getString(last_open_pos, "all");

    }
}
