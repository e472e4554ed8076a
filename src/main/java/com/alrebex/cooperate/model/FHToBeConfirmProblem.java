package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A household acceptance problem still to be confirmed (server key dataDqr).
 */
@DatabaseTable(tableName = "hd_co_lc_fh_tobe_confirm_problem")
public class FHToBeConfirmProblem implements Serializable {
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String zfjNo;
    @DatabaseField
    private String sgdwid;

}
