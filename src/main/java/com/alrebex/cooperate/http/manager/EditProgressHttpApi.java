package com.alrebex.cooperate.http.manager;

import android.content.Context;

import com.alrebex.cooperate.http.ApprovalService;

import org.json.JSONObject;

/**
 * Extends ApprovalService, so every implementation must provide that interface's methods as well
 * as the three progress and visa requests declared here.
 */
public interface EditProgressHttpApi extends ApprovalService {
    /**
     * 获取addProgressInfo
     * @param context
     * @param requestObject
     * @param requestCode
     */
    void requestProgressApplyExChildList(Context context, JSONObject requestObject, int requestCode);

    /**
     * 获取补签证清单
     * @param context
     * @param requestObject
     * @param requestCode
     */
    void requestEditProgressApplyDraftOrNoPass(Context context, JSONObject requestObject, int requestCode);

    /**
     * 获取签证加的子Id
     * @param context
     * @param requestObject
     * @param requestCode
     */
    void requestVisaList(Context context, JSONObject requestObject, int requestCode);

}
