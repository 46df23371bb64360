/*
 * Stand-in for the NewPipe Extractor library: only the members this app calls, talking to the
 * video site at the system property "videosite.url" (default http://localhost:8080/).
 */
package org.schabi.newpipe.extractor.downloader;

import java.util.Map;

/** An HTTP request: method, url, headers and an optional body. */
public final class Request {
    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final byte[] body;

    public Request(String method, String url, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public String method() {
        return method;
    }

    public String url() {
        return url;
    }

    public Map<String, String> headers() {
        return headers;
    }

    /** The bytes to send, or null for none. */
    public byte[] body() {
        return body;
    }
}
