/*
 * Stand-in for the PRDownloader library: only the members this app calls, plus the download
 * records store and the clean-up task behind them.
 */
package com.downloader.internal;

/** The downloader's request queue; the app only creates it. */
public class DownloadRequestQueue {
    public static DownloadRequestQueue instance;

    public DownloadRequestQueue() {
    }
}
