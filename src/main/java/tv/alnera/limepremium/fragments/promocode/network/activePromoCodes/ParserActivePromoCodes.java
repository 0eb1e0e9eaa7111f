/*
 * Turns a JSON response string into a list of PromoCodeData, one entry per object in its
 * "active_promocode" array. parse walks that array in order and hands each object to
 * parsePromoCodeData, which fills the name and both timestamps.
 */
package tv.alnera.limepremium.fragments.promocode.network.activePromoCodes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.fragments.promocode.recyclerView.data.PromoCodeData;

public class ParserActivePromoCodes {

    public List<PromoCodeData> parse (String response) throws JSONException {
        JSONObject mainJson = new JSONObject(response);
        // getJSONArray throws JSONException if the key is missing or is not an array, so such a
        // response fails the whole parse instead of giving an empty list.
        JSONArray activePromoCodes = mainJson.getJSONArray("active_promocode");

        List<PromoCodeData> promoCodeDataList = new ArrayList<>();
        for (int i = 0; i < activePromoCodes.length(); i++) {
            JSONObject activePromoCode = activePromoCodes.getJSONObject(i);
            PromoCodeData promoCodeData = parsePromoCodeData(activePromoCode);
            promoCodeDataList.add(promoCodeData);
        }
        return promoCodeDataList;
    }

    private PromoCodeData parsePromoCodeData (JSONObject promoCode) throws JSONException {
        PromoCodeData promoCodeData = new PromoCodeData();
        promoCodeData.setName(promoCode.getString("name"));
        // Both timestamps are read as longs, and any missing key throws, which aborts the entire
        // list. The view holder multiplies active_to by 1000, so it is treated as seconds.
        promoCodeData.setActiveFrom(promoCode.getLong("active_from"));
        promoCodeData.setActiveUntil(promoCode.getLong("active_to"));

        return promoCodeData;
    }
}
