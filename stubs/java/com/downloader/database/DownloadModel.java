/*
 * Stand-in for the PRDownloader library: only the members this app calls, plus the download
 * records store and the clean-up task behind them.
 */
package com.downloader.database;

/** One download record. */
public class DownloadModel {
    public final int id;
    public final String dirPath;
    public final String fileName;
    public final long lastModifiedAt;

    public DownloadModel(int id, String dirPath, String fileName, long lastModifiedAt) {
        this.id = id;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.lastModifiedAt = lastModifiedAt;
    }
}
