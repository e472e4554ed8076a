/*
 * Maps TaskOptionBean objects to the TASK_OPTION_BEAN table, keyed by the user id text rather than
 * a row id. The parentList field passes through one StringConverter in both directions: bindValues
 * turns the list into PARENT_LIST text and readEntity turns it back. A NULL on either side skips
 * the converter. The column order in Properties, createTable, bindValues and readEntity must stay
 * the same. Because the entity supplies its own key, updateKeyAfterInsert leaves the entity
 * unchanged.
 */
package com.alrebex.common.database.greendao.bean;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.alrebex.common.database.greendao.bean.common.StringConverter;

/**
 * DAO for table "TASK_OPTION_BEAN".
 * Filter options of the task list, keyed by the user id.
*/
public class TaskOptionBeanDao extends AbstractDao<TaskOptionBean, String> {

    public static final String TABLENAME = "TASK_OPTION_BEAN";

    /**
     * Properties of entity TaskOptionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * UserId is the primary key at ordinal 0. ParentList is typed String because that is the
         * converted column type, not the List type of the field.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property TaskType = new Property(1, int.class, "taskType", false, "TASK_TYPE");
        public final static Property ParentList = new Property(2, String.class, "parentList", false, "PARENT_LIST");
        public final static Property JsonStr = new Property(3, String.class, "jsonStr", false, "JSON_STR");
    }

    /**
     * One converter instance per DAO, shared by both bindValues overloads and both readEntity
     * overloads.
     */
    private final StringConverter parentListConverter = new StringConverter();

    public TaskOptionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TaskOptionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is TEXT PRIMARY KEY NOT NULL. An entity with a null userId leaves index 1
        // unbound and fails that constraint, and a second plain insert for the same user id fails
        // on the key. TASK_TYPE is NOT NULL because bindValues always binds it.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_OPTION_BEAN\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"TASK_TYPE\" INTEGER NOT NULL ," + // 1: taskType
                "\"PARENT_LIST\" TEXT," + // 2: parentList
                "\"JSON_STR\" TEXT);"); // 3: jsonStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_OPTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskOptionBean entity) {
        // Clears old bindings so that null fields bind as NULL rather than keeping the previous
        // entity's values.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getTaskType());

        List<String> parentList = entity.getParentList();
        if (parentList != null) {
            // Only a non-null list is converted; a null list leaves index 3 as NULL.
            stmt.bindString(3, parentListConverter.convertToDatabaseValue(parentList));
        }

        String jsonStr = entity.getJsonStr();
        if (jsonStr != null) {
            stmt.bindString(4, jsonStr);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskOptionBean entity) {
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getTaskType());

        List<String> parentList = entity.getParentList();
        if (parentList != null) {
            stmt.bindString(3, parentListConverter.convertToDatabaseValue(parentList));
        }

        String jsonStr = entity.getJsonStr();
        if (jsonStr != null) {
            stmt.bindString(4, jsonStr);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the user id key from the entity's first column; a NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TaskOptionBean readEntity(Cursor cursor, int offset) {
        // A NULL PARENT_LIST becomes a null list without calling the converter. subMap is not
        // read, since it has no column.
        TaskOptionBean entity = new TaskOptionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.getInt(offset + 1), // taskType
            cursor.isNull(offset + 2) ? null : parentListConverter.convertToEntityProperty(cursor.getString(offset + 2)), // parentList
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // jsonStr
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TaskOptionBean entity, int offset) {
        // Refreshes an existing object in place. subMap keeps whatever value it had, because it
        // has no column.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTaskType(cursor.getInt(offset + 1));
        entity.setParentList(cursor.isNull(offset + 2) ? null : parentListConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setJsonStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TaskOptionBean entity, long rowId) {
        // The row id is ignored: the key is the userId text, which the entity already holds before
        // the insert.
        return entity.getUserId();
    }
    
    @Override
    public String getKey(TaskOptionBean entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskOptionBean entity) {
        // Only an entity with a user id can have a row, since USER_ID must not be NULL.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
