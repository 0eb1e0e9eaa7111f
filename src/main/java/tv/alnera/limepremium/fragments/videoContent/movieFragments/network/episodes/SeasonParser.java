/*
 * Turns season and episode JSON into SeasonData objects. parseSeasonsToMap reads a whole array of
 * seasons along with their embedded episode lists. parseSeasonToObject reads one season's episode
 * array from a reply and attaches the id, name and position the caller supplies. Both use
 * parseEpisodes. errorResponseParse wraps a failed reply without parsing it.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.episodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.Episode;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.SeasonData;

public class SeasonParser {

    /**
     * Keys are season ids in array order. A duplicate id replaces the earlier value but keeps the
     * earlier position in iteration order. A missing field throws JSONException to the caller,
     * unlike in parseSeasonToObject. Each season's index i becomes its episodes' season position,
     * and no position is set on the SeasonData itself.
     */
    public Map<Long, SeasonData> parseSeasonsToMap(JSONArray seasonsArray) throws JSONException {
        Map<Long, SeasonData> seasonsDataMap = new LinkedHashMap<>();

        for (int i = 0; i < seasonsArray.length(); i++) {
            JSONObject object = seasonsArray.getJSONObject(i);
            long id = object.getLong("id");
            SeasonData season = new SeasonData.Builder()
                    .setId(id)
                    .setSeasonName(object.getString("title"))
                    .setEpisodeList(parseEpisodes(object.getJSONArray("episode_list"), i))
                    .setSuccess(true)
                    .build();
            seasonsDataMap.put(id, season);
        }
        return seasonsDataMap;
    }

    /**
     * Expects a JSON object whose "data" array holds the episodes. A malformed body or a missing
     * field returns a SeasonData with success false and the parse message instead of throwing.
     */
    public SeasonData parseSeasonToObject(String response, long seasonId, String seasonName, int seasonPosition) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            return new SeasonData.Builder()
                    .setId(seasonId)
                    .setSeasonPosition(seasonPosition)
                    .setSeasonName(seasonName)
                    .setEpisodeList(parseEpisodes(jsonResponse.getJSONArray("data"), seasonPosition))
                    .setSuccess(true)
                    .build();
        } catch (JSONException e) {
            return new SeasonData.Builder()
                    .setSuccess(false)
                    .setErrorMessage("error parse response: \n" + e.getMessage())
                    .build();
        }
    }

    /**
     * Each Episode takes its array index as its position, so three items get positions 0, 1 and 2.
     * The id, duration, title and image fields are all required, and a single missing one throws
     * and discards the whole list.
     */
    private List<Episode> parseEpisodes(JSONArray episodesArray, int seasonPosition) throws JSONException {
        List<Episode> outputList = new ArrayList<>();

        for (int i = 0; i < episodesArray.length(); i++) {
            Episode episode = new Episode();
            JSONObject object = episodesArray.getJSONObject(i);
            episode.setPosition(i);
            episode.setId(object.getLong("id"));
            episode.setSeasonPosition(seasonPosition);
            episode.setDuration(object.getLong("duration"));
            episode.setEpisodeName(object.getString("title"));
            episode.setFullImageUrl(object.getString("image"));
            outputList.add(episode);
        }
        return outputList;
    }

    /**
     * Does no parsing: the raw body text becomes the error message, next to the HTTP status.
     */
    public SeasonData errorResponseParse(String textError, int statusCode) {
        return new SeasonData.Builder()
                .setSuccess(false)
                .setErrorMessage(textError)
                .setStatusCode(statusCode)
                .build();
    }
}
