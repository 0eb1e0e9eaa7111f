/*
 * Builds one GET to the promo-code check endpoint, carrying the shared user agent and the caller's
 * token, and queues it on the shared OkHttp client. The reply then goes to the callback: parsed
 * codes on a readable 2xx answer, otherwise a message and a code.
 */
package tv.alnera.limepremium.fragments.promocode.network.activePromoCodes;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;

/**
 * Asks for the user's active promo codes and reports the outcome only through the callback, from
 * an OkHttp thread.
 */
public class RequestActivePromoCodes {

    /**
     * Every request made through this object reports to this same callback.
     */
    private final ActivePromoCodesCallBack activePromoCodesCallBack;

    public RequestActivePromoCodes(ActivePromoCodesCallBack activePromoCodesCallBack) {
        this.activePromoCodesCallBack = activePromoCodesCallBack;
    }

    public void requestActivePromoCodes(String token) {
        // FORCE_NETWORK skips any cached copy, so the list reflects the server's current state.
        Request request = new Request.Builder()
                .url(HttpRequest.CHECK_PROMO_CODES)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .addHeader("X-Token", token)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported with code 999, as for activation.
                activePromoCodesCallBack.onErrorLoadActivePromoCodes("Ошибка загрузки", 999);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx replies and unreadable bodies are reported with the HTTP status code.
                if (response.body() != null && response.isSuccessful()) {
                    try {
                        // The body is read once here and handed straight to
                        // ParserActivePromoCodes.
                        activePromoCodesCallBack.onSuccessLoadActivePromoCodes(
                                new ParserActivePromoCodes().parse(response.body().string()));
                    } catch (JSONException e) {
                        // This answer had a 2xx status, so the error arrives with a code such as
                        // 200, not with an error status.
                        activePromoCodesCallBack.onErrorLoadActivePromoCodes(e.getLocalizedMessage(), response.code());
                    }
                } else {
                    // The body is not read on this path, so the response is closed here to free
                    // the connection, and its status code can still be read after the close.
                    response.close();
                    activePromoCodesCallBack.onErrorLoadActivePromoCodes("Ошибка загрузки", response.code());
                }
            }
        });
    }
}
