/*
 * Maps a JSON description of one video into public fields for Gson, with each SerializedName
 * matching its JSON key; only adaptiveFormats has a typed element class, AdaptiveFormat, while the
 * other lists take raw Object elements that Gson fills with generic maps, lists and primitives.
 */
package com.telnodor.tubemusicplayer.ConverterModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LinkConverter {

    @SerializedName("title")
    public String title;
    @SerializedName("videoId")
    public String videoId;
    /**
     * The explicit null initializer matches the default, so when the key is absent the list stays
     * null, not empty, and callers must null-check before iterating.
     */
    @SerializedName("videoThumbnails")
    public List<Object> videoThumbnails = null;
    @SerializedName("storyboards")
    public List<Object> storyboards = null;
    @SerializedName("description")
    public String description;
    @SerializedName("descriptionHtml")
    public String descriptionHtml;
    @SerializedName("keywords")
    public List<String> keywords = null;
    @SerializedName("genre")
    public String genre;
    @SerializedName("genreUrl")
    public String genreUrl;
    @SerializedName("author")
    public String author;
    @SerializedName("authorId")
    public String authorId;
    @SerializedName("authorUrl")
    public String authorUrl;
    @SerializedName("authorThumbnails")
    public List<Object> authorThumbnails = null;
    @SerializedName("subCountText")
    public String subCountText;
    /**
     * Numeric and flag fields use boxed types, so a missing key yields null and unboxing it would
     * throw a NullPointerException.
     */
    @SerializedName("lengthSeconds")
    public Integer lengthSeconds;
    @SerializedName("allowRatings")
    public Boolean allowRatings;
    @SerializedName("rating")
    public Double rating;
    @SerializedName("isListed")
    public Boolean isListed;
    @SerializedName("liveNow")
    public Boolean liveNow;
    @SerializedName("isUpcoming")
    public Boolean isUpcoming;
    @SerializedName("dashUrl")
    public String dashUrl;
    @SerializedName("adaptiveFormats")
    public List<AdaptiveFormat> adaptiveFormats = null;
    @SerializedName("formatStreams")
    public List<Object> formatStreams = null;
    @SerializedName("captions")
    public List<Object> captions = null;
    @SerializedName("recommendedVideos")
    public List<Object> recommendedVideos = null;
    /**
     * viewCount is a Long while likeCount and dislikeCount are Integer, so a value beyond Integer
     * range in those two makes Gson fail to parse.
     */
    @SerializedName("viewCount")
    public Long viewCount;
    @SerializedName("likeCount")
    public Integer likeCount;
    @SerializedName("dislikeCount")
    public Integer dislikeCount;
    @SerializedName("paid")
    public Boolean paid;
    @SerializedName("premium")
    public Boolean premium;
    @SerializedName("isFamilyFriendly")
    public Boolean isFamilyFriendly;
    @SerializedName("allowedRegions")
    public List<String> allowedRegions = null;
    @SerializedName("published")
    public Integer published;
    @SerializedName("publishedText")
    public String publishedText;
    @SerializedName("type")
    public String type;


}
