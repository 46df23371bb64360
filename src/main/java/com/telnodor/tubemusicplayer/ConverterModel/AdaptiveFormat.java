/*
 * Holds one stream entry from a JSON response, mapped by Gson through the SerializedName keys;
 * every field except fps is a String, so numeric-looking values arrive as text and callers must
 * parse them.
 */
package com.telnodor.tubemusicplayer.ConverterModel;

import com.google.gson.annotations.SerializedName;

public class AdaptiveFormat {

    @SerializedName("index")
    public String index;
    @SerializedName("bitrate")
    public String bitrate;
    @SerializedName("init")
    public String init;
    @SerializedName("url")
    public String url;
    @SerializedName("itag")
    public String itag;
    @SerializedName("type")
    public String type;
    @SerializedName("clen")
    public String clen;
    @SerializedName("lmt")
    public String lmt;
    @SerializedName("projectionType")
    public String projectionType;
    /**
     * Boxed Integer, so a missing or null fps key leaves null rather than zero.
     */
    @SerializedName("fps")
    public Integer fps;
    @SerializedName("container")
    public String container;
    @SerializedName("encoding")
    public String encoding;
    @SerializedName("resolution")
    public String resolution;
    @SerializedName("qualityLabel")
    public String qualityLabel;

}
