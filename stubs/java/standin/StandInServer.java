/*
 * Stand-in for the servers the app cannot reach here: the video site (search, video pages and
 * audio files), the video-info API that ConverterAPI calls (api/v1/videos/ID) and the public-IP
 * service of PublicIpAPI. Every answer is computed from the catalogue file (stubs/catalogue.tsv,
 * or the system property "standin.catalogue") and the request.
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {

    /** One catalogue line. */
    private static final class Entry {
        final String id;
        final String title;
        final String author;
        final List<String> itags;
        final long views;

        Entry(String id, String title, String author, List<String> itags, long views) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.itags = itags;
            this.views = views;
        }
    }

    private final Map<String, Entry> catalogue;
    private final HttpServer server;

    private StandInServer(Map<String, Entry> catalogue, HttpServer server) {
        this.catalogue = catalogue;
        this.server = server;
    }

    /** Loads the catalogue and serves it on the loopback address; port 0 picks a free port. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer s = new StandInServer(loadCatalogue(), http);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public String url() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
    }

    private static Map<String, Entry> loadCatalogue() throws IOException {
        String path = System.getProperty("standin.catalogue", "stubs/catalogue.tsv");
        Map<String, Entry> entries = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            if (f.length != 5) {
                throw new IOException("Bad catalogue line: " + line);
            }
            List<String> itags = Arrays.asList(f[3].trim().split(","));
            for (String itag : itags) {
                mimeType(itag);
            }
            entries.put(f[0], new Entry(f[0], f[1], f[2], itags, Long.parseLong(f[4].trim())));
        }
        return entries;
    }

    /** 140 is M4A; 249, 250 and 251 are WEBMA. */
    private static String format(String itag) {
        switch (itag) {
            case "140":
                return "M4A";
            case "249":
            case "250":
            case "251":
                return "WEBMA";
            default:
                throw new IllegalArgumentException("Unknown itag " + itag);
        }
    }

    private static String mimeType(String itag) {
        return format(itag).equals("M4A") ? "audio/mp4" : "audio/webm";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort();
            }
            String base = "http://" + host + "/";
            String[] parts = path.split("/");
            if (path.equals("/")) {
                String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                if ("json".equals(query.get("format"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ip", ip);
                    send(ex, 200, "application/json", o.toString());
                } else {
                    send(ex, 200, "text/plain; charset=utf-8", ip);
                }
            } else if (path.equals("/results")) {
                send(ex, 200, "application/json", search(query.get("search_query"), base).toString());
            } else if (path.equals("/watch") && catalogue.containsKey(query.get("v"))) {
                send(ex, 200, "application/json", watchPage(catalogue.get(query.get("v")), base).toString());
            } else if (parts.length == 4 && parts[1].equals("audio") && catalogue.containsKey(parts[2])
                    && catalogue.get(parts[2]).itags.contains(parts[3])) {
                sendAudio(ex, parts[2], parts[3]);
            } else if (parts.length == 5 && path.startsWith("/api/v1/videos/") && catalogue.containsKey(parts[4])) {
                send(ex, 200, "application/json", videoInfo(catalogue.get(parts[4]), base).toString());
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path);
            }
        } finally {
            ex.close();
        }
    }

    /** Titles that hold every word of the query, compared case-insensitively as whole words. */
    private JsonArray search(String q, String base) {
        List<String> wanted = words(q == null ? "" : q);
        JsonArray results = new JsonArray();
        for (Entry e : catalogue.values()) {
            if (words(e.title).containsAll(wanted)) {
                JsonObject o = new JsonObject();
                o.addProperty("url", base + "watch?v=" + e.id);
                o.addProperty("name", e.title);
                results.add(o);
            }
        }
        return results;
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }

    private static JsonObject watchPage(Entry e, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("title", e.title);
        o.addProperty("author", e.author);
        JsonArray streams = new JsonArray();
        for (String itag : e.itags) {
            JsonObject s = new JsonObject();
            s.addProperty("format", format(itag));
            s.addProperty("url", base + "audio/" + e.id + "/" + itag);
            streams.add(s);
        }
        o.add("audioStreams", streams);
        return o;
    }

    private static JsonObject videoInfo(Entry e, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("videoId", e.id);
        o.addProperty("title", e.title);
        o.addProperty("author", e.author);
        o.addProperty("viewCount", e.views);
        JsonArray formats = new JsonArray();
        for (String itag : e.itags) {
            JsonObject f = new JsonObject();
            f.addProperty("itag", itag);
            f.addProperty("url", base + "audio/" + e.id + "/" + itag);
            f.addProperty("type", mimeType(itag));
            formats.add(f);
        }
        o.add("adaptiveFormats", formats);
        return o;
    }

    /** 1 KiB of pseudo-random bytes seeded by the id and itag, so each file is stable. */
    private static void sendAudio(HttpExchange ex, String id, String itag) throws IOException {
        byte[] data = new byte[1024];
        new Random((id + "/" + itag).hashCode()).nextBytes(data);
        send(ex, 200, mimeType(itag), data);
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
