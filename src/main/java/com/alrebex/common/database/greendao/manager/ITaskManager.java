package com.alrebex.common.database.greendao.manager;

import com.alrebex.common.database.greendao.bean.TaskBean;

import java.util.List;

/**
 * 任务管理器接口
 */
public interface ITaskManager<T> {
    /**
     * 根据taskType获取服务器返回时间戳
     */
    String getTimeStamp(int taskType);

    /**
     * 获取待办任务时间戳
     */
    String getTodoTimeStamp();

    /**
     * 获取已办任务时间戳
     */
    String getDoneTimeStamp();

    /**
     * 根据taskType刷新时间戳
     */
    boolean refreshTimeStamp(int taskType, String taskName);

    /**
     * 刷新时间戳
     */
    boolean refreshTimeStamp(TaskBean taskBean);

    /**
     * 根据taskType删除任务
     */
    boolean deleteAll(int taskType);

    /**
     * 默认分页加载
     */
    List<T> loadMoreByOffset(int taskType, int offset);

    /**
     * 分页加载
     */
    List<T> loadMoreByOffset(int taskType, int offset, int limit);

    /**
     * 根据过滤条件加载
     */
    List<T> loadByTaskOption(int taskType, String roles, String rights);

    /**
     * 根据更新时间加载大于该更新时间的所有数据
     */
    List<T> loadMoreByUpdateDate(int taskType, String updateTime);

    /**
     * 根据更新时间加载大于该更新时间的一定数量
     */
    List<T> loadMoreByUpdateDate(int taskType, int limit, String updateTime);

    /**
     * 默认分页加载
     */
    List<T> findByDefaultLimit();

    /**
     * 分页加载 所有页
     */
    List<T> findByLimit(int limit);

    /**
     * 搜索
     *
     * @param taskType 当前类型
     * @param words    关键字
     * @param userId   当前登录用户id
     */
    List<TaskBean> queryByText(int taskType, String words, String userId, String category);


}
