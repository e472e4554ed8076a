/*
 * Base for entity managers: a subclass supplies its DAO and the key of each bean.
 */
package com.alrebex.common.database.greendao;

import org.greenrobot.greendao.AbstractDao;

public abstract class AbstractManager<Dao extends AbstractDao, Key, Bean> {
    protected Dao dao;

    public AbstractManager() {
    }

    public abstract Key getKey(Bean bean);

    public abstract Dao getDao();


    /**
     * 在子线程数据库操作
     *
     * @param runnable 子线程操作任务
     */
    public void runInBackground(final Runnable runnable) {
        // Queues the task to run in one transaction on a new async session of the shared DBManager
        // session.
        DBManager.getInstance().getDaoSession().startAsyncSession().runInTx(runnable);
    }
}
