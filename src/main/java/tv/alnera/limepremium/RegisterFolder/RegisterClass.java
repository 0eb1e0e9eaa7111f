/*
 * Sends account requests to the server with the shared OkHttp client and reports each outcome
 * through a small callback interface. Login, registration and password reset post a form, while
 * the output call sends a plain request that carries the stored token as a header. Every request
 * is enqueued, so callbacks arrive on OkHttp's background thread rather than the main thread. A
 * reply counts as success only when the HTTP status is 2xx and the JSON body has a true "success"
 * field; otherwise the server's "message" or null is passed back.
 */
package tv.alnera.limepremium.RegisterFolder;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.limepremium.Preferences.SharedPrefManager;

public class RegisterClass {

    /**
     * The literal "empty" is a sentinel: when login or password equals it, that field is left out
     * of the form instead of being sent. A null argument throws before any request is made.
     * Success passes the "token" string, and a server refusal passes its "message".
     */
    public static void connectLogin(final ConnectLoginCallback connectLoginCallback, String login, String password) {

        FormBody.Builder formBuilder = new FormBody.Builder();

        if(!login.equals("empty")) {
            formBuilder.add("email", login);
        }

        if(!password.equals("empty")) {
            formBuilder.add("password", password);
        }

        FormBody formBody = formBuilder.build();

        // FORCE_NETWORK makes OkHttp skip any cached response, so the credentials are always
        // checked by the server.
        Request request = new Request.Builder()
                .url(HttpRequest.URL_LOGIN)
                .post(formBody)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("User-Agent",HttpRequest.getInstance().getUserAgent().toString())
                .build();

        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {

            // Transport errors such as no connection or a timeout land here and are reported as
            // false with no value.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                connectLoginCallback.callback(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject object;
                if (response.isSuccessful()) {
                    try {
                        final ResponseBody body = response.body();
                        if (body == null) {
                            connectLoginCallback.callback(false, null);
                            return;
                        }

                        // string() reads the whole body and closes it, so only the non-2xx branch
                        // needs an explicit close.
                        object = new JSONObject(body.string());

                        // getBoolean and getString throw JSONException when the key is missing or
                        // has the wrong type, and the catch below turns that into (false, null).
                        // For example, {"success":true} without "token" ends as a failure.
                        if (object.getBoolean("success")) {
                            connectLoginCallback.callback(true, object.getString("token"));
                        } else {
                            connectLoginCallback.callback(false, object.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        connectLoginCallback.callback(false, null);
                    }

                } else {
                    // A non-2xx response is closed here so its connection is released before
                    // failure is reported.
                    response.close();
                    connectLoginCallback.callback(false, null);
                }
            }
        });
    }

    /**
     * Receives the login outcome: on success value is the token, otherwise it is the server
     * message or null.
     */
    public interface ConnectLoginCallback {
        void callback(boolean success, String value);
    }


    /**
     * Same flow as connectLogin but against the registration address, with a fixed confirmRules=1
     * field added after the credentials. Unlike login, this request sets no cache control.
     */
    public static void connectRegister(final ConnectRegisterCallback connectRegisterCallback, String login, String password) {

        final FormBody.Builder formBuilder = new FormBody.Builder();

        if(!login.equals("empty")) {
            formBuilder.add("email", login);
        }

        if(!password.equals("empty")) {
            formBuilder.add("password", password);
        }

        formBuilder.add("confirmRules", "1");

        FormBody formBody = formBuilder.build();

        final Request request = new Request.Builder()
                .url(HttpRequest.URL_REGISTER)
                .post(formBody)
                .addHeader("User-Agent",HttpRequest.getInstance().getUserAgent().toString())
                .build();

        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                connectRegisterCallback.callback(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject object;
                if (response.isSuccessful()) {

                    try {
                        final ResponseBody body = response.body();
                        if (body == null) {
                            connectRegisterCallback.callback(false, null);
                            return;
                        }

                        object = new JSONObject(body.string());

                        if (object.getBoolean("success")) {
                            // On success the server returns a token here too, so callers can treat
                            // a new registration like a login.
                            connectRegisterCallback.callback(true, object.getString("token"));
                        } else {
                            connectRegisterCallback.callback(false, object.getString("message"));
                        }

                    } catch (JSONException e) {
                        connectRegisterCallback.callback(false, null);
                    }

                } else {
                    response.close();
                    connectRegisterCallback.callback(false, null);
                }
            }
        });
    }

    public interface ConnectRegisterCallback {
        void callback(boolean success, String value);
    }


    /**
     * Posts a reset request for the given address, again leaving out the field when it equals
     * "empty". Success carries no value: the callback gets (true, null), so callers must not
     * expect a token.
     */
    public static void connectForget(final ConnectForgetCallback connectForgetrCallback, String email) {

        FormBody.Builder formBuilder = new FormBody.Builder();

        if(!email.equals("empty")) {
            formBuilder.add("email", email);
        }

        FormBody formBody = formBuilder.build();

        Request request = new Request.Builder()
                .url(HttpRequest.URL_FORGET)
                .post(formBody)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("User-Agent",HttpRequest.getInstance().getUserAgent().toString())
                .build();

        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                connectForgetrCallback.callback(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject object;
                if (response.isSuccessful()) {
                    try {
                        final ResponseBody body = response.body();
                        if (body == null) {
                            connectForgetrCallback.callback(false, null);
                            return;
                        }

                        object = new JSONObject(body.string());
                        // Logs the whole parsed reply under a debug tag before the success check.
                        Log.d("fgdsfgdfg","Успешно!" + object);
                        if (object.getBoolean("success")) {
                            connectForgetrCallback.callback(true, null);
                        } else {
                            Log.d("fgdsfgdfg","error");
                            connectForgetrCallback.callback(false, object.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        connectForgetrCallback.callback(false, null);
                    }

                } else {
                    response.close();
                    connectForgetrCallback.callback(false, null);
                }
            }
        });
    }

    public interface ConnectForgetCallback { void callback(boolean success, String value); }

    /**
     * Sends a request with no body, so OkHttp issues it as a GET, and reports only the server's
     * success flag. The token is read from preferences only when the user is logged in; otherwise
     * the literal string "null" is sent in X-Token.
     */
    public static void connectOutPut(final Context context, final ConnectOutputCallback connectOutputCallback) {

        String token = "null";

        if (SharedPrefManager.getInstance(context).isLoggedIn()) {
            token = SharedPrefManager.getInstance(context).getToken();
        }

        Request request = new Request.Builder()
                .url(HttpRequest.URL_OUTPUT)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .addHeader("X-Token", token)
                .build();

        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                connectOutputCallback.callback(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        final ResponseBody body = response.body();
                        if (body == null) {
                            connectOutputCallback.callback(false);
                            return;
                        }

                        JSONObject object = new JSONObject(body.string());

                        // A missing "success" key throws, and the catch below reports it as false.
                        connectOutputCallback.callback(object.getBoolean("success"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        connectOutputCallback.callback(false);
                    }

                } else {
                    response.close();
                    connectOutputCallback.callback(false);
                }
            }
        });

    }

    /**
     * Carries only a success flag; no token or message is passed back.
     */
    public interface ConnectOutputCallback {
        void callback(boolean success);
    }

}
