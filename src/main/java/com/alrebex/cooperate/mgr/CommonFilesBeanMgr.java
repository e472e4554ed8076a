/*
 * CommonFilesBean manager with no dao, jsonKey or queries of its own beyond BaseMgr.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

public class CommonFilesBeanMgr extends BaseMgr<CommonFilesBean> {

    public CommonFilesBeanMgr(Context context) {
        super(context);
    }
}
