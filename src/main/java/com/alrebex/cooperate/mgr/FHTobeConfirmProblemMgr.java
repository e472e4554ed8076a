/*
 * Lists FHToBeConfirmProblem rows for one zfjNo through FHToBeConfirmProblemDao, optionally
 * limited to the current sgdwid. The constructor sets no jsonKey.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.FHToBeConfirmProblemDao;
import com.alrebex.cooperate.model.FHToBeConfirmProblem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FHTobeConfirmProblemMgr extends BaseMgr<FHToBeConfirmProblem> {


    public FHTobeConfirmProblemMgr(Context ctx) {
        super(ctx);
        dao = new FHToBeConfirmProblemDao(ctx);
    }

    /**
     * Builds a column-to-value map and passes it to findListByMap. zfjNo is always a key, and
     * sgdwid is added from SpMgr.getZsgdwid() only when searchCurCompanyOnly is true, so false
     * returns rows of every sgdwid.
     */
    public List<FHToBeConfirmProblem> findFHYSProblems(String fjNo, boolean searchCurCompanyOnly) {
        Map<String, Object> where = new HashMap<>();
        where.put("zfjNo", fjNo);
        if (searchCurCompanyOnly) {
            where.put("sgdwid", SpMgr.getZsgdwid());
        }

        return dao.findListByMap(where);
    }

}
