/*
 * Declares the pricing-apply calls: work letter and task lists, detail, edit submission, approve
 * and overrule. All share one shape: a Context, a JSON request and an int request code.
 */
package com.alrebex.cooperate.http.manager;

import android.content.Context;

import org.json.JSONObject;

public interface PricingApplyHttpApi {
    void requestWorkLetterList(Context context, JSONObject requestString, int requestCode);

    void requestTaskList(Context context, JSONObject requestString, int requestCode);

    void requestPricingApplyDetail(Context context, JSONObject requestString, int requestCode);

    void postEditPricingApply(Context context, JSONObject requestString, int requestCode);

    void approve(Context context, JSONObject requestString, int requestCode);

    void overrule(Context context, JSONObject requestString, int requestCode);
}
