/*
 * Supplies DeliveryGoodsBillModel as the type argument from which BaseDao resolves its table.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.alrebex.cooperate.model.DeliveryGoodsBillModel;

/**
 * 到货单 Dao
 */
public class DeliveryGoodsBillDao extends BaseDao<DeliveryGoodsBillModel> {
    public DeliveryGoodsBillDao(Context context) {
        super(context);
    }

}
