/*
 * ORMLite entity for table hd_co_commonconfiginfo, holding one configuration row per item. Rows
 * carry the three level ids zdlid, zzlid and zxlid with their descriptions, so an item's row can
 * be looked up by its ids without joining the level tables. Every setting, including editable,
 * use_default and the multi-value columns, is a String, and nothing in the class parses or checks
 * these values. Each mapped field except _id has a getter and setter pair.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 扇形单选多选通用配置表数据库
 */
@DatabaseTable(tableName = "hd_co_commonconfiginfo")
public class ZspsQaCommonlyConfig {
    /**
     * Database-generated, so it stays 0 until ORMLite creates the row. No getter exposes it, so
     * callers can locate rows only through the other columns.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private long _id;
    @DatabaseField(columnName = "zfl")
    private String zfl;
    @DatabaseField(columnName = "zdlid")//地梁id
    private String zdlid;
    @DatabaseField(columnName = "zzlid")//主类ID
    private String zzlid;
    /**
     * Like zdlid and zzlid, this is a plain text column with no foreign mapping or unique
     * constraint, so several rows may share one id triple.
     */
    @DatabaseField(columnName = "zxlid")//小类id
    private String zxlid;
    @DatabaseField(columnName = "zdldesc")//描述
    private String zdldesc;
    @DatabaseField(columnName = "zzldesc")//描述
    private String zzldesc;
    @DatabaseField(columnName = "zxldesc")
    private String zxldesc;
    /**
     * Column names are given explicitly and mostly match the Java names. Renaming a Java field
     * leaves its column alone, but changing a columnName points the mapping at a different column
     * of existing tables.
     */
    @DatabaseField(columnName = "fieldName")
    private String fieldName;
    @DatabaseField(columnName = "editable")
    private String editable;
    @DatabaseField(columnName = "inputprompt")
    private String inputprompt;
    @DatabaseField(columnName = "use_default")
    private String use_default;
    /**
     * defaultValue and use_default are separate columns. Nothing in this class applies the default
     * depending on use_default; that choice rests with whoever reads the row.
     */
    @DatabaseField(columnName = "defaultValue")
    private String defaultValue;
    /**
     * multiOption and multiKey are single strings each, and any splitting into separate options or
     * keys happens outside this class.
     */
    @DatabaseField(columnName = "multiOption")
    private String multiOption;
    @DatabaseField(columnName = "multiKey")
    private String multiKey;
    /**
     * useComplexCondition, uneditableQualified and defaultUnqualified are stored as text like
     * every other column. A null read from the table is therefore distinct from any stored value.
     */
    @DatabaseField(columnName = "useComplexCondition")
    private String useComplexCondition;
    @DatabaseField(columnName = "uneditableQualified")
    private String uneditableQualified;
    @DatabaseField(columnName = "defaultUnqualified")
    private String defaultUnqualified;

    /**
     * The four columns below come in value and key pairs by name. Nothing here checks that a value
     * column and its key column line up.
     */
    @DatabaseField(columnName = "multiQualified")
    private String multiQualified;
    @DatabaseField(columnName = "multiQualifiedKey")
    private String multiQualifiedKey;
    @DatabaseField(columnName = "multiUnqualified")
    private String multiUnqualified;
    @DatabaseField(columnName = "multiUnqualifiedKey")
    private String multiUnqualifiedKey;

    public String getZfl() {
        return zfl;
    }

    public void setZfl(String zfl) {
        this.zfl = zfl;
    }

    public String getZdlid() {
        return zdlid;
    }

    public void setZdlid(String zdlid) {
        this.zdlid = zdlid;
    }

    public String getZzlid() {
        return zzlid;
    }

    public void setZzlid(String zzlid) {
        this.zzlid = zzlid;
    }

    public String getZxlid() {
        return zxlid;
    }

    public void setZxlid(String zxlid) {
        this.zxlid = zxlid;
    }

    public String getZdldesc() {
        return zdldesc;
    }

    public void setZdldesc(String zdldesc) {
        this.zdldesc = zdldesc;
    }

    public String getZzldesc() {
        return zzldesc;
    }

    public void setZzldesc(String zzldesc) {
        this.zzldesc = zzldesc;
    }

    public String getZxldesc() {
        return zxldesc;
    }

    public void setZxldesc(String zxldesc) {
        this.zxldesc = zxldesc;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getEditable() {
        return editable;
    }

    public void setEditable(String editable) {
        this.editable = editable;
    }

    public String getInputprompt() {
        return inputprompt;
    }

    public void setInputprompt(String inputprompt) {
        this.inputprompt = inputprompt;
    }

    public String getUse_default() {
        return use_default;
    }

    public void setUse_default(String use_default) {
        this.use_default = use_default;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getMultiOption() {
        return multiOption;
    }

    public void setMultiOption(String multiOption) {
        this.multiOption = multiOption;
    }

    public String getMultiKey() {
        return multiKey;
    }

    public void setMultiKey(String multiKey) {
        this.multiKey = multiKey;
    }

    public String getUseComplexCondition() {
        return useComplexCondition;
    }

    public void setUseComplexCondition(String useComplexCondition) {
        this.useComplexCondition = useComplexCondition;
    }

    public String getUneditableQualified() {
        return uneditableQualified;
    }

    public void setUneditableQualified(String uneditableQualified) {
        this.uneditableQualified = uneditableQualified;
    }

    public String getDefaultUnqualified() {
        return defaultUnqualified;
    }

    public void setDefaultUnqualified(String defaultUnqualified) {
        this.defaultUnqualified = defaultUnqualified;
    }

    public String getMultiQualified() {
        return multiQualified;
    }

    public void setMultiQualified(String multiQualified) {
        this.multiQualified = multiQualified;
    }

    public String getMultiQualifiedKey() {
        return multiQualifiedKey;
    }

    public void setMultiQualifiedKey(String multiQualifiedKey) {
        this.multiQualifiedKey = multiQualifiedKey;
    }

    public String getMultiUnqualified() {
        return multiUnqualified;
    }

    public void setMultiUnqualified(String multiUnqualified) {
        this.multiUnqualified = multiUnqualified;
    }

    public String getMultiUnqualifiedKey() {
        return multiUnqualifiedKey;
    }

    public void setMultiUnqualifiedKey(String multiUnqualifiedKey) {
        this.multiUnqualifiedKey = multiUnqualifiedKey;
    }
}
