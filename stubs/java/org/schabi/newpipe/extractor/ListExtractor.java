/*
 * Stand-in for the NewPipe Extractor library: only the members this app calls, talking to the
 * video site at the system property "videosite.url" (default http://localhost:8080/).
 */
package org.schabi.newpipe.extractor;

import java.io.IOException;
import java.util.List;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

/** An extractor whose page is a list of items. */
public abstract class ListExtractor<R extends InfoItem> extends Extractor {

    protected ListExtractor(String url) {
        super(url);
    }

    public abstract InfoItemsPage<R> getInitialPage() throws IOException, ExtractionException;

    /** One page of items. */
    public static class InfoItemsPage<T extends InfoItem> {
        private final List<T> items;

        public InfoItemsPage(List<T> items) {
            this.items = items;
        }

        public List<T> getItems() {
            return items;
        }
    }
}
