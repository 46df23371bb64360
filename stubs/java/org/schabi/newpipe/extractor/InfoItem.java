/*
 * Stand-in for the NewPipe Extractor library: only the members this app calls, talking to the
 * video site at the system property "videosite.url" (default http://localhost:8080/).
 */
package org.schabi.newpipe.extractor;

/** One entry of a list page: where it lives and what it is called. */
public class InfoItem {
    private final String url;
    private final String name;

    public InfoItem(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
