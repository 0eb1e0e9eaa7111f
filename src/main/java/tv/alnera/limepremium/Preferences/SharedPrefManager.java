/*
 * Process-wide access to the "shared_pref" file, which holds the user token and a premium-pack
 * flag. The context is captured on the first getInstance call and reused for every later read and
 * write. Login state depends only on whether a token is stored.
 */
package tv.alnera.limepremium.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
    private static final String IS_CONTAINS_PACK_PREMIUM = "IsContainsPackPremium";
    private static SharedPrefManager mInstance;
    public static final String SHARED_PREF_NAME = "shared_pref";
    /**
     * Holds whatever context was passed first; contexts given to later getInstance calls are
     * ignored.
     */
    private static Context mCtx;
    private static final String KEY_USER_TOKEN = "user_token";

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    /**
     * Always returns true, and apply writes asynchronously. Passing null removes the key, after
     * which isLoggedIn returns false.
     */
    public boolean userToken(String user_token) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER_TOKEN, user_token);
        editor.apply();
        return true;
    }

    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_USER_TOKEN, null) != null;
    }

    public boolean logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clears the whole file, so the premium-pack flag is reset along with the token.
        editor.clear();
        editor.apply();
        return true;
    }

    public void setIsContainsPackPremium(boolean isContains) {
        mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_CONTAINS_PACK_PREMIUM, isContains).apply();
    }

    public boolean getIsContainsPackPremium() {
        return mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getBoolean(IS_CONTAINS_PACK_PREMIUM, false);
    }

    public String getToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Returns the string "null" rather than a null reference when no token is stored.
        return sharedPreferences.getString(KEY_USER_TOKEN, "null");
    }
}
