/*
 * Writes an OssPhoto's id, object name, local path and update date as one PHOTO_RECORD row in the
 * database that DatabaseManager shares.
 */
package com.alrebex.sdk.camera.database.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.alrebex.sdk.camera.database.DatabaseManager;
import com.alrebex.sdk.camera.model.OssPhoto;

/**
 * Records where the OSS photos were downloaded to, one row per photo id.
 */
public class PhotoRecordManager {

    public void save(OssPhoto photo) {
        ContentValues values = new ContentValues();
        values.put("PHOTO_ID", photo.getId());
        values.put("OBJECT_NAME", photo.getObjectName());
        values.put("LOCAL_PATH", photo.getLocalPath());
        values.put("UPDATE_DATE", photo.getUpdateDate());
        // CONFLICT_REPLACE removes any row with the same PHOTO_ID before inserting, so saving a
        // photo again overwrites its earlier record.
        db().insertWithOnConflict(DaoUtil.TABLE_PHOTO_RECORD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private SQLiteDatabase db() {
        // Looked up on every call, so DatabaseManager.init must run first or getDatabase throws.
        return DatabaseManager.getInstance().getDatabase();
    }
}
