/*
 * Queries to-be-confirmed problems from the local database by the number of their parent check
 * sheet. The caller can also limit the results to the current user's unit id, read from SpMgr.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.ToBeConfirmProblemDao;
import com.alrebex.cooperate.model.ToBeConfirmProblem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TobeConfirmProblemMgr extends BaseMgr<ToBeConfirmProblem> {

    public TobeConfirmProblemMgr(Context context) {
        super(context);
        dao = new ToBeConfirmProblemDao(context);
    }

    /**
     * 根据工作检查单编号查找质量缺陷单
     */
    public List<ToBeConfirmProblem> findGZYJroblems(String gzjcdNo, boolean isCur) {
        // Each map entry becomes one column filter for findListByMap.
        Map<String, Object> map = new HashMap<>();
        map.put("zfjNo", gzjcdNo);
        if (isCur) {
            // With isCur true, the zsgdwid saved at login narrows the results to that unit; with
            // false, every unit's problems for this sheet are returned.
            map.put("zsgdwid", SpMgr.getZsgdwid());
        }
        return dao.findListByMap(map);
    }
}
