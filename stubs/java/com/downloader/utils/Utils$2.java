/*
 * Stand-in for the PRDownloader library: only the members this app calls, plus the download
 * records store and the clean-up task behind them.
 */
package com.downloader.utils;

import java.io.File;

import com.downloader.database.DbHelper;
import com.downloader.database.DownloadModel;
import com.downloader.internal.ComponentHolder;

/** Removes download records older than the given number of days, with their temp files. */
public class Utils$2 implements Runnable {
    private final int days;

    public Utils$2(int days) {
        this.days = days;
    }

    @Override
    public void run() {
        DbHelper db = ComponentHolder.INSTANCE.dbHelper;
        for (DownloadModel model : db.getUnwantedModels(days)) {
            new File(model.dirPath, model.fileName + ".temp").delete();
            db.remove(model.id);
        }
    }
}
