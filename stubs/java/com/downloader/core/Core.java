/*
 * Stand-in for the PRDownloader library: only the members this app calls, plus the download
 * records store and the clean-up task behind them.
 */
package com.downloader.core;

/** Holds the downloader's executors. */
public class Core {
    public static Core instance;

    public final DefaultExecutorSupplier executorSupplier = new DefaultExecutorSupplier();

    public Core() {
    }
}
