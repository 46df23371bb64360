/*
 * Declares a Retrofit service that POSTs appId as a form field to checkApp.php and parses the
 * reply as CheckAppResponse; its static holder starts out null.
 */
package com.telnodor.tubemusicplayer;

import com.telnodor.tubemusicplayer.Model.CheckAppResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApplicationAPI {
    public static ApplicationService applicationService = null;
    public static interface ApplicationService{
        @FormUrlEncoded
        @POST("checkApp.php")
        Call<CheckAppResponse> checkApp(@Field("appId") String appId);
    }
}
