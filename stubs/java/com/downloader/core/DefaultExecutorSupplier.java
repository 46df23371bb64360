/*
 * Stand-in for the PRDownloader library: only the members this app calls, plus the download
 * records store and the clean-up task behind them.
 */
package com.downloader.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Executors for the downloader's work. */
public class DefaultExecutorSupplier {
    /** One daemon thread for background chores such as the clean-up of old downloads. */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "downloader-background");
        thread.setDaemon(true);
        return thread;
    });
}
