/*
 * Reads the "payload" string from a JSON reply into PayloadData and keeps the full reply text as
 * row data. A body that isn't a JSON object, or that lacks "payload", gives a PayloadData with
 * success false and the parse message instead of an exception.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.payloadMegogo;

import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.payload.PayloadData;

public class PayloadParser {

    public PayloadData parse(String response) {
        PayloadData payloadData;

        try {
            JSONObject object = new JSONObject(response);
            payloadData = new PayloadData.Builder()
                    .setIsSuccess(true)
                    .setPayload(object.getString("payload"))
                    .setRowData(response)
                    .build();
        } catch (JSONException e) {
            payloadData = new PayloadData.Builder()
                    .setIsSuccess(false)
                    .setErrorMessage("error parse response: " + e.getLocalizedMessage())
                    .build();
        }
        return payloadData;
    }
}
