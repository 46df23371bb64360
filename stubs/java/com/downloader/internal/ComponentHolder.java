/*
 * Stand-in for the PRDownloader library: only the members this app calls, plus the download
 * records store and the clean-up task behind them.
 */
package com.downloader.internal;

import com.downloader.database.DbHelper;
import com.downloader.httpclient.DefaultHttpClient;

/** The downloader's shared components. */
public class ComponentHolder {
    public static final ComponentHolder INSTANCE = new ComponentHolder();

    public DefaultHttpClient httpClient;
    public DbHelper dbHelper;

    private ComponentHolder() {
    }
}
