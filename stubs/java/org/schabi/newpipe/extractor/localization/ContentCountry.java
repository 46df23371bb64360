/*
 * Stand-in for the NewPipe Extractor library: only the members this app calls, talking to the
 * video site at the system property "videosite.url" (default http://localhost:8080/).
 */
package org.schabi.newpipe.extractor.localization;

/** Country setting passed to NewPipe.init; the site has only the default one. */
public final class ContentCountry {
    public static final ContentCountry DEFAULT = new ContentCountry();

    private ContentCountry() {
    }
}
