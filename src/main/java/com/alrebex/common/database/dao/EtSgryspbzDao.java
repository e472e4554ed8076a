/*
 * Data access for EtSgryspbz rows, adding a status-threshold query to BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtSgryspbz;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EtSgryspbzDao extends BaseDao<EtSgryspbz> {
    public EtSgryspbzDao(Context context) {
        super(context);
    }
    /**
     * not().le(...) keeps only rows whose zspzt is greater than spzt. For example, spzt "1" keeps
     * "2" and "3" but drops "0" and "1". Results are sorted by zspzt ascending, and a failed query
     * returns an empty list.
     */
    public List<EtSgryspbz> getOrderedEtSgryspbz(String mobileno, String sqlx, String spzt) {
        List<EtSgryspbz> list = new ArrayList<EtSgryspbz>();
        try {
            list = myDaoOpe.queryBuilder().orderBy("zspzt", true).where().eq("zmobileno", mobileno).and().eq("zsqlx", sqlx).and().not()
                    .le("zspzt", spzt).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
