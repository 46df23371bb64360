/*
 * Stand-in for the PRDownloader library: only the members this app calls, plus the download
 * records store and the clean-up task behind them.
 */
package com.downloader.database;

import java.util.List;

/** Store of download records. */
public interface DbHelper {

    /** Records last modified more than the given number of days ago. */
    List<DownloadModel> getUnwantedModels(int days);

    void remove(int id);
}
