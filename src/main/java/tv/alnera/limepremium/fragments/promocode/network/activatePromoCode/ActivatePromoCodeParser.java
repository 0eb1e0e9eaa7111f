/*
 * Turns the activation response body into ActivatePromoCodeData by reading a required message
 * string and a success flag; a missing key or malformed JSON throws JSONException to the caller.
 */
package tv.alnera.limepremium.fragments.promocode.network.activatePromoCode;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivatePromoCodeParser {

    public ActivatePromoCodeData parse(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);

        ActivatePromoCodeData activatePromoCodeData = new ActivatePromoCodeData();
        activatePromoCodeData.setMessage(jsonObject.getString("message"));
        activatePromoCodeData.setSuccess(jsonObject.getBoolean("success"));

        return activatePromoCodeData;
    }
}
