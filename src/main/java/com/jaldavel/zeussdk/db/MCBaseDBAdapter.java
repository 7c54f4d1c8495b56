/*
 * Opens and closes one SQLite database that all adapter instances share through static fields. The
 * static context must be set before open() is called, and subclasses reach the opened handle
 * through the protected db field.
 */
package com.jaldavel.zeussdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jaldavel.zeussdk.utils.MCLogUtil;

public class MCBaseDBAdapter {
    public MCBaseDBAdapter() {
    }

    public static Context context;
    private MCDBOpenHelper dbOpenHelper;
    protected static SQLiteDatabase db;

    public void open() throws SQLiteException {
        dbOpenHelper = new MCDBOpenHelper(context, "sdk.db", null, 1);
        try {
            db = dbOpenHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            // If the writable open fails, a read-only handle is tried instead.
            db = dbOpenHelper.getReadableDatabase();
        }
    }

    public void create() {
    }

    // Close the database
    public void close() {
        if (db != null) {
            db.close();
            // Cleared so that a second close() does nothing.
            db = null;
        }
    }

    public static void print(String type, String message) {
        MCLogUtil.i("MCDBAdapter", type + message);
    }

}
