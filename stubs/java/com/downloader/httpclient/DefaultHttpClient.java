/*
 * Stand-in for the PRDownloader library: only the members this app calls, plus the download
 * records store and the clean-up task behind them.
 */
package com.downloader.httpclient;

/** The downloader's HTTP client; the app only stores one in ComponentHolder. */
public class DefaultHttpClient {
}
