/*
 * Retrofit service whose single call GETs its base URL with a format query and returns the body as
 * Object.
 */
package com.telnodor.tubemusicplayer;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class PublicIpAPI {
    public static ApplicationService applicationService = null;
    public interface ApplicationService{
        @GET(".")
        Call<Object> getPublicIp(@Query("format") String format);
    }
}
