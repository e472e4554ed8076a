/*
 * Manager for GzmyjFoor records that only passes the context to the base class and sets no DAO or
 * JSON key.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.cooperate.model.GzmyjFoor;

public class GzmyjFloorMgr extends BaseMgr<GzmyjFoor>{
    public GzmyjFloorMgr(Context context) {
        super(context);
    }

}
