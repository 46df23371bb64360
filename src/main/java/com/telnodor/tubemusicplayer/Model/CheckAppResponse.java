/*
 * Holds the app-check reply decoded by Gson: alert text, two API links, an app link, status and
 * version numbers, an optional custom ad and an error flag.
 */
package com.telnodor.tubemusicplayer.Model;

import com.google.gson.annotations.SerializedName;

public class CheckAppResponse {
    @SerializedName("alertMessage")
    public String alertMessage;
    @SerializedName("alertTitle")
    public String alertTitle;
    @SerializedName("APILink1")
    public String APILink1;
    @SerializedName("APILink2")
    public String APILink2;
    @SerializedName("appLink")
    public String appLink;
    /**
     * appStatus and appVersion are boxed Integers, so an absent key gives null and must be checked
     * before comparing as int.
     */
    @SerializedName("appStatus")
    public Integer appStatus;
    @SerializedName("appVersion")
    public Integer appVersion;
    @SerializedName("customAd")
    public Boolean customAd;
    @SerializedName("customAdDesc")
    public String customAdDesc;
    @SerializedName("customAdImage")
    public String customAdImage;
    @SerializedName("customAdLink")
    public String customAdLink;
    @SerializedName("customAdTitle")
    public String customAdTitle;
    @SerializedName("error")
    public Boolean error;

}
