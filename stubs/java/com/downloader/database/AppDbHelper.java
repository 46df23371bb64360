/*
 * Stand-in for the PRDownloader library: only the members this app calls, plus the download
 * records store and the clean-up task behind them.
 */
package com.downloader.database;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Download records kept in an SQLite table. */
public class AppDbHelper extends SQLiteOpenHelper implements DbHelper {
    private static final String TABLE = "prdownloader";
    private static final String ID = "id";
    private static final String DIR_PATH = "dir_path";
    private static final String FILE_NAME = "file_name";
    private static final String LAST_MODIFIED_AT = "last_modified_at";

    public AppDbHelper(Context context) {
        super(context, "prdownloader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table keeps only the id, directory, file name and modification time, while
        // PRDownloader's own table also stores each download's URL, ETag and byte counts.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + ID + " INTEGER PRIMARY KEY, "
                + DIR_PATH + " TEXT, "
                + FILE_NAME + " TEXT, "
                + LAST_MODIFIED_AT + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public List<DownloadModel> getUnwantedModels(int days) {
        long cutoff = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        List<DownloadModel> models = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE,
                new String[] {ID, DIR_PATH, FILE_NAME, LAST_MODIFIED_AT},
                LAST_MODIFIED_AT + " < ?", new String[] {String.valueOf(cutoff)},
                null, null, null)) {
            while (c.moveToNext()) {
                models.add(new DownloadModel(c.getInt(0), c.getString(1), c.getString(2), c.getLong(3)));
            }
        }
        return models;
    }

    @Override
    public void remove(int id) {
        getWritableDatabase().delete(TABLE, ID + " = ?", new String[] {String.valueOf(id)});
    }
}
