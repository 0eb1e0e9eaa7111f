/*
 * Converts playlist JSON into PlaylistData: a map of items keyed by foreign id, plus a total count
 * and the HTTP status. parse handles a whole reply, hands each item to parsePlayList, and that
 * method hands the three string arrays to small helpers. errorResponseParse wraps an error body
 * without parsing it. JSON errors don't throw; they return a PlaylistData marked failed that keeps
 * the status.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.playlistVod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;

public class PlaylistParser {

    /**
     * statusCode is only copied into the result. "total" is optional, and optInt gives 0 when it
     * is absent, while a missing "playlist" array fails the whole parse.
     */
    public PlaylistData parse(String response, int statusCode) {
        PlaylistData playlistData;

        try {
            JSONObject object = new JSONObject(response);
            playlistData = new PlaylistData.Builder()
                    .setPlaylist(parsePlayList(object.getJSONArray("playlist")))
                    .setSuccess(true)
                    .setTotal(object.optInt("total"))
                    .setStatusCode(statusCode)
                    .build();
        } catch (JSONException e) {
            playlistData = new PlaylistData.Builder()
                    .setSuccess(false)
                    .setStatusCode(statusCode)
                    .setErrorMessage("error parse response: \n" + e.getMessage())
                    .build();
        }
        return playlistData;
    }

    /**
     * Used for non-2xx replies: the body text is kept as the error message without any parsing.
     */
    public PlaylistData errorResponseParse(String textError, int statusCode) {
        return new PlaylistData.Builder()
                .setSuccess(false)
                .setErrorMessage(textError)
                .setStatusCode(statusCode)
                .build();
    }

    /**
     * Items are keyed by foreign_id in reply order, and a repeated foreign_id overwrites the
     * earlier item but keeps its position. service_id, duration_sec, age_limit and poster are read
     * with defaults. Every other field is required, and one missing field fails the whole page.
     */
    private Map<Long, PlaylistItem> parsePlayList(JSONArray playlistArray) throws JSONException {
        Map<Long, PlaylistItem> playlistMap = new LinkedHashMap<>();

        for (int i = 0; i < playlistArray.length(); i++) {
            JSONObject object = playlistArray.getJSONObject(i);
            long foreignId = object.getLong("foreign_id");
            PlaylistItem item = new PlaylistItem();
            item.setForeignId(foreignId);
            item.setFilmId(object.getLong("film_id"));
            item.setServiceId(object.optInt("service_id"));
            item.setTitle(object.getString("title"));
            item.setYear(object.getString("year"));
            item.setDurationSec(object.optLong("duration_sec"));
            item.setAgeLimit(object.optInt("age_limit"));
            item.setPosterUrl(object.optString("poster"));
            item.setPosterMid(object.getString("poster_mid"));
            item.setPosterThumbUrl(object.getString("poster_thumb"));
            item.setCategories(parseCategories(object.getJSONArray("categories")));
            item.setGenres(parseGenres(object.getJSONArray("genres")));
            item.setCountries(parseCountries(object.getJSONArray("countries")));
            item.setIsSerial(object.getBoolean("serial"));
            item.setExtAttribute(object.getLong("ext_attribute"));
            item.setType(object.getString("type"));
            playlistMap.put(foreignId, item);
        }
        return playlistMap;
    }

    private List<Long> parseCategories(JSONArray categoriesArray) throws JSONException {
        List<Long> categoriesList = new ArrayList<>();
        for (int i = 0; i < categoriesArray.length(); i++) {
            // Each category is read as a string and parsed with Long.valueOf. Text that isn't a
            // whole number throws NumberFormatException, which parse's JSONException catch does
            // not stop; in PlayListRequestMovie it ends in errorLoadPlaylist.
            categoriesList.add(Long.valueOf(categoriesArray.getString(i)));
        }
        return categoriesList;
    }

    private List<String> parseGenres(JSONArray genresArray) throws JSONException {
        List<String> genresList = new ArrayList<>();
        for (int i = 0; i < genresArray.length(); i++) {
            // Genres, like countries below, are kept as the strings given and in the same order.
            genresList.add(genresArray.getString(i));
        }
        return genresList;
    }

    private List<String> parseCountries(JSONArray countriesArray) throws JSONException {
        List<String> countriesList = new ArrayList<>();
        for (int i = 0; i < countriesArray.length(); i++) {
            countriesList.add(countriesArray.getString(i));
        }
        return countriesList;
    }
}
