/*
 * Turns a movie or series description response into a DescriptionMovieData. It reads the common
 * fields from the "data" object, then branches on isSerial: films add a duration and their first
 * screenshot, series add a season map built by SeasonParser. Any JSONException from a required
 * field or helper makes parse return a failed result with the exception text. errorResponseParse
 * builds that failed shape from a message given by the caller.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.descriptionMovieRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.DescriptionMovieData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.Person;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.descriptionMovie.data.ScreenShot;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.network.episodes.SeasonParser;

public class DescriptionMovieParser {

    /**
     * isSerial comes from the caller, not the JSON, so it decides which branch-specific keys are
     * required.
     */
    public DescriptionMovieData parse(String jsonData, boolean isSerial, int codeResponse) {
        try {
            JSONObject response = new JSONObject(jsonData);
            JSONObject data = response.getJSONObject("data");
            DescriptionMovieData.Builder builder = new DescriptionMovieData.Builder();
            builder.setId(data.getLong("id"))
                    .setTitle(data.getString("title"))
                    .setCountry(data.getString("country"))
                    .setCountryIds(parseArrayIds(data.getJSONArray("countries")))
                    .setYear(data.getString("year"))
                    .setAgeLimit(data.getString("age_limit"))
                    .setDescription(data.getString("description"))
                    .setGenresIds(parseArrayIds(data.getJSONArray("genres")))
                    .setPeopleMap(parsePeople(data.getJSONArray("people")))
                    .setIsSerial(isSerial);
            if (!isSerial) {
                // For films "duration" is required, and a missing value fails the whole parse;
                // "screenshots" is optional because optJSONArray returns null when absent.
                builder.setDuration(data.getLong("duration"))
                        .setScreenShotUrl(parseScreenShot(data.optJSONArray("screenshots")));
            } else {
                // For series "season_list" is required, and its parsing is delegated to
                // SeasonParser.
                builder.setSeasonMap(new SeasonParser().parseSeasonsToMap(data.getJSONArray("season_list")));
            }
            builder.setSuccess(true);
            builder.setStatusCode(codeResponse);
            return builder.build();
        } catch (JSONException e) {
            return new DescriptionMovieData.Builder()
                    .setSuccess(false)
                    .setStatusCode(codeResponse)
                    .setErrorMessage("error parse response: \n" + e.getMessage())
                    .build();
        }
    }

    public DescriptionMovieData errorResponseParse(String errorMess, int codeResponse) {
        return new DescriptionMovieData.Builder()
                .setSuccess(false)
                .setErrorMessage(errorMess)
                .setStatusCode(codeResponse)
                .build();
    }

    /**
     * Shared by the "countries" and "genres" arrays; each element must be readable as a long or a
     * JSONException ends the parse.
     */
    private List<Long> parseArrayIds(JSONArray jsonArray) throws JSONException {
        List<Long> idsList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            idsList.add(jsonArray.getLong(i));
        }
        return idsList;
    }

    /**
     * Keyed by person id, so a person listed twice, for example under two types, keeps only the
     * last entry.
     */
    private Map<Long, Person> parsePeople(JSONArray jsonArray) throws JSONException {
        Map<Long, Person> peopleMap = new HashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject personObject = jsonArray.getJSONObject(i);
            long personId = personObject.getLong("id");
            Person person = new Person();
            person.setId(personId);
            person.setName(personObject.getString("name"));
            person.setOriginalName(personObject.getString("name_original"));
            person.setType(personObject.getString("type"));
            peopleMap.put(personId, person);
        }
        return peopleMap;
    }

    /**
     * A missing or empty array gives a ScreenShot with nothing set rather than null, so callers
     * get an object either way.
     */
    private ScreenShot parseScreenShot(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return new ScreenShot();
        } else {
            ScreenShot screenShot = new ScreenShot();
            // Only the first screenshot is used; optString returns an empty string when "big" or
            // "small" is absent.
            screenShot.setBig(jsonArray.optJSONObject(0).optString("big"));
            screenShot.setSmall(jsonArray.optJSONObject(0).optString("small"));
            return screenShot;
        }
    }
}
