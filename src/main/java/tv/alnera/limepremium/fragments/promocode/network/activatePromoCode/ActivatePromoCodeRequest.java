/*
 * Posts an email and a promo code as a form to the activation endpoint and reports the result
 * through ActivatePromoCodeCallback. The call is enqueued on the shared OkHttp client, so the
 * callback runs on an OkHttp background thread, not the main thread. Each outcome reaches exactly
 * one callback method: the success method only when the parsed body says success, otherwise the
 * error method with a message and a code.
 */
package tv.alnera.limepremium.fragments.promocode.network.activatePromoCode;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;

public class ActivatePromoCodeRequest {

    private final ActivatePromoCodeCallback activatePromoCodeCallback;

    public ActivatePromoCodeRequest(ActivatePromoCodeCallback activatePromoCodeCallback) {
        this.activatePromoCodeCallback = activatePromoCodeCallback;
    }

    public void request(final String email, final String promoCodeText) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("email", email);
        formBodyBuilder.add("code", promoCodeText);

        // FORCE_NETWORK bypasses any HTTP cache, so each activation reaches the server.
        Request request = new Request.Builder().url(HttpRequest.ACTIVATE_PROMO_CODE)
                                               .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                                               .cacheControl(CacheControl.FORCE_NETWORK)
                                               .post(formBodyBuilder.build())
                                               .build();

        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure, where no response arrives, reports a fixed message with code
                // 999.
                activatePromoCodeCallback.onErrorLoadPromoCode("Ошибка загрузки", 999);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    try {
                        ActivatePromoCodeParser activatePromoCodeParser = new ActivatePromoCodeParser();
                        // The body is parsed whatever the HTTP status, so a non-2xx reply with
                        // valid JSON is judged by its success flag.
                        ActivatePromoCodeData activatePromoCodeData = activatePromoCodeParser.parse(response.body().string());

                        if (activatePromoCodeData.isSuccess()) {
                            activatePromoCodeCallback.onSuccessActivatePromoCode(activatePromoCodeData);
                        } else {
                            // A well-formed reply with success false passes the server's message
                            // on with code 888.
                            activatePromoCodeCallback.onErrorLoadPromoCode(activatePromoCodeData.getMessage(), 888);
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON reports the parser's message with the HTTP status code.
                        activatePromoCodeCallback.onErrorLoadPromoCode(e.getLocalizedMessage(), response.code());
                    }
                } else {
                    activatePromoCodeCallback.onErrorLoadPromoCode("Ошибка загрузки", response.code());
                }

            }
        });
    }
}
