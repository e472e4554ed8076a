/*
 * Binds BaseMgr behaviour to RectifyItem without setting a jsonKey or DAO here.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.cooperate.model.RectifyItem;

public class RectifyItemMgr extends BaseMgr<RectifyItem> {
    public RectifyItemMgr(Context context) {
        super(context);
    }
}
