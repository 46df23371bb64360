/*
 * Stand-in for the NewPipe Extractor library: only the members this app calls, talking to the
 * video site at the system property "videosite.url" (default http://localhost:8080/).
 */
package org.schabi.newpipe.extractor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamExtractor;

/** Hands out extractors for the video site. */
public class StreamingService {

    /** Base address of the site, always ending in "/". */
    public static String siteUrl() {
        String url = System.getProperty("videosite.url", "http://localhost:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    /** The site lists only videos in its own order, so the filters do not change the request. */
    public SearchExtractor getSearchExtractor(String query, List<String> contentFilters, String sortFilter) {
        try {
            return new SearchExtractor(siteUrl() + "results?search_query=" + URLEncoder.encode(query, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public StreamExtractor getStreamExtractor(String url) {
        return new StreamExtractor(url);
    }
}
