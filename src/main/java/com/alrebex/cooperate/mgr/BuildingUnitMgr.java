/*
 * Queries locally stored BuildingUnitModel rows that are keyed by user and project. findById
 * matches the uniquenessCode column. findListByTime returns the four newest rows for a user and
 * project. findListByBuild narrows the rows to one project, user, phase, building and unit, and
 * treats an empty building or unit number as a NULL column.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.common.database.dao.BuildingUnitDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alrebex.cooperate.model.BuildingUnitModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BuildingUnitMgr extends BaseMgr<BuildingUnitModel> {
    
    public BuildingUnitMgr(Context ctx) {
        super(ctx);
        dao = new BuildingUnitDao(ctx);
    }
    
    @Override
    public BuildingUnitModel findById(String id) {
        // The id is matched against uniquenessCode, not a generic id column.
        return dao.findByKeyValues("uniquenessCode", id);
    }
    
    public void saveixedFNum(){
    }
    
    /** 按时间倒序查询最近的四个房间 */
    public List<BuildingUnitModel> findListByTime(String zuser_sgy, String zproj_no) {
        List<BuildingUnitModel> list = new ArrayList<BuildingUnitModel>();
        try {
            QueryBuilder<BuildingUnitModel, String> queryBuilder = dao.queryBuilder();
            // Limit 4, offset 0, and orderBy with false (descending) give the four most recent
            // rows by createTime.
            queryBuilder.limit(4L).offset(0L)
                    .orderBy("createTime", false)
                    .where().eq("zuserSgy", zuser_sgy)
                    .and().eq("zprojNo", zproj_no);
            // On SQLException the empty list created above is returned.
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public List<BuildingUnitModel> findListByBuild(
            String projectnum,
            String buildid,
            String buildingnum,
            String unitnum,
            String zuser_sgy
            ) {
        
        List<BuildingUnitModel> list = new ArrayList<BuildingUnitModel>();
        try {
            Where<BuildingUnitModel, String> where = dao.queryBuilder().where().
                    eq("zprojNo", projectnum).
                    and().eq("zuserSgy", zuser_sgy).
                    and().eq("zinstalNo", buildid);
            // TextUtils.isEmpty treats null and "" alike, and either one selects rows whose
            // zmansionNo IS NULL, not rows holding an empty string.
            if (TextUtils.isEmpty(buildingnum)) {
                where.and().isNull("zmansionNo");
            } else {
                where.and().eq("zmansionNo", buildingnum);
            }
                    
            // The unit number follows the same rule: an empty or null unitnum matches only rows
            // where zunitNo IS NULL.
            if (TextUtils.isEmpty(unitnum)) {
                where.and().isNull("zunitNo");
            } else {
                where.and().eq("zunitNo", unitnum);
            }
            // Results are copied into the list created above, so a failed query still returns an
            // empty list.
            list.addAll(where.query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

}
