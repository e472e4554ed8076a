/*
 * Reads contract rows stored under the etHtList JSON key, filtered by one or several project
 * numbers.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtHtDao;
import com.alrebex.cooperate.model.EtHt;

import java.util.ArrayList;
import java.util.List;

/**
 *  合同的数据管理类
 */
public class EtHtMgr extends BaseMgr<EtHt> {

    public EtHtMgr(Context context) {
        super(context);
        jsonKey ="etHtList";
        dao = new EtHtDao(context);
    }


    public List<EtHt> findByProjNo(String projNo){
        return dao.findListByKeyValues("zprojNo", projNo);
    }

    /**
     * Runs one query per project number and appends the results in input order. Duplicates are
     * kept, and an empty input gives an empty list.
     */
    public List<EtHt> findByProjNos(ArrayList<String> projNos){
        List<EtHt> results = new ArrayList<EtHt>();
        for (String projNo : projNos) {
            results.addAll(dao.findListByKeyValues("zprojNo", projNo));
        }
        return results;
    }


}
