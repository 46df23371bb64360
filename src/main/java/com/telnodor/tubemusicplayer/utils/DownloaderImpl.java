package com.telnodor.tubemusicplayer.utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;

/**
 * NewPipe downloader backed by OkHttp.
 */
public class DownloaderImpl extends Downloader {

    public static DownloaderImpl instance;

    private final OkHttpClient client;

    public DownloaderImpl(OkHttpClient.Builder builder) {
        client = builder.readTimeout(30, TimeUnit.SECONDS).build();
    }

    @Override
    public Response execute(Request request) throws IOException {
        RequestBody body = request.body() == null ? null : RequestBody.create(null, request.body());
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(request.url())
                .method(request.method(), body);
        for (Map.Entry<String, String> header : request.headers().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            return new Response(response.code(), response.message(), text, response.request().url().toString());
        }
    }
}
