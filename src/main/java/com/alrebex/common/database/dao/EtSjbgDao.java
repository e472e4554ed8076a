/*
 * Data access for EtSjbg records, relying entirely on the operations inherited from BaseDao.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.EtSjbg;

/**
 * 业务应用：管控节点上报信息
 */
public class EtSjbgDao extends BaseDao<EtSjbg>{

    public EtSjbgDao(Context context) {
        super(context);
    }

}
