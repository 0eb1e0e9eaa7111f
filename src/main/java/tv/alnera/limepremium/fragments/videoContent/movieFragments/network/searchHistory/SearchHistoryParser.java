package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.searchHistory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.searchHistory.SearchHistoryData;

public class SearchHistoryParser {

    /**
     * Expects {"data":["query", ...]}, the user's earlier search texts. A missing "data" array
     * throws JSONException, which the request reports as an error; an empty array gives an empty
     * history.
     */
    public SearchHistoryData parse(String response) throws JSONException {
        JSONArray textArray = new JSONObject(response).getJSONArray("data");
        List<String> textList = new ArrayList<>();
        for (int i = 0; i < textArray.length(); i++) {
            textList.add(textArray.getString(i));
        }
        return new SearchHistoryData.Builder()
                .setText(textList)
                .setSuccess(true)
                .build();
    }
}
