package com.alrebex.cooperate.http.manager;

import android.content.Context;

import org.json.JSONObject;

/**
 * 已办签证单
 */
public interface VisaApplyHttpApi {

    void requestVisaApplyList(Context context, JSONObject requestString, int requestCode);

    void postEditVisaApply(Context context, JSONObject requestString, int requestCode);

    void requestVisaApplyDetail(Context context, JSONObject requestString, int requestCode);

    void revokeVisaApply(Context context, JSONObject requestString, int requestCode);

    /**
     * Here approve and overrule carry a request code. The approve and overrule calls of some other
     * interfaces shown do not.
     */
    void approve(Context context, JSONObject requestString, int requestCode);

    void overrule(Context context, JSONObject requestString, int requestCode);

    void stopVisaApply(Context context, JSONObject requestString, int requestCode);

    void turnTodoVisaApply(Context context, JSONObject requestString, int requestCode);

    void deleteVisaApply(Context context, JSONObject requestString, int requestCode);
}
