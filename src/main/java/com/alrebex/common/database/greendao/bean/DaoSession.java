/*
 * Per-session registry for three entity DAOs: the constructor clones each DAO's shared config from
 * the map, gives the clone an identity scope of the requested type, builds the DAO on it and
 * registers it by entity class so the base session's generic methods can find it. clear empties
 * those identity caches, and the getters hand out the same DAO instances for the life of the
 * session.
 */
package com.alrebex.common.database.greendao.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig taskOptionBeanDaoConfig;
    private final DaoConfig mUnitInfoListBeanDaoConfig;
    private final DaoConfig taskBeanDaoConfig;

    private final TaskOptionBeanDao taskOptionBeanDao;
    private final MUnitInfoListBeanDao mUnitInfoListBeanDao;
    private final TaskBeanDao taskBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map; a missing map entry fails here with a NullPointerException.
        taskOptionBeanDaoConfig = daoConfigMap.get(TaskOptionBeanDao.class).clone();
        taskOptionBeanDaoConfig.initIdentityScope(type);

        mUnitInfoListBeanDaoConfig = daoConfigMap.get(MUnitInfoListBeanDao.class).clone();
        mUnitInfoListBeanDaoConfig.initIdentityScope(type);

        taskBeanDaoConfig = daoConfigMap.get(TaskBeanDao.class).clone();
        taskBeanDaoConfig.initIdentityScope(type);

        taskOptionBeanDao = new TaskOptionBeanDao(taskOptionBeanDaoConfig, this);
        mUnitInfoListBeanDao = new MUnitInfoListBeanDao(mUnitInfoListBeanDaoConfig, this);
        taskBeanDao = new TaskBeanDao(taskBeanDaoConfig, this);

        registerDao(TaskOptionBean.class, taskOptionBeanDao);
        registerDao(MUnitInfoListBean.class, mUnitInfoListBeanDao);
        registerDao(TaskBean.class, taskBeanDao);
    }
    
    /**
     * Only drops cached entity objects; rows in the database are untouched, and later loads read
     * them afresh.
     */
    public void clear() {
        taskOptionBeanDaoConfig.clearIdentityScope();
        mUnitInfoListBeanDaoConfig.clearIdentityScope();
        taskBeanDaoConfig.clearIdentityScope();
    }

    public TaskOptionBeanDao getTaskOptionBeanDao() {
        return taskOptionBeanDao;
    }

    public MUnitInfoListBeanDao getMUnitInfoListBeanDao() {
        return mUnitInfoListBeanDao;
    }

    public TaskBeanDao getTaskBeanDao() {
        return taskBeanDao;
    }

}
