/*
 * Stand-in for the NewPipe Extractor library: only the members this app calls, talking to the
 * video site at the system property "videosite.url" (default http://localhost:8080/).
 */
package org.schabi.newpipe.extractor.search;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

/** Reads the site's search results: a JSON array of {"url","name"}. */
public class SearchExtractor extends ListExtractor<InfoItem> {
    private List<InfoItem> items;

    public SearchExtractor(String url) {
        super(url);
    }

    @Override
    protected void onPageFetched(String body) throws ExtractionException {
        try {
            List<InfoItem> found = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(body).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                found.add(new InfoItem(o.get("url").getAsString(), o.get("name").getAsString()));
            }
            items = found;
        } catch (RuntimeException e) { // missing field or wrong JSON type
            throw new ExtractionException("Bad search answer from " + getUrl(), e);
        }
    }

    @Override
    public InfoItemsPage<InfoItem> getInitialPage() throws IOException, ExtractionException {
        // Throws ExtractionException here, while NewPipe throws IllegalStateException for an
        // unfetched page.
        if (items == null) {
            throw new ExtractionException("fetchPage() was not called");
        }
        return new InfoItemsPage<>(items);
    }
}
