/*
 * Looks up phase records, read from the "zinstal" key, by phase number or by project number. The
 * two-argument findByZprojNo keeps only the phases whose number appears in the given user's phase
 * list.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.PhaseDao;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 获取全部期的信息
 */
public class PhasesMgr extends BaseMgr<Phase> {
    public PhasesMgr(Context context) {
        super(context);

        jsonKey = "zinstal";

        dao = new PhaseDao(context);
    }

    @Override
    public Phase findById(String id) {
        // Matches on the "zinstalNo" column rather than the primary key.
        return dao.findByKeyValues("zinstalNo", id);
    }

    public List<Phase> findByZprojNo(String zprojNo) {
        return dao.findListByKeyValues("zprojNo", zprojNo);
    }

    /**
     * 根据项目NO获取当前用户的期
     *
     * @param zprojNo 项目NO
     * @param curUser 当前用户
     */
    public List<Phase> findByZprojNo(String zprojNo, User curUser) {

        List<Phase> phases = new ArrayList<>();

        List<Phase> list = dao.findListByKeyValues("zprojNo", zprojNo);

        for (Phase phase : list) {
            // A null user fails this test for every phase, so the result is then empty.
            if (curUser != null && curUser.getZinstalNos().contains(phase.getZinstalNo())) {
                phases.add(phase);
            }

        }


        return phases;
    }
}
