/*
 * Posts a stream request for a foreign id and a service id, sending the subscription pack as a
 * form field and the token as a header, and delivers StreamData through the callback. Any HTTP
 * response that is read without an exception goes to successLoadStream, successful or not, and the
 * success flag inside StreamData tells them apart. Only network failures and thrown exceptions
 * reach errorLoadStream. cancelRequestStream sets a flag and cancels by tag, so the failure that
 * follows a cancellation is not reported.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.network.streamRequest;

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

public class StreamRequest {
    private final StreamRequestCallBack streamRequestCallBack;
    /**
     * Set by cancelRequestStream and cleared by the next onFailure, which then returns without
     * calling the callback.
     */
    private boolean isCancelRequest = false;
    /**
     * The same tag is attached to the request and passed to cancelRequest, which is how the cancel
     * call finds this request.
     */
    private final String STREAM_REQUEST_TAG = "streamRequest";

    public StreamRequest(StreamRequestCallBack streamRequestCallBack) {
        this.streamRequestCallBack = streamRequestCallBack;
    }

    public void requestStream(long foreignId, long serviceId, JSONArray subPack, String token) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(SubsPack.subPackName, subPack.toString());
        // Both ids are longs, so plain concatenation gives a valid query string with no encoding.
        Request request = new Request.Builder()
                .url(HttpRequest.URL_MEGOGO_STREAM
                        + "?" + "foreign_id" + "=" + foreignId
                        + "&" + "service_id" + "=" + serviceId)
                .addHeader("User-Agent", HttpRequest.getInstance().getUserAgent().toString())
                .addHeader("X-Token", token)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(formBuilder.build())
                .tag(STREAM_REQUEST_TAG)
                .build();
        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isCancelRequest) {
                    isCancelRequest = false;
                    return;
                }
                streamRequestCallBack.errorLoadStream(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if ((response.body() != null) && (response.isSuccessful())) {
                        streamRequestCallBack.successLoadStream(
                                new StreamParser().parse(response.body().string(), response.code()));
                    } else {
                        // A non-success status still reaches successLoadStream, with success false
                        // and the body text as the message. A null body throws here inside the try
                        // and ends in errorLoadStream.
                        streamRequestCallBack.successLoadStream(
                                new StreamParser().errorResponseParse(response.body().string(), response.code()));
                    }
                } catch (Exception e) {
                    streamRequestCallBack.errorLoadStream("MStr unknown: " + e.getLocalizedMessage());
                }
            }
        });
    }

    public void cancelRequestStream() {
        isCancelRequest = true;
        OkHttpClientWrapper.getInstance().cancelRequest(STREAM_REQUEST_TAG);
    }
}
