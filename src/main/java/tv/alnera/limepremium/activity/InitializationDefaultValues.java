/*
 * Loads start-up values when constructed and builds the sorted list of subscription packs on
 * request. The constructor reads the stored regional setting into the SettingsData singleton,
 * notes whether an email is stored in a separate "Email" preferences file, and reads the first-run
 * flag; later changes to those preferences do not update the cached flags. initPackDataArray must
 * run before getPackDataArrayList returns anything but null. It reads the PacksSubs and Channels
 * singletons and removes packs that have no available channel from the PacksSubs map, so other
 * code reading that map sees the reduced set.
 */
package tv.alnera.limepremium.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.Data.PackData;
import tv.alnera.limepremium.Data.PacksSubs;
import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.Data.Subscription;
import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.billing.SubsPack;

public class InitializationDefaultValues {

    /**
     * Stays null until initPackDataArray is called.
     */
    private ArrayList<PackData> packDataArrayList = null;
    /**
     * Both flags are read once at construction and are not refreshed afterwards.
     */
    private boolean isFirstRun, hasEmail;

    private SharedPreferences sharedPref;
    private Context context;

    /**
     * Held only in memory through the setter; it is not written to preferences.
     */
    private boolean isAgeLimitAllow = false;

    public InitializationDefaultValues(Context context, SharedPreferences pref){
        this.context = context;
        this.sharedPref = pref;
        init();
    }

    private void init() {
        sharedPref();
        hasEmail();
        // A missing "firstRun" key counts as a first run.
        isFirstRun = sharedPref.getBoolean("firstRun", true);
    }
    
    private void hasEmail(){
        // Cached once, while getEmail reads the preferences file again on every call.
        hasEmail = getEmail() != null;
    }

    public boolean isHasEmail() {
        return hasEmail;
    }

    /**
     * Reads the separate "Email" preferences file, not the SharedPreferences passed in; returns
     * null when no email is stored.
     */
    public String getEmail() {
        return context.getSharedPreferences("Email",
                Context.MODE_PRIVATE).getString("email", null);

    }

    public String getToken() {
        return SharedPrefManager.getInstance(context).getToken();
    }

    public String getMagiToken() {
        // Falls back to "1" when no token is stored.
        return sharedPref.getString("magictoken", "1");
    }

    public boolean isFirstRun(){
        return isFirstRun;
    }

    public String getTime() {
        return  sharedPref.getString(context.getString(R.string.pref_key_time), context.getString(R.string.default_value_time));
    }

    public boolean isTablet(Activity activity){
        // Either test is enough. For example, a screen with a 7-inch diagonal counts as a tablet
        // even when the is_tablet resource is false.
        return (isTabletCalculateDiagonal(activity) || activity.getResources().getBoolean(R.bool.is_tablet));
    }


    // Builds the pack list, skipping and then removing subscriptions without available channels
    public void initPackDataArray() {
        packDataArrayList = new ArrayList<>();

        // Refreshes the subscribed pack identifiers before the loop, so the paid flag below uses
        // the current list.
        PacksSubs.getInstance().setSubPackNames(SubsPack.parseSubsPacksToArrayList());

        // Removal is deferred, because removing entries from the map while iterating its values
        // view would throw ConcurrentModificationException.
        List<Subscription> removeSubsArray = new ArrayList<>();

        for (Subscription subscription : PacksSubs.getInstance().getPacks().values()) {

            // A pack with none of its channels in the Channels map is left out of the list and
            // queued for removal.
            if (checkCountAvailableChannels(subscription) == 0){
                removeSubsArray.add(subscription);
                continue;
            }

            // The eighth argument is the paid flag. It is true when the pack's identifier is among
            // the subscribed pack names, or when its id appears in the paid-packs JSON array.
            packDataArrayList.add(new PackData(subscription.getId(),
                                                 subscription.getIdentifier(),
                                                    subscription.getName(),
                                                 subscription.getChannels(),
                                                 subscription.getPrice(),
                                                   subscription.getDuration(),
                                               subscription.getAdult(),
                           (PacksSubs.getInstance().getSubPackNames().contains(
                                   subscription.getIdentifier()) || isContains(
                                           PacksSubs.getInstance().getPaidPacks(), subscription.getId())),
                                       subscription.getPromoDays(),
                                       subscription.getImage(),
                                       subscription.getDescription(),
                                       subscription.getDuration(),
                                       subscription.getPack_type()
            ));
        }

        // Collections.sort is stable, so packs with equal paid flags keep the map's iteration
        // order.
        Collections.sort(packDataArrayList, new PacksComparator());

        // Runs after the loop is done, which is what makes the removal possible.
        for (Subscription sub: removeSubsArray) {
            PacksSubs.getInstance().getPacks().remove(sub.getId());
        }
    }

    public ArrayList<PackData> getPackDataArrayList(){
        return packDataArrayList;
    }

    public boolean isAgeLimitAllow() {
        return isAgeLimitAllow;
    }

    public void setAgeLimitAllow(boolean ageLimitAllow) {
        isAgeLimitAllow = ageLimitAllow;
    }

    /**
     * Linear scan, called here with a subscription id. A JSONException on a non-numeric entry ends
     * the scan, and the method returns false.
     */
    private boolean isContains(JSONArray jsonArray, long channelId) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getLong(i) == channelId){
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Counts the pack's channel ids found in the Channels singleton; a duplicated id is counted
     * each time. Callers only compare the result with zero.
     */
    private int checkCountAvailableChannels(Subscription subscription){
        long[] subChannels = subscription.getChannels();

        int countAvailableChannels = 0;

        for (long ch: subChannels) {
            if (Channels.getInstance().getChannels().get(ch) != null){
                countAvailableChannels++;
            }
        }

        return countAvailableChannels;
    }

    private boolean isTabletCalculateDiagonal(Activity activity){

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Pixels divided by dots per inch gives inches. For example, 1200 x 1920 at 240 dpi gives
        // 5 x 8 inches, a diagonal of about 9.43, so the screen counts as a tablet.
        float yInches = displayMetrics.heightPixels/displayMetrics.ydpi;
        float xInches = displayMetrics.widthPixels/displayMetrics.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        return diagonalInches >= 6.5;
    }

    private void sharedPref() {
        // Copies the regional setting, or its resource default, into the SettingsData singleton
        // during construction.
        String iReg = sharedPref.getString(context.getString(R.string.pref_key_regional), context.getString(R.string.default_value_regional));
        SettingsData.getInstance().setiReg(iReg);


    }
}
