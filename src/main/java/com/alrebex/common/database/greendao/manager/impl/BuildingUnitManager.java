/*
 * Keeps a short per-user history of building-unit entries ranked by level. insertWithLevel reads
 * the current user's rows highest level first. When the list does not contain the new entry, it
 * deletes all but the top three, then ranks the new entry above the top one and saves it by
 * insert-or-replace. The DAO is looked up from the shared DB session on every call.
 */
package com.alrebex.common.database.greendao.manager.impl;

import com.alrebex.common.database.greendao.AbstractManager;
import com.alrebex.common.database.greendao.DBManager;
import com.alrebex.common.database.greendao.bean.MUnitInfoListBean;
import com.alrebex.common.database.greendao.bean.MUnitInfoListBeanDao;
import com.alrebex.common.database.greendao.manager.IBuildingUnitManager;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.BuildingUnit;

import java.util.List;

/**
 * 楼栋单元数据库操作的一系列方法
 */
public class BuildingUnitManager extends AbstractManager<MUnitInfoListBeanDao, String, MUnitInfoListBean> implements IBuildingUnitManager<MUnitInfoListBean> {

    @Override
    public MUnitInfoListBeanDao getDao() {
        return DBManager.getInstance().getDaoSession().getMUnitInfoListBeanDao();
    }

    /**
     * The holder class loads on the first getInstance call, which creates the single shared
     * instance lazily.
     */
    public static BuildingUnitManager getInstance() {
        return InnerHolder.instance;
    }

    static final class InnerHolder {
        static final BuildingUnitManager instance = new BuildingUnitManager();
    }

    /**
     * 获取主键
     */
    @Override
    public String getKey(MUnitInfoListBean data) {
        return data.getDbUserId();
    }

    /**
     * 根据userId查询，按level降序
     */
    @Override
    public List<MUnitInfoListBean> loadWithUserId(String userId) {
        // Highest level first, so the entry most recently saved by insertWithLevel sits at index
        // 0.
        return getDao().queryBuilder().where(MUnitInfoListBeanDao.Properties.DbUserId.eq(userId)).orderDesc(MUnitInfoListBeanDao.Properties.Level).list();
    }

    /**
     * 插入实体（并且结合 level 动态维护数据库数据量）
     */
    public long insertWithLevel(BuildingUnit.DataBean dataBean, BuildingUnit.DataBean.MBanInfoListBean banInfoListBean, MUnitInfoListBean mUnitInfoListBean) {
        //先查询该用户所有的历史数据
        List<MUnitInfoListBean> list = loadWithUserId(SpMgr.getUserId());
        //插入一条数据前, 要确定其他属性以及设置唯一标识符
        mUnitInfoListBean.setDbUserId(SpMgr.getUserId());
        mUnitInfoListBean.makeRealId();
        //更新level，并将数据库中3层之后的数据删除
        if (list != null && !list.isEmpty()) {
            //超过3条则删除3层之后的所有数据（当前实体已在库中时不删除）
            if (list.size() >= 4) {
                // A view of the entries after the three highest levels; deleting them leaves at
                // most three older rows beside the new one.
                List<MUnitInfoListBean> deleteList = list.subList(3, list.size());
                if (!list.contains(mUnitInfoListBean)) {
                    getDao().deleteInTx(deleteList);
                }
            }
            //设置level
            mUnitInfoListBean.setLevel(list.get(0).getLevel() + 2);
        }
        //最后设置字符串属性
        mUnitInfoListBean.setPhasesDesc(dataBean.getPhasesDesc());
        mUnitInfoListBean.setBanDesc(banInfoListBean.getBanDesc());
        return getDao().insertOrReplace(mUnitInfoListBean);
    }

}
