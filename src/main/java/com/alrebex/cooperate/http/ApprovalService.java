/*
 * Declares five approval operations that each take a Context, a JSON parameter object and a page
 * number, and return nothing.
 */
package com.alrebex.cooperate.http;

import android.content.Context;

import org.json.JSONObject;

public interface ApprovalService {

    void requestTaskList(Context context, JSONObject params, int page);

    void requestItemDetail(Context context, JSONObject params, int page);

    void postEdit(Context context, JSONObject params, int page);

    void overrule(Context context, JSONObject params, int page);

    void approve(Context context, JSONObject params, int page);
}
