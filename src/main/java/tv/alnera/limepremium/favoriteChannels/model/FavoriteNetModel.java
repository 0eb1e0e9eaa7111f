/*
 * Syncs favorites with the server by sending JSON arrays of {"act", "id"} objects through
 * DataUtils.checkFavConnect. Each public method builds one payload. Add, remove, reorder and
 * bulk-add requests resend on failure, while loading reports its result through CallBackLoadFav.
 */
package tv.alnera.limepremium.favoriteChannels.model;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.DataUtils;

public class FavoriteNetModel {
    /**
     * Passed to DataUtils on every request.
     */
    Context context;

    public FavoriteNetModel(Context context) {
        this.context = context;
    }

    public void addFav(long id) {
        String json = generateJsonArrayFav(id, Action.ADD);
        connect(json);
    }

    public void removeFav(long id) {
        String json = generateJsonArrayFav(id, Action.REMOVE);
        connect(json);
    }

    public void recreateFavs(List<Long> newListFavs) {
        String json = rewriteFavs(newListFavs);
        connect(json);
    }

    public void sendFavsToServer(List<Long> listFavs) {
        String json = additionFavs(listFavs);
        connect(json);
    }

    public void loadAllFavsFromServer(final CallBackLoadFav callBackLoadFav) {
        String json = createEmptyJsonArray();
        connect(json, callBackLoadFav);
    }

    /**
     * On a failed result the same json is sent again, repeating until a success arrives; the
     * returned list is ignored.
     */
    private void connect(String json) {
        DataUtils.checkFavConnect(context, json, (success, listFavs) -> {
            if (!success) {
                connect(json);
            }
        });
    }

    private void connect(String json, final CallBackLoadFav callBackLoadFav) {
        DataUtils.checkFavConnect(context, json, (success, listFavs) -> {
            // A null list counts as an error even when success is true.
            if (success && listFavs != null) {
                callBackLoadFav.onSuccessLoadFavs(listFavs);
            } else {
                callBackLoadFav.onErrorLoadFavs();
            }
        });
    }

    /**
     * For example, id 42 with ADD gives [{"act":"add","id":42}].
     */
    private String generateJsonArrayFav(long id, Action action) {
        JSONArray mainArray = new JSONArray();
        try {
            mainArray.put(createJsonObject(id, action.actionName));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return mainArray.toString();
    }

    /**
     * For [5, 3] the payload is remove 5, remove 3, add 5, add 3, so the server ends with those
     * ids added in list order.
     */
    private String rewriteFavs(List<Long> newListFavs) {
        JSONArray mainArray = new JSONArray();
        try {
            for (Long id: newListFavs) {
                mainArray.put(createJsonObject(id, Action.REMOVE.actionName));
            }
            for (Long id: newListFavs) {
                mainArray.put(createJsonObject(id, Action.ADD.actionName));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return mainArray.toString();
    }

    private String additionFavs(List<Long> listFavs) {
        JSONArray mainArray = new JSONArray();
        try {
            for (Long id : listFavs) {
                mainArray.put(createJsonObject(id, Action.ADD.actionName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainArray.toString();
    }

    /**
     * Produces [{}], an array holding one empty object, used to request the full favorites list.
     */
    private String createEmptyJsonArray() {
        JSONArray array = new JSONArray();
        array.put(new JSONObject());
        return array.toString();
    }

    private JSONObject createJsonObject(long id, String action) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("act",  action);
        object.put("id", id);
        return object;
    }

    public interface CallBackLoadFav {
        void onSuccessLoadFavs(List<Long> listFavs);
        void onErrorLoadFavs();
    }

    /**
     * Maps each action to the literal string placed under "act".
     */
    private enum Action {
        ADD ("add"),
        REMOVE ("remove");

        final private String actionName;

        Action(String actionName) {
            this.actionName = actionName;
        }
    }
}
