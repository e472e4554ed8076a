/*
 * Maps TaskBean objects to rows of the TASK_BEAN table and back for greenDAO. The Properties
 * ordinals fix one column order, and createTable, both bindValues overloads and both readEntity
 * overloads all follow it. The bind index is the ordinal plus one, and the cursor column is the
 * offset plus the ordinal. On insert the base class fills a statement through bindValues, and
 * SQLite assigns REAL_ID when it is left NULL. updateKeyAfterInsert then copies that row id back
 * into the entity, and getKey and hasKey read it from there. Adding or moving a column means
 * changing all of these in step.
 */
package com.alrebex.common.database.greendao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


/**
 * DAO for table "TASK_BEAN".
 * Rows of the task list (server backlog items, taskType 1 to do, 2 done).
*/
public class TaskBeanDao extends AbstractDao<TaskBean, Long> {

    public static final String TABLENAME = "TASK_BEAN";

    /**
     * Properties of entity TaskBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal must equal the column's position in createTable, so RealId at 0
         * is read at cursor offset + 0 and bound at index 1.
         */
        public final static Property RealId = new Property(0, Long.class, "realId", true, "REAL_ID");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property BusinessId = new Property(2, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property BusinessType = new Property(3, String.class, "businessType", false, "BUSINESS_TYPE");
        public final static Property BusinessStatus = new Property(4, String.class, "businessStatus", false, "BUSINESS_STATUS");
        public final static Property TaskType = new Property(5, int.class, "taskType", false, "TASK_TYPE");
        public final static Property ReadFlag = new Property(6, int.class, "readFlag", false, "READ_FLAG");
        public final static Property DeleteFlag = new Property(7, int.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property UserId = new Property(9, String.class, "userId", false, "USER_ID");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
        public final static Property Ext1 = new Property(11, String.class, "ext1", false, "EXT1");
        public final static Property Ext2 = new Property(12, String.class, "ext2", false, "EXT2");
        public final static Property Ext3 = new Property(13, String.class, "ext3", false, "EXT3");
        public final static Property CreateDate = new Property(14, String.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(15, String.class, "updateDate", false, "UPDATE_DATE");
        /**
         * Declared boolean but stored in an INTEGER NOT NULL column, as 1 for true and 0 for
         * false; see bindValues and readEntity.
         */
        public final static Property IsM3 = new Property(16, boolean.class, "isM3", false, "IS_M3");
    }

    /**
     * Builds the DAO from its config alone, without a DaoSession.
     */
    public TaskBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the owning DaoSession to the base class.
     */
    public TaskBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS" and does nothing
        // when the table exists. With false, running it a second time fails because the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. The four primitive fields get NOT
        // NULL because bindValues always binds them, while TEXT columns accept NULL for null
        // strings. AUTOINCREMENT makes SQLite pick, for a NULL REAL_ID, a row id higher than any
        // used before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_BEAN\" (" + //
                "\"REAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: realId
                "\"ID\" TEXT," + // 1: id
                "\"BUSINESS_ID\" TEXT," + // 2: businessId
                "\"BUSINESS_TYPE\" TEXT," + // 3: businessType
                "\"BUSINESS_STATUS\" TEXT," + // 4: businessStatus
                "\"TASK_TYPE\" INTEGER NOT NULL ," + // 5: taskType
                "\"READ_FLAG\" INTEGER NOT NULL ," + // 6: readFlag
                "\"DELETE_FLAG\" INTEGER NOT NULL ," + // 7: deleteFlag
                "\"CONTENT\" TEXT," + // 8: content
                "\"USER_ID\" TEXT," + // 9: userId
                "\"URL\" TEXT," + // 10: url
                "\"EXT1\" TEXT," + // 11: ext1
                "\"EXT2\" TEXT," + // 12: ext2
                "\"EXT3\" TEXT," + // 13: ext3
                "\"CREATE_DATE\" TEXT," + // 14: createDate
                "\"UPDATE_DATE\" TEXT," + // 15: updateDate
                "\"IS_M3\" INTEGER NOT NULL );"); // 16: isM3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error; with
        // true it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, using 1-based indexes equal to
     * each property's ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskBean entity) {
        // The base class reuses statements, so old bindings must be cleared first. A null field
        // skips its bind call and only ends up NULL because of this clear; without it, the
        // previous entity's value would be written again.
        stmt.clearBindings();

        Long realId = entity.getRealId();
        // A null realId leaves index 1 unbound, so SQLite writes NULL into the INTEGER PRIMARY KEY
        // and assigns a new row id. A set realId writes that exact key.
        if (realId != null) {
            stmt.bindLong(1, realId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(3, businessId);
        }

        String businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindString(4, businessType);
        }

        String businessStatus = entity.getBusinessStatus();
        if (businessStatus != null) {
            stmt.bindString(5, businessStatus);
        }
        // Primitive int fields have no null case and are always bound, matching their NOT NULL
        // columns; a default of 0 is stored as 0.
        stmt.bindLong(6, entity.getTaskType());
        stmt.bindLong(7, entity.getReadFlag());
        stmt.bindLong(8, entity.getDeleteFlag());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }

        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(12, ext1);
        }

        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(13, ext2);
        }

        String ext3 = entity.getExt3();
        if (ext3 != null) {
            stmt.bindString(14, ext3);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(15, createDate);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(16, updateDate);
        }
        // Boolean to INTEGER: true binds 1 and false binds 0. readEntity turns any non-zero value
        // back into true.
        stmt.bindLong(17, entity.isM3() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement type. The
     * two must change together, or a row would differ depending on which statement type the base
     * class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskBean entity) {
        stmt.clearBindings();

        Long realId = entity.getRealId();
        if (realId != null) {
            stmt.bindLong(1, realId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(3, businessId);
        }

        String businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindString(4, businessType);
        }

        String businessStatus = entity.getBusinessStatus();
        if (businessStatus != null) {
            stmt.bindString(5, businessStatus);
        }
        stmt.bindLong(6, entity.getTaskType());
        stmt.bindLong(7, entity.getReadFlag());
        stmt.bindLong(8, entity.getDeleteFlag());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }

        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(12, ext1);
        }

        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(13, ext2);
        }

        String ext3 = entity.getExt3();
        if (ext3 != null) {
            stmt.bindString(14, ext3);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(15, createDate);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(16, updateDate);
        }
        stmt.bindLong(17, entity.isM3() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor column where this entity's columns begin, which is not 0 when
        // they follow other columns in a joined query. REAL_ID is the first column, and a NULL
        // there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TaskBean readEntity(Cursor cursor, int offset) {
        // Arguments go to the TaskBean constructor in ordinal order. The three int columns and
        // isM3 are read without null checks because their columns are NOT NULL.
        TaskBean entity = new TaskBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // realId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // businessId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // businessType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // businessStatus
            cursor.getInt(offset + 5), // taskType
            cursor.getInt(offset + 6), // readFlag
            cursor.getInt(offset + 7), // deleteFlag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ext1
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ext2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ext3
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // createDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // updateDate
            cursor.getShort(offset + 16) != 0 // isM3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TaskBean entity, int offset) {
        // Overwrites every field of an existing object from the row, refreshing an entity already
        // in memory instead of creating a new one.
        entity.setRealId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBusinessId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBusinessType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBusinessStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTaskType(cursor.getInt(offset + 5));
        entity.setReadFlag(cursor.getInt(offset + 6));
        entity.setDeleteFlag(cursor.getInt(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExt1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExt2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExt3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreateDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdateDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Reads the 1 or 0 stored by bindValues: 1 gives true and 0 gives false.
        entity.setIsM3(cursor.getShort(offset + 16) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TaskBean entity, long rowId) {
        // After an insert, SQLite's row id is the REAL_ID value, so it is stored into the entity
        // and returned as its key. For example, an entity inserted with a null realId that got row
        // 7 afterwards reports getRealId() as 7.
        entity.setRealId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TaskBean entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRealId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskBean entity) {
        // A non-null realId marks the entity as already having a row key; greenDAO's save uses
        // this to choose update over insert.
        return entity.getRealId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because every column has a setter, which the in-place readEntity overload needs.
        return true;
    }
    
}
