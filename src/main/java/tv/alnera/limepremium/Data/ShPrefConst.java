/*
 * Names used with SharedPreferences. TECH_DATA_VALUES is the preferences file name used by
 * TechData, which reads CLIENT_IP, NAME_SERVER, DATE_TIME_SERVER, USER_AGENT, ORG, LOCATION,
 * ADVERTISING_ID and COUNTRY as keys inside it. Changing any string leaves entries already stored
 * under the old name unreachable.
 */
package tv.alnera.limepremium.Data;

public class ShPrefConst {
    public static final String WIDTH = "widthBoolean";
    public static final String HEIGHT = "heightBoolean";
    public static final String CONTAINER = "containerBoolean";
    public static final String CLIENT_IP = "clientIp";
    public static final String NAME_SERVER = "nameServer";
    public static final String DATE_TIME_SERVER = "dateTimeServer";
    public static final String ORG = "orgCompany";
    public static final String LOCATION = "location";
    public static final String USER_AGENT = "userAgent";
    public static final String ADVERTISING_ID = "advertisingID";

    public static final String PLAYER_SELECTIONS_PARAMS = "playerSelectionsParams";
    public static final String TECH_DATA_VALUES = "techDataValues";
    public static final String SETTINGS_ADS = "SettingsAds";
    public static final String IS_SHOW_ADS_GOOGLE = "isShowAdsGoogle";
    public static final String COUNTRY = "country";
}
