/*
 * Keeps one process-wide SQLiteOpenHelper for the camera module's database. init prepares it and
 * getDatabase opens it. init creates the folder named by the DbConfig and stores the debug flag
 * that DaoUtil checks before logging SQL. It then builds a helper for the file dir/name whose
 * create and upgrade steps go through DaoUtil. The helper opens nothing until getDatabase asks for
 * a writable database, and getDatabase throws until init has run.
 */
package com.alrebex.sdk.camera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrebex.sdk.camera.database.dao.DaoUtil;

import java.io.File;

/**
 * Opens the camera module's database at the path of the DbConfig given to init.
 */
public class DatabaseManager {
    /**
     * Raising this makes the helper call onUpgrade on the next open, which drops PHOTO_RECORD and
     * recreates it empty, so every stored record is lost.
     */
    private static final int VERSION = 1;
    private static DatabaseManager instance;
    /**
     * Static so that DaoUtil.exec can read it through isDebug without an instance.
     */
    private static boolean debug;
    private SQLiteOpenHelper helper;
    private File dir;

    /**
     * A second call replaces the helper and folder, so later getDatabase calls open the new path.
     */
    public static synchronized void init(Context context, DbConfig config) {
        File dir = new File(config.getDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        debug = config.isDebug();
        getInstance().dir = dir;
        String path = new File(dir, config.getName()).getAbsolutePath();
        getInstance().helper = new SQLiteOpenHelper(context.getApplicationContext(), path, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // No IF NOT EXISTS is needed, because onCreate only runs for a database file that
                // has no tables yet.
                DaoUtil.createAllTables(db, false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // IF EXISTS keeps the drop from failing when the table is absent.
                DaoUtil.dropAllTables(db, true);
                onCreate(db);
            }
        };
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * The writable database; init must have run.
     */
    public SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("DatabaseManager.init was not called");
        }
        // The app's clearing of local data may have removed the folder since init.
        dir.mkdirs();
        // The first call creates the file and runs onCreate; later calls return the open database.
        return helper.getWritableDatabase();
    }
}
