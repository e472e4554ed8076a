/*
 * Maps a list of strings to one comma-joined column value for greenDAO and back, keeping null as
 * null in both directions.
 */
package com.alrebex.common.database.greendao.bean.common;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * List<String> 属性转化器
 */
public class StringConverter implements PropertyConverter<List<String>, String> {

    /**
     * 数据库值转实体属性
     */
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        if (databaseValue.isEmpty()) {
            // An empty column value gives an empty list, not a list holding one empty string.
            return Arrays.<String>asList();
        }
        // split drops trailing empty parts, so "a,b," gives [a, b]; the list from Arrays.asList is
        // fixed-size.
        return Arrays.asList(databaseValue.split(","));
    }

    /**
     * 实体属性转数据库值
     */
    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String str : entityProperty) {
            // Null and empty items are skipped; a comma follows each appended item unless its
            // first index is the last position, so [a, b] gives "a,b".
            if(TextUtils.isEmpty(str)){
                continue;
            }
            sb.append(str);
            if (entityProperty.indexOf(str) == entityProperty.size() - 1) {
                break;
            }
            sb.append(",");
        }
        return sb.toString();
    }
}
