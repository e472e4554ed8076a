/*
 * Data access for NoneProblemRoom records; besides the constructor, its only member is an
 * addOrUpdate override.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.NoneProblemRoom;

/**
 * 没有问题房间Dao
 */
public class NoneProblemRoomDao extends BaseDao<NoneProblemRoom> {

    public NoneProblemRoomDao(Context context) {
        super(context);
    }

    /**
     * Passes the record unchanged to BaseDao.addOrUpdate.
     */
    @Override
    public void addOrUpdate(NoneProblemRoom problemRoom) {
        super.addOrUpdate(problemRoom);
    }
}
