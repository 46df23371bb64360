/*
 * Stand-in for the PRDownloader library: only the members this app calls, plus the download
 * records store and the clean-up task behind them.
 */
package com.downloader.database;

import java.util.Collections;
import java.util.List;

/** A store that keeps nothing. */
public class NoOpsDbHelper implements DbHelper {

    @Override
    public List<DownloadModel> getUnwantedModels(int days) {
        return Collections.emptyList();
    }

    @Override
    public void remove(int id) {
    }
}
