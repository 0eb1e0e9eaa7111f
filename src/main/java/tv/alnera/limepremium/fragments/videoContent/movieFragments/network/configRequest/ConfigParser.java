/*
 * Turns the config response body into a ConfigData holding lookup maps for categories, genres,
 * member types, country filters and extra attributes, all read from the top-level "data" object.
 * Every private helper throws JSONException on a missing key or wrong type, and parse catches it
 * and returns a failed ConfigData instead, so one bad entry discards the whole config.
 * errorResponseParse builds the same failed shape from a message the caller supplies. Each map is
 * keyed by the entry's id or type, so a repeated key keeps only the last entry read.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.configRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.Category;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.ConfigData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.Country;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.ExtAttribute;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.config.data.Genre;

public class ConfigParser {

    /**
     * Returns success only when all five arrays parse; codeResponse is copied into the result
     * whether parsing succeeds or fails.
     */
    public ConfigData parse(String jsonData, int codeResponse) {
        try {
            JSONObject response = new JSONObject(jsonData);
            JSONObject data = response.getJSONObject("data");
            return new ConfigData.Builder()
                    .setCategoryMap(parseCategory(data.getJSONArray("categories")))
                    .setGenresMap(parseGenres(data.getJSONArray("genres")))
                    .setMemberTypesMap(parseMemberTypes(data.getJSONArray("member_types")))
                    .setCountriesMap(parseCountries(data.getJSONArray("video_country_filters")))
                    .setExtAttribute(parseExtAttribute(data.getJSONArray("ext_attributes")))
                    .setSuccess(true)
                    .setStatusCode(codeResponse)
                    .build();
        } catch (JSONException e) {
            // The exception text is appended after a fixed prefix and a newline, so callers can
            // show or log the cause.
            return new ConfigData.Builder()
                    .setSuccess(false)
                    .setStatusCode(codeResponse)
                    .setErrorMessage("error parse response: \n" + e.getMessage())
                    .build();
        }
    }

    /**
     * Used for non-success HTTP replies; no JSON is read, so errorMess is stored exactly as given.
     */
    public ConfigData errorResponseParse(String errorMess, int codeResponse) {
        return new ConfigData.Builder()
                .setSuccess(false)
                .setErrorMessage(errorMess)
                .setStatusCode(codeResponse)
                .build();
    }

    private Map<Long, Category> parseCategory(JSONArray jsonArray) throws JSONException {
        // A LinkedHashMap keeps categories in the order the server listed them, which callers
        // iterating the map, such as when building pages, will see. The other maps are plain
        // HashMaps with no order.
        Map<Long, Category> categoryMap = new LinkedHashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject categoryObject = jsonArray.getJSONObject(i);
            Long categoryId = categoryObject.getLong("id");
            Category category = new Category();
            category.setId(categoryId);
            category.setTitle(categoryObject.getString("title"));
            category.setPath(categoryObject.getString("path"));
            // Each category carries only genre ids; the matching names come from the separate
            // genre map built by parseGenres.
            category.setGenres(parseGenresIds(categoryObject.getJSONArray("genres")));
            categoryMap.put(categoryId, category);
        }
        return categoryMap;
    }

    private Map<Long, Genre> parseGenres(JSONArray jsonArray) throws JSONException {
        Map<Long, Genre> genreMap = new HashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject genreObject = jsonArray.getJSONObject(i);
            // The id is read with getInt and widened to long so it matches the Long keys used by
            // the other maps.
            long genreId = genreObject.getInt("id");
            Genre genre = new Genre();
            genre.setId(genreId);
            genre.setPath(genreObject.getString("path"));
            genre.setGenreName(genreObject.getString("title"));
            genreMap.put(genreId, genre);
        }
        return genreMap;
    }

    /**
     * Maps each member type code to its display title, for example "type":"actor","title":"Actors"
     * gives actor -> Actors.
     */
    private Map<String, String> parseMemberTypes(JSONArray jsonArray) throws JSONException {
        Map<String, String> memberTypeMap = new HashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject memberTypeObject = jsonArray.getJSONObject(i);
            memberTypeMap.put(
                    memberTypeObject.getString("type"),
                    memberTypeObject.getString("title")
            );
        }
        return memberTypeMap;
    }

    private Map<Long, Country> parseCountries(JSONArray jsonArray) throws JSONException {
        Map<Long, Country> countryMap = new HashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject countryObject = jsonArray.getJSONObject(i);
            Country country = new Country();
            long countryId = countryObject.getLong("id");
            country.setCountryId(countryId);
            country.setCountryName(countryObject.getString("title"));
            country.setCountryCode(countryObject.getString("code"));
            countryMap.put(countryId, country);
        }
        return countryMap;
    }

    /**
     * An empty "genres" array yields an empty list, not null.
     */
    private List<Integer> parseGenresIds(JSONArray jsonArray) throws JSONException {
        List<Integer> genresIdList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            genresIdList.add(jsonArray.getInt(i));
        }
        return genresIdList;
    }

    /**
     * Only the id and title are read from each attribute; any other fields are ignored.
     */
    private Map<Long, ExtAttribute> parseExtAttribute(JSONArray jsonArray) throws JSONException {
        Map<Long, ExtAttribute> extAttributeMap = new HashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject member = jsonArray.getJSONObject(i);
            ExtAttribute extAttribute = new ExtAttribute();
            long attributeId = member.getLong("id");
            extAttribute.setAttributeId(attributeId);
            extAttribute.setAttributeName(member.getString("title"));
            extAttributeMap.put(attributeId, extAttribute);
        }
        return extAttributeMap;
    }
}
