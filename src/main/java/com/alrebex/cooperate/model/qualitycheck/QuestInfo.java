package com.alrebex.cooperate.model.qualitycheck;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A synced quality question (server key quests), per user; updateDate gives the last sync point.
 */
@DatabaseTable(tableName = "hd_co_qc_questinfo")
public class QuestInfo implements Serializable {
    @DatabaseField
    private String zuserSgy;
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String updateDate;

    public void setZuserSgy(String zuserSgy) { this.zuserSgy = zuserSgy; }
    public String getUpdateDate() { return updateDate; }
}
