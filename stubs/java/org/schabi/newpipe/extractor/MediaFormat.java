/*
 * Stand-in for the NewPipe Extractor library: only the members this app calls, talking to the
 * video site at the system property "videosite.url" (default http://localhost:8080/).
 */
package org.schabi.newpipe.extractor;

/** Audio formats the site offers. */
public enum MediaFormat {
    /**
     * Only two constants here; NewPipe's MediaFormat has more.
     */
    M4A,
    WEBMA
}
