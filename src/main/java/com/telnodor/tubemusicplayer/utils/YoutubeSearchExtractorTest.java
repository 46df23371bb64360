/*
 * Prepares a NewPipe YouTube video search. setUp creates the shared DownloaderImpl only if none
 * exists yet and initializes NewPipe with it and the default localization and country. It then
 * builds a search extractor for the query, limited to "videos", and fetches its first page.
 */
package com.telnodor.tubemusicplayer.utils;

import java.util.Collections;

import okhttp3.OkHttpClient;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.search.SearchExtractor;

public class YoutubeSearchExtractorTest {

    public static class Videos extends DefaultSearchExtractorTest {

        public static SearchExtractor extractor;

        public static void setUp(String query) throws Exception {
            // Reuse the shared downloader if one was already created
            if (DownloaderImpl.instance == null) {
                DownloaderImpl.instance = new DownloaderImpl(new OkHttpClient.Builder());
            }
            NewPipe.init(DownloaderImpl.instance, Localization.DEFAULT, ContentCountry.DEFAULT);
            // The extractor is assigned before fetchPage runs, so it stays set even if the fetch
            // throws.
            extractor = ServiceList.YouTube.getSearchExtractor(query, Collections.singletonList("videos"), "");
            extractor.fetchPage();
        }
    }
}
