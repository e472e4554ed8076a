package com.alrebex.cooperate.http.manager;

import android.content.Context;

import org.json.JSONObject;

public interface CompletedApplyHttpApi {
    void requestCompletedApplyList(Context context, JSONObject requestString, int requestCode);

    void postOneCompletedApply(Context context, JSONObject requestString, int requestCode);

    void revokeCompletedApply(Context context, JSONObject requestString, int requestCode);

    /**
     * approve and overrule take no request code. requestCompletedApplyDetail takes a plain String
     * id rather than a JSON body.
     */
    void approve(Context context, JSONObject requestString);

    void overrule(Context context, JSONObject requestString);

    void stopCompletedApply(Context context, JSONObject requestString, int requestCode);

    void deleteCompletedApply(Context context, JSONObject requestString, int requestCode);

    void turnTodoCompletedApply(Context context, JSONObject requestString, int requestCode);

    void requestCompletedApplyDetail(Context context, String id);
}
