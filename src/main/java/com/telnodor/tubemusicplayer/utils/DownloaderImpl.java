/*
 * Adapts OkHttp to NewPipe's Downloader: execute sends a GET to the request's URL and returns the
 * status code, the message and the full body text. The static instance holds one downloader that
 * callers can share.
 */
package com.telnodor.tubemusicplayer.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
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
        okhttp3.Request get = new okhttp3.Request.Builder().url(request.url()).build();
        try (okhttp3.Response response = client.newCall(get).execute()) {
            ResponseBody body = response.body();
            // The body is read before try-with-resources closes the response, and a missing body
            // becomes an empty string.
            return new Response(response.code(), response.message(), body == null ? "" : body.string());
        }
    }
}
