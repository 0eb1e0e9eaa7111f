/*
 * Builds a plain-text diagnostic report about the app, device, stored settings, subscriptions and
 * network, then sends it one of two ways. With a zero rating the report goes into an email
 * chooser. With a non-zero rating it is posted as a form to the rating endpoint. sendReport stores
 * the Android ID in a static field that sendRatingMessage later reads, so the rating post relies
 * on sendReport running first. getNetworkClass supplies the connection label used in the report.
 */
package tv.alnera.limepremium.HttpsConnects;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.amplitude.api.Amplitude;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import tv.alnera.limepremium.Data.PacksSubs;
import tv.alnera.limepremium.Data.TechData;
import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.R;

import static android.telephony.TelephonyManager.*;

public class SendReport {
    private static final String LOG_TAG = "lhd_sendreport";
    /**
     * Set on each sendReport call and read by sendRatingMessage; it keeps only the most recent
     * call's value.
     */
    private static String deviceID;

    public static void sendReport(Context context, String messageReportText, String errorReason, String email, float rating) {
        String networkType = getNetworkClass(context);
        // A positive rating joins lines with HTML breaks, since that text is posted to a server;
        // otherwise newlines are used for the email body.
        String tabForRefresh = rating > 0 ? "<br>" : "\n";

        deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String infoAboutDevice = context.getString(R.string.debug_info) + ":" + tabForRefresh
                + context.getString(R.string.app_version_title) + ": 2.4.1 (139) - tv.alnera.limepremium" + tabForRefresh
                + context.getString(R.string.build_device) + ": " + Build.BRAND + " " + Build.MODEL + " (" + context.getString(R.string.build_version_android) + ": " + Build.VERSION.RELEASE + ")" + tabForRefresh
                + context.getString(R.string.id_device) + ": " + deviceID;

        // When Amplitude has no device ID, the instance line is left out entirely.
        String instanceId = Amplitude.getInstance().getDeviceId();
        if (instanceId != null) {
            infoAboutDevice += tabForRefresh + context.getString(R.string.id_instance_app) +": "+ instanceId;
        }
        try {
            // The platform returns null when the installer is unknown, giving "inst: null"; an
            // exception, such as the package not being found, gives "inst: exc".
            infoAboutDevice += tabForRefresh + "inst: "+ context.getPackageManager().getInstallerPackageName("tv.alnera.limepremium");
        } catch (Exception e) {
            infoAboutDevice += tabForRefresh + "inst: exc";
        }

        // A zero rating marks a problem report, so the error reason and screen text go in;
        // otherwise only the rating is shown, cast to int, so 4.5 prints as "4".
        if (rating == 0) {

            if (errorReason!=null) {
                infoAboutDevice += tabForRefresh +context.getString(R.string.error_reason) + ": " + errorReason;
            }

            infoAboutDevice += tabForRefresh + context.getString(R.string.send_screen) + ": " + messageReportText;
        } else {
            infoAboutDevice += tabForRefresh + context.getString(R.string.rate_value )+ ": " + (int) rating;
        }

        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        infoAboutDevice += tabForRefresh + "CH: " + mSharedPreferences.getString("last_channel", "0");

        // The line is the inverse of the stored flag, so with no stored value it reads
        // "foreign-mode: true".
        infoAboutDevice += tabForRefresh + "foreign-mode: " +
                (!mSharedPreferences.getBoolean("is_local_foreign_player_disabled", false));

        infoAboutDevice += tabForRefresh + "stable-mode: " +
                mSharedPreferences.getBoolean(context.getString(R.string.pref_key_stability), false);

        infoAboutDevice += tabForRefresh + "save-bitrate-mode: " +
                mSharedPreferences.getBoolean(context.getString(R.string.pref_key_traffic_saving), false);

        infoAboutDevice += tabForRefresh + "tv-mode: " +
                mSharedPreferences.getBoolean(context.getString(R.string.pref_key_mode_tv), false);

        // The flag and the minutes value share one line, for example "sleep-mode: true; 30", or
        // "-1" when no value is stored.
        infoAboutDevice += tabForRefresh + "sleep-mode: " +
                mSharedPreferences.getBoolean(context.getString(R.string.sleep_time_usage), false) + "; "
                + mSharedPreferences.getInt(context.getString(R.string.sleep_time_value), -1);

        infoAboutDevice += tabForRefresh + "fast-channel-mode: " +
                mSharedPreferences.getBoolean(context.getString(R.string.pref_key_channels_panel), true);

        // A stored offset is printed as is; "-1000" appears only when no offset has been saved.
        infoAboutDevice += tabForRefresh + "tz: " + mSharedPreferences.getInt("tz_offset", -1000);

        // Any exception while reading packs is caught here, so the whole "subs:" line is skipped
        // rather than the report failing.
        try {
            StringBuilder subs = new StringBuilder();
            // Each subscribed identifier is matched against every pack, for example identifier "a"
            // with a pack named "Basic" gives "subs: Basic ".
            if (PacksSubs.getInstance().getSubPackNames() != null && PacksSubs.getInstance().getSubPackNames().size() > 0) {
                for (String pack : PacksSubs.getInstance().getSubPackNames()) {
                    Set<Long> keys = PacksSubs.getInstance().getPacks().keySet();
                    for (long id : keys) {
                        if (PacksSubs.getInstance().getPacks().get(id).getIdentifier().equals(pack)) {
                            subs.append(PacksSubs.getInstance().getPacks().get(id).getName());
                            subs.append(" ");
                        }
                    }
                }
            }
            infoAboutDevice += tabForRefresh + "subs: " + subs.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The label and the network class are joined with no separator, and the IP block below
        // continues on the same line.
        infoAboutDevice += tabForRefresh + context.getString(R.string.type_network) + networkType;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        TechData techData = TechData.getInstance(context);
        // The formatter uses the device's default time zone, so the printed offset is the local
        // one even though the calendar was built in GMT.
        String TZ = new SimpleDateFormat("ZZZZZ", Locale.getDefault()).format(calendar.getTime());

        // Server, operator, user agent and location are added only once a client IP is known.
        if (techData.getClientIp() != null) {
            infoAboutDevice += "(IP:" + techData.getClientIp() + ")" + tabForRefresh
                    + context.getString(R.string.server_name) + ": " + techData.getNameServer()
                    + " " + techData.getDateTimeServer() + " (" + TZ + ")" + tabForRefresh
                    + context.getString(R.string.operator) + ": " + techData.getOrgCompany() + tabForRefresh
                    + context.getString(R.string.user_agent) + ": " + techData.getUserAgent() + tabForRefresh
                    + context.getString(R.string.location) + ": " + techData.getLocation();
        }

        // For ratings, errorReason is placed after the message label as the user's comment text.
        if (rating == 0) {
            infoAboutDevice += tabForRefresh + context.getString(R.string.text_msg) + ":" + tabForRefresh;
        } else {
            infoAboutDevice += tabForRefresh + context.getString(R.string.text_msg) + ":" + tabForRefresh + errorReason;
        }


        if (rating == 0) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            StringBuilder subjectIntent = new StringBuilder();
            subjectIntent.append(context.getString(R.string.write_dev_subject));
            // " (S)" in the subject marks senders who have at least one subscription.
            if (PacksSubs.getInstance().getSubPackNames() != null && PacksSubs.getInstance().getSubPackNames().size() > 0) {
                subjectIntent.append(" (S)");
            }
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.write_dev_mail)});
            intent.putExtra(Intent.EXTRA_SUBJECT, subjectIntent.toString());
            intent.putExtra(Intent.EXTRA_TEXT, infoAboutDevice);
            intent.setType("message/rfc822");

            Intent i = Intent.createChooser(intent, context.getString(R.string.write_dev));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking for an email handler first shows a toast when no app can take the message,
            // instead of starting nothing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(i);
            } else {
                Toast.makeText(context, R.string.need_email_client, Toast.LENGTH_SHORT).show();
            }
        } else {
            sendRatingMessage(context, rating, infoAboutDevice, email);
        }
    }

    /**
     * Posts the rating asynchronously and returns at once; the result is only logged, and the
     * caller is never told about it.
     */
    private static void sendRatingMessage(Context context, float rating, String message, String email) {
        String user_token;
        // When the user is not logged in, the literal "null" is sent as the token, which matches
        // getToken's default.
        if (SharedPrefManager.getInstance(context).isLoggedIn()) {
            user_token = SharedPrefManager.getInstance(context).getToken();
        } else {
            user_token = "null";
        }

        RequestBody requestBody;
        FormBody.Builder formBody = new FormBody.Builder();

        Log.e("SendReport", message);
        // The raw float is sent, so a rating of 4 goes out as "4.0".
        formBody.add("value", rating + "");
        if (message != null) {
            formBody.add("comment", message);
        }
        if (email != null && !email.equals("")) {
            formBody.add("email", email);
        }

        // The device ID is left out when it is null or reads "NULL" or "null" in either case.
        if (deviceID != null && (!deviceID.equals("NULL") && !deviceID.equals("null"))) {
            formBody.add("dvid", deviceID);
        }

        requestBody = formBody.build();

        Request request = new Request.Builder()
                .url(HttpRequest.URL_RATING)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .addHeader("X-Token", user_token)
                .post(requestBody)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        // The callbacks run on an OkHttp background thread, so they must not touch the UI
        // directly.
        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("SendReport", "Rating wasn't send");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unsuccessful responses are only closed. Reading the body as a string also consumes
                // it.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("SendReport", response.body().string());
                    } else {
                        Log.e("SendReport", "Rating got bad response");
                    }
                } else if (response.body() != null) {
                    response.body().close();
                }
            }
        });
    }


    /**
     * Maps the active connection to a short label: " - " when not connected, "Wi-Fi", or a
     * 2G/3G/4G class from the mobile subtype. Any other connection type or unknown subtype gives
     * an empty string.
     */
    private static String getNetworkClass(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return " - ";
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return  "Wi-Fi";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int networkType = info.getSubtype();
            switch (networkType) {
                case NETWORK_TYPE_GPRS:
                case NETWORK_TYPE_EDGE:
                case NETWORK_TYPE_CDMA:
                case NETWORK_TYPE_1xRTT:
                case NETWORK_TYPE_IDEN:
                    return "Mobile 2G";
                case NETWORK_TYPE_UMTS:
                case NETWORK_TYPE_EVDO_0:
                case NETWORK_TYPE_EVDO_A:
                case NETWORK_TYPE_HSDPA:
                case NETWORK_TYPE_HSUPA:
                case NETWORK_TYPE_HSPA:
                case NETWORK_TYPE_EVDO_B:
                case NETWORK_TYPE_EHRPD:
                case NETWORK_TYPE_HSPAP:
                    return "Mobile 3G";
                case NETWORK_TYPE_LTE:
                    return "Mobile 4G";
                case NETWORK_TYPE_UNKNOWN:
                default:
                    return "";
            }
        }
        return "";
    }
}
