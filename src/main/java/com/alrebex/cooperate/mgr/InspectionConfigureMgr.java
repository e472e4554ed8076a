/*
 * Queries and deletes inspection configuration rows. Rows are matched on project, install,
 * building and unit columns, and an empty building or unit argument matches only rows whose column
 * is an empty string, not all rows.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.common.database.dao.InspectionConfigureDao;
import com.j256.ormlite.stmt.Where;
import com.alrebex.cooperate.model.InspectionConfigureModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InspectionConfigureMgr extends BaseMgr<InspectionConfigureModel> {
    public InspectionConfigureMgr(Context context) {
        super(context);
        dao = new InspectionConfigureDao(context);
    }

    /**
     * 删除指定zjypbid的数据
     */
    public boolean delInspectionConfigure(String zjypbId) {
        List<InspectionConfigureModel> list = new ArrayList<InspectionConfigureModel>();
        boolean isSuccess = true;
        try {
            list.addAll(dao.queryBuilder().where().eq("zjypbid",zjypbId).query());
            // Having nothing to delete counts as success.
            if (list.size() == 0) {
                isSuccess = true;
            } else {
                isSuccess = dao.del(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query or delete reports false.
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Matches project, install, zzfbid, zfxid and zjypbid exactly. For example, strLc null or ""
     * gives zmansion_no = '', so only rows without a building match. SQL errors leave the list
     * empty.
     */
    public List<InspectionConfigureModel> findListByBuildBylb(String strZpro,String strProj, String strLc, String strHx, String strJjlx,
                                                              String strFXcode, String strZjypbcode) {
        List<InspectionConfigureModel> list = new ArrayList<InspectionConfigureModel>();
        try {
            Where where = dao.queryBuilder().where()
                    .eq("zproj_no", strZpro)
                    .and().eq("zinstal_no", strProj)
                    .and().eq("zzfbid",strJjlx)
                    .and().eq("zfxid",strFXcode)
                    .and().eq("zjypbid",strZjypbcode);
            if(TextUtils.isEmpty(strLc)) {
                where.and().eq("zmansion_no", "");
            } else {
                where.and().eq("zmansion_no", strLc);
            }
            if(TextUtils.isEmpty(strHx)) {
                where.and().eq("zunit_no", "");
            } else {
                where.and().eq("zunit_no", strHx);
            }
            list.addAll(where.query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Same building and unit rule as above, filtered only by install number.
     */
    public List<InspectionConfigureModel> findListByBuild(String strProj, String strLc, String strHx) {
        List<InspectionConfigureModel> list = new ArrayList<InspectionConfigureModel>();
        try {
            Where where = dao.queryBuilder().where().eq("zinstal_no", strProj);
            if(TextUtils.isEmpty(strLc)) {
                where.and().eq("zmansion_no", "");
            } else {
                where.and().eq("zmansion_no", strLc);
            }
            if(TextUtils.isEmpty(strHx)) {
                where.and().eq("zunit_no", "");
            } else {
                where.and().eq("zunit_no", strHx);
            }
            list.addAll(where.query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
