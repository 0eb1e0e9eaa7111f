/*
 * Keeps the user's subscriptions as a process-wide static JSON array of objects that hold an sku
 * and a token. addSubPack appends one entry, recreate replaces the whole array from a purchase
 * map, and the other methods read the array, so all callers share the same state.
 */
package tv.alnera.limepremium.billing;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.androidbillingmodule.service.PurchaseData;

public class SubsPack {

    public static JSONArray subsPacks = new JSONArray();
    public static String subPackName;
    public static String payLoad = "";

    /**
     * Duplicates are not checked, so adding the same sku twice leaves two entries.
     */
    public static void addSubPack (String subPack, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sku", subPack);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        subsPacks.put(jsonObject);
    }

    public static void recreate (Map<String, PurchaseData> packs) {
        // A new array is assigned rather than the old one being cleared, so an empty map leaves an
        // empty list.
        subsPacks = new JSONArray();
        for (PurchaseData purchaseData : packs.values()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sku", purchaseData.getProductId());
                jsonObject.put("token", purchaseData.getPurchaseToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            subsPacks.put(jsonObject);
        }
    }

    public static ArrayList<String> parseSubsPacksToArrayList () {
        ArrayList<String> subsArr = new ArrayList<>();
        for (int i = 0; i < subsPacks.length(); i++) {
            try {
                JSONObject jsonObject = subsPacks.getJSONObject(i);
                subsArr.add(jsonObject.getString("sku"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return subsArr;
    }

    public static boolean isContainsPackPremium () {
        // Matching is by substring on the serialized array text, so any sku or token that contains
        // the searched text counts.
        return subsPacks.toString().contains("pack_premium_base") ||
                !subsPacks.toString().contains("pack.id207.v1");
    }
}
