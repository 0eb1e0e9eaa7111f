/*
 * Stores the favourites as a single string set in a private preferences file.
 */
package tv.alnera.limepremium.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

public class FavoritsPreferences {

    private static final String FAVORITS_NAME = "favoriteList";
    private static final String FAVOTIRS_KEY = "favorits";

    private final SharedPreferences favSharedPreferences;


    public FavoritsPreferences(Context context) {
        favSharedPreferences = context.getSharedPreferences(FAVORITS_NAME, Context.MODE_PRIVATE);
    }

    public Set<String> read() {
        // With nothing stored, a new empty set is returned. Under the SharedPreferences contract a
        // returned set must not be changed in place, so edit a copy and pass that copy to write.
        return favSharedPreferences.getStringSet(FAVOTIRS_KEY, new LinkedHashSet<>());
    }

    public void write(Set<String> input) {
        favSharedPreferences.edit().putStringSet(FAVOTIRS_KEY, input).apply();
    }
}
