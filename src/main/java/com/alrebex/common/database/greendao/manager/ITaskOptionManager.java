package com.alrebex.common.database.greendao.manager;

/**
 * 任务过滤选项管理器
 */
public interface ITaskOptionManager<T> {

    /**
     * 根据userId和taskType查询
     */
    T loadWithUserId(String userId, int taskType);

    /**
     * 根据taskType查询
     */
    T load(int taskType);

    /**
     * 插入实体
     */
    boolean insertOrReplace(T taskOptionBean);

}
