/*
 * Fetches EPG data through Retrofit and reports each outcome to one optional listener. Each make
 * overload builds a call from EpgAPI.getEpgInterface() and enqueues it. In the callback it either
 * parses the body and hands it on, or routes the problem to onError. The all-channels and
 * per-channel variants parse JSON and give it to an EpgQuery for saving before they report a
 * count; the description variant reports the raw body text. The listener is instance state that is
 * read when a callback fires, so it should be set before make is called; with none set, results
 * are dropped.
 */
package tv.alnera.epg.networking;

import android.util.Log;

import javax.annotation.Nonnull;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.alnera.epg.EpgAPI;
import tv.alnera.epg.core.EpgQuery;

public class EpgRequest {
    private final static String LOG_TAG = "lhd_epg";
    /**
     * May stay null; callOnSuccessCallback and callOnErrorCallback both check it, so a request
     * made with no listener completes silently.
     */
    private EpgRequestListener epgRequesListener;

    public EpgRequest() {
    }

    /**
     * Replaces any earlier listener. Callbacks read the field only when they fire, so a listener
     * set after make but before the response arrives still receives that response.
     */
    public void setEpgRequesListener(@Nonnull EpgRequestListener epgRequesListener) {
        this.epgRequesListener = epgRequesListener;
    }

    /**
     * get all epg from all channels
     * save it to realm
     */
    public void make(int timestamp, int region, int isMorning, String userAgent, final EpgQuery escEpgQuery) throws NullPointerException {
        // Nothing is sent until enqueue, and the method returns at once; every outcome, including
        // parse errors, reaches the caller only through the listener.
        Call<ResponseBody> call = EpgAPI.getEpgInterface().getEpgListAllChannels(timestamp, region, isMorning, userAgent);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e(LOG_TAG, call.request().url().toString());

                // Retrofit leaves body() null for non-2xx responses, so those are reported as an
                // error rather than parsed.
                if (response.body() != null) {
                    try {
                        String json = response.body().string();
                        Log.e(LOG_TAG, "all epg loaded");
                        // The whole response must be one JSON object. A parse failure, or a null
                        // escEpgQuery failing on the next call, lands in the catch and is reported
                        // through onError.
                        JSONObject object = new JSONObject(json);
                        escEpgQuery.saveToRealmAsync(object, null);
                        // Reports the number of top-level keys, not of programme entries: a body
                        // of {"5":[...],"7":[...]} gives onSuccess(2). This runs only after
                        // saveToRealmAsync has returned without throwing.
                        callOnSuccessCallback(object.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callOnErrorCallback(e);
                    }
                } else {
                    callOnErrorCallback(new Throwable("Response body is null"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport-level failures, such as a timeout or no connection, arrive here rather
                // than in onResponse.
                callOnErrorCallback(t);
            }
        });
    }

    /**
     * get all epg from all channels
     * save it to realm
     * @deprecated
     */
    @Deprecated
    public void make(int timestamp, int region, int isMorning, String userAgent) {
        Call<ResponseBody> call = EpgAPI.getEpgInterface().getEpgListAllChannels(timestamp, region, isMorning, userAgent);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e(LOG_TAG, call.request().url().toString());

                if (response.body() != null) {
                    try {
                        String json = response.body().string();
                        Log.e(LOG_TAG, "all epg loaded");
                        JSONObject object = new JSONObject(json);
                        // Same flow as the overload above, except that a fresh EpgQuery is created
                        // for each response to do the saving.
                        new EpgQuery().saveToRealmAsync(object, null);
                        callOnSuccessCallback(object.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callOnErrorCallback(e);
                    }
                } else {
                    callOnErrorCallback(new Throwable("Response body is null"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callOnErrorCallback(t);
            }
        });
    }

    /**
     * get separate epg from curtain channel
     */
    public void make(long channelId, int timestamp, int region, int isMorning, String userAgent, final EpgQuery escEpgQuery) {
        Call<ResponseBody> call = EpgAPI.getEpgInterface().getEpgListForChannelID(channelId, timestamp, region, isMorning, userAgent);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Unlike the all-channels variants, this path logs no URL on success.
                if (response.body() != null) {
                    try {
                        // The per-channel body must be a JSON array. The success payload is its
                        // element count, so an empty array reports 0.
                        JSONArray array = new JSONArray(response.body().string());
                        escEpgQuery.saveToRealmAsync(null, array);
                        callOnSuccessCallback(array.length());
                    } catch (Exception e) {
                        callOnErrorCallback(e);
                    }
                } else {
                    callOnErrorCallback(new Throwable("Response body is null"));
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Logs the channel id together with the failure message before forwarding the
                // error.
                Log.e(LOG_TAG, "channel " + channelId + " epg not loaded cause " + t.getLocalizedMessage());
                callOnErrorCallback(t);
            }
        });
    }

    /**
     * get separate epg from curtain channel
     * save it to realm
     * @deprecated
     */
    @Deprecated
    public void make(long channelId, int timestamp, int region, int isMorning, String userAgent) {
        Call<ResponseBody> call = EpgAPI.getEpgInterface().getEpgListForChannelID(channelId, timestamp, region, isMorning, userAgent);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONArray array = new JSONArray(response.body().string());
                        // Differs from the overload above only in creating its own EpgQuery for
                        // each response.
                        new EpgQuery().saveToRealmAsync(null, array);
                        callOnSuccessCallback(array.length());
                    } catch (Exception e) {
                        callOnErrorCallback(e);
                    }
                } else {
                    callOnErrorCallback(new Throwable("Response body is null"));
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(LOG_TAG, "channel " + channelId + " epg not loaded cause " + t.getLocalizedMessage());
                callOnErrorCallback(t);
            }
        });
    }

    /**
     * get description of curtain epg item
     */
     public void make(long epgId, String userAgent) {
         Call<ResponseBody> call = EpgAPI.getEpgInterface().getEpgDescription(epgId, userAgent);
         call.enqueue(new Callback<ResponseBody>() {
             @Override
             public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                 if (response.body() != null) {
                     try {
                         // The body is read only when a listener is set. The success payload is
                         // the raw response text as a String, not parsed JSON.
                         if (epgRequesListener != null) {
                             callOnSuccessCallback(response.body().string());
                         }
                     } catch (Exception e) {
                         callOnErrorCallback(e);
                     }
                 } else {
                     callOnErrorCallback(new Throwable("Response body is null"));
                 }

             }

             @Override
             public void onFailure(Call<ResponseBody> call, Throwable t) {
                 callOnErrorCallback(t);
             }
         });
     }

    /**
     * Because the listener may be null, every outcome path goes through these two helpers instead
     * of calling the listener directly.
     */
    private void callOnSuccessCallback(Object successResponse) {
        if (epgRequesListener != null) {
            epgRequesListener.onSuccess(successResponse);
        }
    }

    private void callOnErrorCallback(Throwable throwable) {
        if (epgRequesListener != null) {
            epgRequesListener.onError(throwable);
        }
    }
}
