/*
 * Stand-in for the NewPipe Extractor library: only the members this app calls, talking to the
 * video site at the system property "videosite.url" (default http://localhost:8080/).
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

/** Holds the downloader every extractor fetches through. */
public final class NewPipe {
    private static Downloader downloader;

    private NewPipe() {
    }

    /** The localization and country are accepted for the callers; the site has only one. */
    public static void init(Downloader d, Localization localization, ContentCountry country) {
        // Drops localization and country, which NewPipe keeps.
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }
}
