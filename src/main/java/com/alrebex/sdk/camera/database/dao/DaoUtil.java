/*
 * Runs the DDL for the PHOTO_RECORD table, the only one this class handles, through a single exec
 * step that first logs the statement via LogUtil when DatabaseManager's debug flag is set.
 */
package com.alrebex.sdk.camera.database.dao;

import android.database.sqlite.SQLiteDatabase;

import com.alrebex.sdk.camera.database.DatabaseManager;
import com.alrebex.sdk.camera.utils.LogUtil;

/**
 * Creates and drops the tables of the camera module's database.
 */
public class DaoUtil {
    public static final String TABLE_PHOTO_RECORD = "PHOTO_RECORD";

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // PHOTO_ID is the primary key, and PhotoRecordManager's replace-on-conflict insert depends
        // on it to keep one row per photo.
        exec(db, "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + TABLE_PHOTO_RECORD
                + " (PHOTO_ID TEXT PRIMARY KEY, OBJECT_NAME TEXT, LOCAL_PATH TEXT, UPDATE_DATE TEXT)");
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        exec(db, "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLE_PHOTO_RECORD);
    }

    private static void exec(SQLiteDatabase db, String sql) {
        if (DatabaseManager.isDebug()) {
            LogUtil.log("DaoUtil", sql);
        }
        db.execSQL(sql);
    }
}
