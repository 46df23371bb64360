/*
 * Stand-in for the NewPipe Extractor library: only the members this app calls, talking to the
 * video site at the system property "videosite.url" (default http://localhost:8080/).
 */
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

/** Transport the extractors use; the app supplies the implementation. */
public abstract class Downloader {

    public Response get(String url) throws IOException {
        return execute(new Request(url));
    }

    /** Runs the request; throws IOException when no answer arrives. */
    public abstract Response execute(Request request) throws IOException;
}
