/*
 * Maps MUnitInfoListBean objects to and from rows of one SQLite table with thirty columns, keyed
 * by a caller-supplied text value, realId. The static createTable and dropTable methods manage the
 * schema. The two bindValues overloads copy an entity's getters into an insert or update
 * statement. readKey and the two readEntity overloads rebuild keys and entities from cursor rows.
 * Four numberings must stay aligned for every column: the Properties ordinals, the column order in
 * CREATE TABLE, the 1-based bind indexes and the 0-based cursor offsets, so adding or moving a
 * column means editing all four in step.
 */
package com.alrebex.common.database.greendao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUNIT_INFO_LIST_BEAN".
*/
public class MUnitInfoListBeanDao extends AbstractDao<MUnitInfoListBean, String> {

    /**
     * Table name exposed for queries; createTable and dropTable repeat the same name as a quoted
     * literal rather than using this constant, so renaming the table requires changing all three
     * places.
     */
    public static final String TABLENAME = "MUNIT_INFO_LIST_BEAN";

    /**
     * Properties of entity MUnitInfoListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal equals the cursor offset used in readEntity and is one less than the
         * bind index used in bindValues, so RealId at ordinal 0 is read at offset 0 and bound at
         * index 1, and it is the only property flagged as the key.
         */
        public final static Property RealId = new Property(0, String.class, "realId", true, "REAL_ID");
        /**
         * Despite its name, Id is an ordinary nullable column with the primary-key flag false; row
         * identity comes from RealId, so two rows may share the same Id value.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property UnitCode = new Property(2, String.class, "unitCode", false, "UNIT_CODE");
        public final static Property BanCode = new Property(3, String.class, "banCode", false, "BAN_CODE");
        public final static Property UnitDesc = new Property(4, String.class, "unitDesc", false, "UNIT_DESC");
        public final static Property Tag = new Property(5, String.class, "tag", false, "TAG");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property SyncTime = new Property(7, String.class, "syncTime", false, "SYNC_TIME");
        public final static Property DataType = new Property(8, String.class, "dataType", false, "DATA_TYPE");
        public final static Property UserId = new Property(9, String.class, "userId", false, "USER_ID");
        public final static Property Ext1 = new Property(10, String.class, "ext1", false, "EXT1");
        public final static Property Ext2 = new Property(11, String.class, "ext2", false, "EXT2");
        public final static Property Ext3 = new Property(12, String.class, "ext3", false, "EXT3");
        public final static Property Unitinfo1 = new Property(13, String.class, "unitinfo1", false, "UNITINFO1");
        public final static Property Unitinfo2 = new Property(14, String.class, "unitinfo2", false, "UNITINFO2");
        public final static Property Unitinfo3 = new Property(15, String.class, "unitinfo3", false, "UNITINFO3");
        public final static Property Unitinfo4 = new Property(16, String.class, "unitinfo4", false, "UNITINFO4");
        public final static Property Unitinfo5 = new Property(17, String.class, "unitinfo5", false, "UNITINFO5");
        public final static Property Unitinfo6 = new Property(18, String.class, "unitinfo6", false, "UNITINFO6");
        public final static Property Unitinfo7 = new Property(19, String.class, "unitinfo7", false, "UNITINFO7");
        public final static Property Unitinfo8 = new Property(20, String.class, "unitinfo8", false, "UNITINFO8");
        public final static Property Unitinfo9 = new Property(21, String.class, "unitinfo9", false, "UNITINFO9");
        public final static Property Unitinfo10 = new Property(22, String.class, "unitinfo10", false, "UNITINFO10");
        public final static Property Ext4 = new Property(23, String.class, "ext4", false, "EXT4");
        public final static Property Ext5 = new Property(24, String.class, "ext5", false, "EXT5");
        public final static Property Ext6 = new Property(25, String.class, "ext6", false, "EXT6");
        /**
         * Level is the only primitive property and maps to an INTEGER NOT NULL column, which is
         * why it is bound without a null check and read without isNull, unlike every String
         * property around it.
         */
        public final static Property Level = new Property(26, int.class, "level", false, "LEVEL");
        /**
         * The three properties after Level continue the numbering at 27 to 29, so their bind
         * indexes are 28 to 30; inserting a column before them would shift all of these.
         */
        public final static Property DbUserId = new Property(27, String.class, "dbUserId", false, "DB_USER_ID");
        public final static Property PhasesDesc = new Property(28, String.class, "phasesDesc", false, "PHASES_DESC");
        public final static Property BanDesc = new Property(29, String.class, "banDesc", false, "BAN_DESC");
    }


    /**
     * Builds the DAO from the table configuration alone, passing no session to the base class.
     */
    public MUnitInfoListBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor but also hands the base class the owning DaoSession,
     * which the session uses when it creates its DAOs.
     */
    public MUnitInfoListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in the prefix keeps the concatenated SQL well formed: with
        // ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "MUNIT_INFO_LIST_BEAN",
        // and with false it begins CREATE TABLE "MUNIT_INFO_LIST_BEAN".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the physical positions that readEntity reads by offset. REAL_ID
        // is a TEXT primary key declared NOT NULL, so a row whose realId is null is rejected.
        // LEVEL is the only other NOT NULL column, and every remaining column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"MUNIT_INFO_LIST_BEAN\" (" +
                "\"REAL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: realId
                "\"ID\" TEXT," + // 1: id
                "\"UNIT_CODE\" TEXT," + // 2: unitCode
                "\"BAN_CODE\" TEXT," + // 3: banCode
                "\"UNIT_DESC\" TEXT," + // 4: unitDesc
                "\"TAG\" TEXT," + // 5: tag
                "\"STATUS\" TEXT," + // 6: status
                "\"SYNC_TIME\" TEXT," + // 7: syncTime
                "\"DATA_TYPE\" TEXT," + // 8: dataType
                "\"USER_ID\" TEXT," + // 9: userId
                "\"EXT1\" TEXT," + // 10: ext1
                "\"EXT2\" TEXT," + // 11: ext2
                "\"EXT3\" TEXT," + // 12: ext3
                "\"UNITINFO1\" TEXT," + // 13: unitinfo1
                "\"UNITINFO2\" TEXT," + // 14: unitinfo2
                "\"UNITINFO3\" TEXT," + // 15: unitinfo3
                "\"UNITINFO4\" TEXT," + // 16: unitinfo4
                "\"UNITINFO5\" TEXT," + // 17: unitinfo5
                "\"UNITINFO6\" TEXT," + // 18: unitinfo6
                "\"UNITINFO7\" TEXT," + // 19: unitinfo7
                "\"UNITINFO8\" TEXT," + // 20: unitinfo8
                "\"UNITINFO9\" TEXT," + // 21: unitinfo9
                "\"UNITINFO10\" TEXT," + // 22: unitinfo10
                "\"EXT4\" TEXT," + // 23: ext4
                "\"EXT5\" TEXT," + // 24: ext5
                "\"EXT6\" TEXT," + // 25: ext6
                "\"LEVEL\" INTEGER NOT NULL ," + // 26: level
                "\"DB_USER_ID\" TEXT," + // 27: dbUserId
                "\"PHASES_DESC\" TEXT," + // 28: phasesDesc
                "\"BAN_DESC\" TEXT);"); // 29: banDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL is DROP TABLE IF EXISTS "MUNIT_INFO_LIST_BEAN", so dropping a
        // missing table is not an error; with false, dropping a table that is absent makes execSQL
        // fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUNIT_INFO_LIST_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills the parameters of an insert or update statement built for this table's thirty columns,
     * in column order. Each parameter index is the property ordinal plus one, and null String
     * fields are simply not bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MUnitInfoListBean entity) {
        // Clearing first matters because compiled statements are reused across entities: if the
        // previous entity had tag "A" and this one has tag null, skipping bindString(6, ...) would
        // otherwise leave "A" in place. After clearing, every skipped parameter is NULL.
        stmt.clearBindings();
 
        String realId = entity.getRealId();
        if (realId != null) {
            // Index 1 is the REAL_ID column. If realId is null, nothing is bound here and the
            // parameter stays NULL, which the NOT NULL primary key constraint refuses.
            stmt.bindString(1, realId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String unitCode = entity.getUnitCode();
        if (unitCode != null) {
            stmt.bindString(3, unitCode);
        }
 
        String banCode = entity.getBanCode();
        if (banCode != null) {
            stmt.bindString(4, banCode);
        }
 
        String unitDesc = entity.getUnitDesc();
        if (unitDesc != null) {
            stmt.bindString(5, unitDesc);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(6, tag);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        String syncTime = entity.getSyncTime();
        if (syncTime != null) {
            stmt.bindString(8, syncTime);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(9, dataType);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
 
        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(11, ext1);
        }
 
        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(12, ext2);
        }
 
        String ext3 = entity.getExt3();
        if (ext3 != null) {
            stmt.bindString(13, ext3);
        }
 
        String unitinfo1 = entity.getUnitinfo1();
        if (unitinfo1 != null) {
            stmt.bindString(14, unitinfo1);
        }
 
        String unitinfo2 = entity.getUnitinfo2();
        if (unitinfo2 != null) {
            stmt.bindString(15, unitinfo2);
        }
 
        String unitinfo3 = entity.getUnitinfo3();
        if (unitinfo3 != null) {
            stmt.bindString(16, unitinfo3);
        }
 
        String unitinfo4 = entity.getUnitinfo4();
        if (unitinfo4 != null) {
            stmt.bindString(17, unitinfo4);
        }
 
        String unitinfo5 = entity.getUnitinfo5();
        if (unitinfo5 != null) {
            stmt.bindString(18, unitinfo5);
        }
 
        String unitinfo6 = entity.getUnitinfo6();
        if (unitinfo6 != null) {
            stmt.bindString(19, unitinfo6);
        }
 
        String unitinfo7 = entity.getUnitinfo7();
        if (unitinfo7 != null) {
            stmt.bindString(20, unitinfo7);
        }
 
        String unitinfo8 = entity.getUnitinfo8();
        if (unitinfo8 != null) {
            stmt.bindString(21, unitinfo8);
        }
 
        String unitinfo9 = entity.getUnitinfo9();
        if (unitinfo9 != null) {
            stmt.bindString(22, unitinfo9);
        }
 
        String unitinfo10 = entity.getUnitinfo10();
        if (unitinfo10 != null) {
            stmt.bindString(23, unitinfo10);
        }
 
        String ext4 = entity.getExt4();
        if (ext4 != null) {
            stmt.bindString(24, ext4);
        }
 
        String ext5 = entity.getExt5();
        if (ext5 != null) {
            stmt.bindString(25, ext5);
        }
 
        String ext6 = entity.getExt6();
        if (ext6 != null) {
            // Up to this point the String fields follow the pattern ordinal 0 to 25 mapped to
            // indexes 1 to 26. The unitinfo fields occupy 14 to 23 and ext4 to ext6 occupy 24 to
            // 26, so ext4 is not adjacent to ext1 to ext3.
            stmt.bindString(26, ext6);
        }
        // Level is always bound, because the int getter cannot return null and the column forbids
        // NULL. bindLong widens the int, so a level of 3 is stored as the integer 3 at index 27,
        // which is ordinal 26 plus one.
        stmt.bindLong(27, entity.getLevel());
 
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            // Indexes resume at 28 after level, so dbUserId, phasesDesc and banDesc bind to 28, 29
            // and 30, matching ordinals 27, 28 and 29.
            stmt.bindString(28, dbUserId);
        }
 
        String phasesDesc = entity.getPhasesDesc();
        if (phasesDesc != null) {
            stmt.bindString(29, phasesDesc);
        }
 
        String banDesc = entity.getBanDesc();
        if (banDesc != null) {
            stmt.bindString(30, banDesc);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload but on the platform
     * SQLiteStatement type. Any change to the other overload must be repeated here with identical
     * indexes, or the two paths would write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MUnitInfoListBean entity) {
        // Same reason as in the other overload: a reused statement must not carry a previous
        // entity's value into a parameter this entity leaves unbound.
        stmt.clearBindings();
 
        String realId = entity.getRealId();
        if (realId != null) {
            stmt.bindString(1, realId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String unitCode = entity.getUnitCode();
        if (unitCode != null) {
            stmt.bindString(3, unitCode);
        }
 
        String banCode = entity.getBanCode();
        if (banCode != null) {
            stmt.bindString(4, banCode);
        }
 
        String unitDesc = entity.getUnitDesc();
        if (unitDesc != null) {
            stmt.bindString(5, unitDesc);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(6, tag);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        String syncTime = entity.getSyncTime();
        if (syncTime != null) {
            stmt.bindString(8, syncTime);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(9, dataType);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
 
        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(11, ext1);
        }
 
        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(12, ext2);
        }
 
        String ext3 = entity.getExt3();
        if (ext3 != null) {
            stmt.bindString(13, ext3);
        }
 
        String unitinfo1 = entity.getUnitinfo1();
        if (unitinfo1 != null) {
            stmt.bindString(14, unitinfo1);
        }
 
        String unitinfo2 = entity.getUnitinfo2();
        if (unitinfo2 != null) {
            stmt.bindString(15, unitinfo2);
        }
 
        String unitinfo3 = entity.getUnitinfo3();
        if (unitinfo3 != null) {
            stmt.bindString(16, unitinfo3);
        }
 
        String unitinfo4 = entity.getUnitinfo4();
        if (unitinfo4 != null) {
            stmt.bindString(17, unitinfo4);
        }
 
        String unitinfo5 = entity.getUnitinfo5();
        if (unitinfo5 != null) {
            stmt.bindString(18, unitinfo5);
        }
 
        String unitinfo6 = entity.getUnitinfo6();
        if (unitinfo6 != null) {
            stmt.bindString(19, unitinfo6);
        }
 
        String unitinfo7 = entity.getUnitinfo7();
        if (unitinfo7 != null) {
            stmt.bindString(20, unitinfo7);
        }
 
        String unitinfo8 = entity.getUnitinfo8();
        if (unitinfo8 != null) {
            stmt.bindString(21, unitinfo8);
        }
 
        String unitinfo9 = entity.getUnitinfo9();
        if (unitinfo9 != null) {
            stmt.bindString(22, unitinfo9);
        }
 
        String unitinfo10 = entity.getUnitinfo10();
        if (unitinfo10 != null) {
            stmt.bindString(23, unitinfo10);
        }
 
        String ext4 = entity.getExt4();
        if (ext4 != null) {
            stmt.bindString(24, ext4);
        }
 
        String ext5 = entity.getExt5();
        if (ext5 != null) {
            stmt.bindString(25, ext5);
        }
 
        String ext6 = entity.getExt6();
        if (ext6 != null) {
            stmt.bindString(26, ext6);
        }
        // Level is bound unconditionally at index 27 here too, keeping this overload identical to
        // the DatabaseStatement one.
        stmt.bindLong(27, entity.getLevel());
 
        String dbUserId = entity.getDbUserId();
        if (dbUserId != null) {
            stmt.bindString(28, dbUserId);
        }
 
        String phasesDesc = entity.getPhasesDesc();
        if (phasesDesc != null) {
            stmt.bindString(29, phasesDesc);
        }
 
        String banDesc = entity.getBanDesc();
        if (banDesc != null) {
            // banDesc at index 30 is the last of the thirty parameters; a column added to the
            // table would continue at 31 in both overloads.
            stmt.bindString(30, banDesc);
        }
    }

    /**
     * The key is the first of this entity's columns, so it is read at offset + 0. A NULL column
     * yields a null key rather than an empty string.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // isNull is checked before getString so that SQL NULL becomes Java null explicitly instead
        // of depending on what the cursor returns for a NULL text column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from the row by passing all thirty values to the bean's constructor, in
     * column order. The offset lets this entity's columns start anywhere in the row; for example,
     * with offset 5, realId is read from column 5 and banDesc from column 34. The constructor's
     * parameter order must match the column order exactly.
     */
    @Override
    public MUnitInfoListBean readEntity(Cursor cursor, int offset) {
        // Argument 27, level, calls getInt without an isNull check, because the NOT NULL schema
        // guarantees a value. Every other argument maps SQL NULL to Java null.
        MUnitInfoListBean entity = new MUnitInfoListBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // realId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unitCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // banCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unitDesc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // syncTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dataType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ext1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ext2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ext3
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // unitinfo1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // unitinfo2
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unitinfo3
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // unitinfo4
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // unitinfo5
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // unitinfo6
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // unitinfo7
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // unitinfo8
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // unitinfo9
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // unitinfo10
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ext4
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // ext5
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ext6
            cursor.getInt(offset + 26), // level
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // dbUserId
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // phasesDesc
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // banDesc
        );
        // The fresh object is returned without being attached to any cache here; any identity
        // handling is left to the base class.
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the row at the given offset. Every setter is
     * called, including with null, so a field that is now NULL in the database overwrites any
     * stale value the object still held.
     */
    @Override
    public void readEntity(Cursor cursor, MUnitInfoListBean entity, int offset) {
        // realId is overwritten as well, so refreshing an object from a row with a different key
        // changes the object's identity to that row's key.
        entity.setRealId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnitCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBanCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnitDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSyncTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDataType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExt1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExt2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExt3(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUnitinfo1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnitinfo2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnitinfo3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUnitinfo4(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUnitinfo5(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUnitinfo6(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUnitinfo7(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUnitinfo8(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUnitinfo9(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUnitinfo10(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setExt4(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExt5(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExt6(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // As in the constructor path, level is read with getInt and no null check, relying on the
        // LEVEL column being NOT NULL.
        entity.setLevel(cursor.getInt(offset + 26));
        entity.setDbUserId(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setPhasesDesc(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // banDesc at offset + 29 is the last column this entity occupies, so any columns that
        // follow in a joined row begin at offset + 30.
        entity.setBanDesc(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }
    
    /**
     * After an insert, the base class asks for the entity's key. Because the key is the
     * caller-assigned realId string, the SQLite rowId passed in is ignored and the existing realId
     * is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(MUnitInfoListBean entity, long rowId) {
        return entity.getRealId();
    }
    
    /**
     * Null-safe lookup: a null entity yields a null key instead of throwing, and otherwise the
     * realId is returned as is.
     */
    @Override
    public String getKey(MUnitInfoListBean entity) {
        if(entity != null) {
            return entity.getRealId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this method dereferences entity directly, so callers must pass a non-null
     * entity. It reports false whenever realId has not been set, meaning the entity has no usable
     * primary key.
     */
    @Override
    public boolean hasKey(MUnitInfoListBean entity) {
        return entity.getRealId() != null;
    }

    /**
     * Returning true tells the base class that entities of this type may be updated and refreshed
     * in place, which the setter-based readEntity overload supports.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
