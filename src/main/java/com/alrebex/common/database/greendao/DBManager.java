/*
 * Holds one shared greenDAO database: the first getInstance call opens the writable database,
 * wraps it in a DaoMaster and creates the single DaoSession that every caller then shares.
 */
package com.alrebex.common.database.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alrebex.common.database.greendao.bean.DaoMaster;
import com.alrebex.common.database.greendao.bean.DaoSession;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.util.log.Logger;

import org.greenrobot.greendao.database.Database;

/**
 * 操作数据库的代码
 */
public class DBManager extends DaoMaster.DevOpenHelper {


    /**
     * Every constructor path uses this name, so the database file never changes with the dbName
     * argument.
     */
    private static final String DB_NAME = "cooperate_m3_db";
    private final DaoMaster daoMaster;
    private final DaoSession daoSession;

    private static DBManager instance;

    private DBManager() {
        this(BaseApplication.getInstance(), DB_NAME);
    }

    /**
     * 获取单例
     */
    public static DBManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two first callers from both constructing it.
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    private DBManager(Context context, String dbName) {
        this(context, DB_NAME, null);


    }

    /**
     * @param dbName  忽略，始终使用 DB_NAME
     * @param factory cursor 工厂
     */
    private DBManager(Context context, String dbName, SQLiteDatabase.CursorFactory factory) {
        // The helper is set up first because the writable database opened next, and with it
        // onCreate or onUpgrade, runs inside this constructor on the caller's thread.
        super(context, DB_NAME, factory);
        //创建数据库
        SQLiteDatabase writableDatabase = getWritableDatabase();
        //创建数据库的管理者
        daoMaster = new DaoMaster(writableDatabase);
        //创建会话
        daoSession = daoMaster.newSession();
    }


    @Override
    public void onUpgrade(Database database, int oldVersion, int newVersion) {
        // The parent upgrade runs before the versions are logged.
        super.onUpgrade(database, oldVersion, newVersion);
        Logger.log("lq",database+" onUpgrade oldVersion=="+oldVersion+",newVersion=="+newVersion);
    }

    //拿到会话
    public DaoSession getDaoSession() {
        return daoSession;
    }

    //拿到数据库的管理者
    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    /**
     * 在子线程数据库操作
     *
     * @param runnable 子线程操作任务
     */
    public void runInBackground(final Runnable runnable) {
        // Each call starts a new async session whose worker runs the runnable inside one
        // transaction; this method returns without waiting.
        daoSession.startAsyncSession().runInTx(runnable);
    }



}
