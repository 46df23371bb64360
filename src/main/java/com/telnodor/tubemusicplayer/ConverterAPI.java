/*
 * Retrofit service that GETs api/v1/videos/{videoId}, putting the id into the path without
 * encoding, and parses the reply as LinkConverter; ConvertFragment builds and caches the static
 * instance.
 */
package com.telnodor.tubemusicplayer;

import com.telnodor.tubemusicplayer.ConverterModel.LinkConverter;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class ConverterAPI {

    public static ConverterAPI.ApplicationService applicationService = null;
    public static interface ApplicationService{
        @GET("api/v1/videos/{videoId}")
        Call<LinkConverter> getLink(@Path(value = "videoId",encoded = true) String videoId);
    }
}
