package com.alrebex.common.database.greendao.manager;

import java.util.List;

/**
 * 单体查询,切换管理器接口
 */
public interface IBuildingUnitManager<T> {
    /**
     * 根据userId查询
     */
    List<T> loadWithUserId(String userId);

}
