/*
 * Stand-in for the NewPipe Extractor library: only the members this app calls, talking to the
 * video site at the system property "videosite.url" (default http://localhost:8080/).
 */
package org.schabi.newpipe.extractor;

import java.io.IOException;

import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

/** Fetches one page of the site and reads what it needs from it. */
public abstract class Extractor {
    private final String url;

    protected Extractor(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Downloads the page through NewPipe's downloader and parses it. */
    public void fetchPage() throws IOException, ExtractionException {
        // Refetches on every call, unlike NewPipe, which fetches a page only once.
        if (NewPipe.getDownloader() == null) {
            throw new ExtractionException("NewPipe.init was not called");
        }
        Response response = NewPipe.getDownloader().get(url);
        if (response.code() != 200) {
            throw new ExtractionException("HTTP " + response.code() + " " + response.message() + " for " + url);
        }
        onPageFetched(response.body());
    }

    protected abstract void onPageFetched(String body) throws ExtractionException;
}
