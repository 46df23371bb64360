/*
 * Pairs a result URL with its title, both set by the constructor and returned through getters.
 */
package com.telnodor.tubemusicplayer.Model;

public class SearchResult {
    public String url;
    public String title;

    public SearchResult(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
