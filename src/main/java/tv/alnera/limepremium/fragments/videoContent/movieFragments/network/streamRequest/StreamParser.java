/*
 * Turns a stream endpoint response into StreamData. parse reads the title and stream source from
 * the data object, plus optional series, episode and season names, and marks the result
 * successful. If the JSON is malformed or a required key is missing, parse returns an unsuccessful
 * result with the parse message instead of throwing. errorResponseParse builds an unsuccessful
 * result whose message is the raw body text. Both results carry the HTTP status code passed in.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.streamRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.RestrictionData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.stream.data.StreamData;

public class StreamParser {
    public StreamData parse(String valueResponse, int statusCode) {
        try {
            // getJSONObject throws when "data" or "hierarchy_titles" is absent, so either missing
            // object sends control to the catch below.
            JSONObject responseObject = new JSONObject(valueResponse).getJSONObject("data");
            JSONObject hierarchyTitleObject = responseObject.getJSONObject("hierarchy_titles");
            return new StreamData.Builder()
                    .setTitleVideo(responseObject.getString("title"))
                    .setStreamUrl(responseObject.getString("src"))
                    .setDescriptionSeries(hierarchyTitleObject.optString("SERIES"))
                    .setEpisodeName(hierarchyTitleObject.optString("EPISODE"))
                    .setSeasonName(hierarchyTitleObject.optString("SEASON"))
                    .setSuccess(true)
                    .setStatusCode(statusCode)
                    .build();
        } catch (JSONException e) {
            // No title or URL is set here; callers tell this case apart by the success flag and
            // the message.
            return new StreamData.Builder()
                    .setSuccess(false)
                    .setStatusCode(statusCode)
                    .setErrorMessage("STR request error parse: " + e.getLocalizedMessage())
                    .build();
        }
    }

    public StreamData errorResponseParse(String valueResponse, int statusCode) {
        return new StreamData.Builder()
                .setSuccess(false)
                .setErrorMessage(valueResponse)
                .setStatusCode(statusCode)
                .build();
    }

    private Map<String, RestrictionData> getRestrictions(JSONObject jsonObject) {
        Map<String, RestrictionData> restrictionMap = null;
        JSONArray restrictionArray = jsonObject.optJSONArray("restrictions");
        if (restrictionArray != null) {
            restrictionMap = new HashMap<>();
            for (int j = 0; j < restrictionArray.length(); j++) {
                JSONObject jsonRestriction = restrictionArray.optJSONObject(j);
                RestrictionData restriction = new RestrictionData();
                restriction.setMessage(jsonRestriction.optString("message"));
                restriction.setCode(jsonRestriction.optString("code"));
                restrictionMap.put(jsonRestriction.optString("code"), restriction);
            }
        }

        return restrictionMap;
    }
}
