/*
 * Posts a list of subscription plans together with a user token, and passes the parsed payload or
 * an error text to a PayloadRequestCallBack. Only a 2xx reply with a body gets parsed, by
 * PayloadParser. Transport failures and non-2xx replies reach errorLoadPayload. A reply that fails
 * JSON parsing still arrives through successLoadPayload, as a PayloadData marked failed.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.payloadMegogo;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.limepremium.billing.SubsPack;

public class PayloadRequest {

    private final PayloadRequestCallBack payloadRequestCallBack;

    public PayloadRequest(PayloadRequestCallBack payloadRequestCallBack) {
        this.payloadRequestCallBack = payloadRequestCallBack;
    }

    public void requestPayload(JSONArray plans, String token) {
        FormBody.Builder builder = new FormBody.Builder();
        // The whole plans array travels as one form value, its compact JSON text, under the field
        // name taken from SubsPack.
        builder.add(SubsPack.subPackName, plans.toString());

        // The token goes in the X-Token header. The request has no tag, so no cancel by tag can
        // reach it.
        Request request = new Request.Builder()
                .url(HttpRequest.URL_MEGOGO_PAYLOAD)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .addHeader("X-Token", token)
                .addHeader("DEBUG", "7945851")
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(builder.build())
                .build();

        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                payloadRequestCallBack.errorLoadPayload(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() != null && response.isSuccessful()) {
                    try {
                        payloadRequestCallBack.successLoadPayload(new PayloadParser().parse(response.body().string()));
                    } catch (Exception e) {
                        // Only failures while reading the body end here, because PayloadParser
                        // catches JSON errors itself.
                        payloadRequestCallBack.errorLoadPayload("Payload " + "unknown: " + e.getLocalizedMessage());
                    }
                } else {
                    // The body is closed here because this path never reads it; in the success
                    // branch, string() reads it and closes it.
                    if (response.body() != null) response.body().close();
                    payloadRequestCallBack.errorLoadPayload("response is not success");
                }
            }
        });
    }

}
