/*
 * Stand-in for the NewPipe Extractor library: only the members this app calls, talking to the
 * video site at the system property "videosite.url" (default http://localhost:8080/).
 */
package org.schabi.newpipe.extractor.stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.schabi.newpipe.extractor.Extractor;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

/** Reads a video page: JSON with an "audioStreams" array of {"format","url"}. */
public class StreamExtractor extends Extractor {
    private List<AudioStream> audioStreams;

    public StreamExtractor(String url) {
        super(url);
    }

    @Override
    protected void onPageFetched(String body) throws ExtractionException {
        try {
            JsonObject page = new JsonParser().parse(body).getAsJsonObject();
            List<AudioStream> found = new ArrayList<>();
            for (JsonElement e : page.getAsJsonArray("audioStreams")) {
                JsonObject o = e.getAsJsonObject();
                found.add(new AudioStream(o.get("url").getAsString(),
                        MediaFormat.valueOf(o.get("format").getAsString())));
            }
            audioStreams = found;
        } catch (RuntimeException e) { // missing field, wrong JSON type, unknown format
            throw new ExtractionException("Bad video answer from " + getUrl(), e);
        }
    }

    /** The audio streams in the site's order. */
    public List<AudioStream> getAudioStreams() throws IOException, ExtractionException {
        // Throws ExtractionException here, while NewPipe throws IllegalStateException for an
        // unfetched page.
        if (audioStreams == null) {
            throw new ExtractionException("fetchPage() was not called");
        }
        return audioStreams;
    }
}
