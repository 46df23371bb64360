/*
 * Stand-in for the NewPipe Extractor library: only the members this app calls, talking to the
 * video site at the system property "videosite.url" (default http://localhost:8080/).
 */
package org.schabi.newpipe.extractor.localization;

/** Language setting passed to NewPipe.init; the site has only the default one. */
public final class Localization {
    public static final Localization DEFAULT = new Localization();

    private Localization() {
    }
}
