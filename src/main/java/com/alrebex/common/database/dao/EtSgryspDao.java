/*
 * Data access for EtSgrysp rows, with one filtered, zindex-ordered query beyond BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtSgrysp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EtSgryspDao extends BaseDao<EtSgrysp> {
    public EtSgryspDao(Context context) {
        super(context);
    }
    /**
     * Matches rows on both mobileno and sqlx and sorts them by zindex ascending. If the query
     * throws, the empty list created first is returned, so callers never get null.
     */
    public List<EtSgrysp> getOrderedEtSgrysp(String mobileno, String sqlx) {
        List<EtSgrysp> list = new ArrayList<EtSgrysp>();
        try {
            list = myDaoOpe.queryBuilder().orderBy("zindex", true).where().eq("zmobileno", mobileno).and().eq("zsqlx", sqlx).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
