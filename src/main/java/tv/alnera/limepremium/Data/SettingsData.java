/*
 * Holds app settings in one shared instance: VOD availability, valit_time, a quality map from
 * integer key to label, regional entries keyed by id, iReg, a minimum version that defaults to 1,
 * an optional rating dialog timeout and a hash sum. getInstance creates the instance on first use.
 * setOurInstance lets callers swap in another object or null, and after null the next getInstance
 * builds a fresh, empty one.
 */
package tv.alnera.limepremium.Data;

import java.util.LinkedHashMap;

public class SettingsData {

    private boolean vodAvailable;
    private long valit_time;
    private LinkedHashMap<Integer, String> quality;
    /**
     * Stays null until setRegionals is called, so callers of getRegionals must handle null.
     */
    private LinkedHashMap<Long, Regions> regionals = null;
    private String iReg;
    private int min_version = 1;
    /**
     * Boxed Long, so it stays null until set, which is distinct from a timeout of zero.
     */
    private Long ratingDialogTimeout = null;
    private String hashSum;

    public void setQuality(LinkedHashMap<Integer, String> quality) {
        this.quality = new LinkedHashMap<>();
        this.quality = quality;
    }

    public LinkedHashMap<Integer, String> getQuality() {
        return quality;
    }

    public LinkedHashMap<Long, Regions> getRegionals() {
        return regionals;
    }

    public void setRegionals(LinkedHashMap<Long, Regions> regionals) {
        this.regionals = regionals;
    }

    public String getiReg() {
        return iReg;
    }

    public void setiReg(String iReg) {
        this.iReg = iReg;
    }

    public int getMin_version() {
        return min_version;
    }

    public void setMin_version(int min_version) {
        this.min_version = min_version;
    }

    public void setValit_time(long valit_time) {
        this.valit_time = valit_time;
    }

    public long getValit_time() {
        return valit_time;
    }

    public boolean isVodAvailable() {
        return vodAvailable;
    }

    public void setVodAvailable(boolean vodAvailable) {
        this.vodAvailable = vodAvailable;
    }

    private static SettingsData ourInstance;

    /**
     * Returns the current instance without creating one, so it can return null where getInstance
     * would allocate.
     */
    public static SettingsData getOurInstance() {
        return ourInstance;
    }

    public static void setOurInstance(SettingsData ourInstance) {
        SettingsData.ourInstance = ourInstance;
    }

    public static SettingsData getInstance() {
        if (ourInstance == null) {
            ourInstance = new SettingsData();
        }
        return ourInstance;
    }

    public void setRatingDialogTimeout(Long ratingDialogTimeout) {
        this.ratingDialogTimeout = ratingDialogTimeout;
    }

    public Long getRatingDialogTimeout() {
        return ratingDialogTimeout;
    }

    public void setHashSum(String hashSum) {
        this.hashSum = hashSum;
    }

    public String getHashSum() {
        return hashSum;
    }
}
