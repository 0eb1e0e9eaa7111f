/*
 * Builds the JSON user-agent object for the device and this app build: SDK level, fixed version
 * fields, platform, ANDROID_ID and package name.
 */
package tv.alnera.limepremium.HttpsConnects;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHeader {
    public JSONObject getHttpHeader(Context context){
        JSONObject userAgent = new JSONObject();
        try {
            userAgent.put("sdk", Build.VERSION.SDK_INT);
            userAgent.put("version_name", "2.4.1");
            userAgent.put("version_code", 139);
            userAgent.put("platform", "android");
            userAgent.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            try {
                // Brand and model are URL-encoded as UTF-8, so a space becomes '+'. If encoding
                // fails, the name key is left out.
                userAgent.put("name", URLEncoder.encode(Build.BRAND + " " + Build.MODEL, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            userAgent.put("app", "tv.alnera.limepremium");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userAgent;
    }
}
