/*
 * Caches network and device details stored in the TECH_DATA_VALUES preferences file, reading them
 * once when the single instance is built. A value is null if its key was absent at that moment.
 * Nothing here rebuilds the instance, so later writes to the preferences are not seen until a new
 * process starts. sessionId is a fresh random hex string for each instance.
 */
package tv.alnera.limepremium.Data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class TechData {

    private final String userAgent;
    private final String orgCompany;
    private final String location;
    private final String dateTimeServer;
    private final String nameServer;
    private final String clientIp;
    private final String advertisingID;
    private final String country;
    private String macAddress;
    /**
     * Random 64-bit value printed as unsigned hex without leading zeros, so its length varies up
     * to 16 characters; for example, -1 gives ffffffffffffffff.
     */
    private final String sessionId = Long.toHexString(new Random().nextLong());

    private static TechData ourInstance;

    /**
     * The context is used only on the first call; later calls ignore it and return the existing
     * instance.
     */
    public static TechData getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new TechData(context);
        }
        return ourInstance;
    }

    private TechData(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(ShPrefConst.TECH_DATA_VALUES, Context.MODE_PRIVATE);
        clientIp = sPref.getString(ShPrefConst.CLIENT_IP, null);
        nameServer = sPref.getString(ShPrefConst.NAME_SERVER, null);
        dateTimeServer = sPref.getString(ShPrefConst.DATE_TIME_SERVER, null);
        userAgent = sPref.getString(ShPrefConst.USER_AGENT, null);
        orgCompany = sPref.getString(ShPrefConst.ORG, null);
        location = sPref.getString(ShPrefConst.LOCATION, null);
        advertisingID = sPref.getString(ShPrefConst.ADVERTISING_ID, null);
        country = sPref.getString(ShPrefConst.COUNTRY, null);
    }


    public String getClientIp() {
        return clientIp;
    }

    public String getDateTimeServer() {
        return dateTimeServer;
    }

    public String getLocation() {
        return location;
    }

    public String getNameServer() {
        return nameServer;
    }

    public String getOrgCompany() {
        return orgCompany;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getAdvertisingID() {
        return advertisingID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCountry() {
        return country;
    }
}
