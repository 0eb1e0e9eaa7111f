/*
 * Declares three Retrofit GET endpoints for EPG data, each returning the raw response body. Method
 * parameters map to query names that differ from their Java names: timestamp is sent as msk,
 * region as tz, and isMorning as region. The paths are relative, so they resolve against whatever
 * base URL the Retrofit instance was built with.
 */
package tv.alnera.epg.networking;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface IEpgApi {

    @GET("all")
    Call<ResponseBody> getEpgListAllChannels(@Query("msk") final int timestamp,
                                             @Query("tz") final int region,
                                             @Query("region") final int isMorning,
                                             @Header("User-Agent") final String userAgent);

    @GET("get-epg")
    Call<ResponseBody> getEpgListForChannelID(@Query("id") final long channelId,
                                              @Query("msk") final int timestamp,
                                              @Query("tz") final int region,
                                              @Query("region") final int isMorning,
                                              @Header("User-Agent") final String userAgent);

    @GET("get-epg-description")
    Call<ResponseBody> getEpgDescription(@Query("id") final long epgId,
                                         @Header("User-Agent") final String userAgent);
}
