/*
 * Declares the work-item calls for submitting, listing and fetching detail.
 */
package com.alrebex.cooperate.http.manager;

import android.content.Context;

import org.json.JSONObject;

public interface WorkItemHttpApi {
    void postWorkItem(Context context, JSONObject requestString, int requestCode);

    void requestWorkItemList(Context context, JSONObject requestString, int requestCode);

    void requestWorkItemDetail(Context context, JSONObject requestString, int requestCode);

    /**
     * Overloads requestWorkItemDetail so callers can pass the request as a String instead of a
     * JSONObject.
     */
    void requestWorkItemDetail(Context context, String requestString, int requestCode);
}
