package com.alrebex.cooperate.host;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a device (ART) a class lists its declared fields by name, as the dex file orders them, so ORMLite creates a
 * table's columns in name order; the app's raw "select *" mappers read columns by that position. The JVM lists
 * fields in source order: tables are created here from the fields in name order, as on the device.
 */
@Implements(className = "com.j256.ormlite.table.TableUtils", isInAndroidSdk = false)
public class ShadowDexFieldOrder {
    @Implementation
    protected static <T> int createTable(ConnectionSource cs, Class<T> c) throws SQLException {
        return TableUtils.createTable(cs, byName(cs, c));
    }

    @Implementation
    protected static <T> int createTableIfNotExists(ConnectionSource cs, Class<T> c) throws SQLException {
        return TableUtils.createTableIfNotExists(cs, byName(cs, c));
    }

    private static <T> DatabaseTableConfig<T> byName(ConnectionSource cs, Class<T> c) throws SQLException {
        DatabaseType type = cs.getDatabaseType();
        String table = DatabaseTableConfig.extractTableName(type, c);
        List<DatabaseFieldConfig> fields = new ArrayList<>();
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            Field[] declared = k.getDeclaredFields();
            Arrays.sort(declared, Comparator.comparing(Field::getName));
            for (Field f : declared) {
                DatabaseFieldConfig config = DatabaseFieldConfig.fromField(type, table, f);
                if (config != null) fields.add(config);
            }
        }
        return new DatabaseTableConfig<>(c, table, fields);
    }
}
