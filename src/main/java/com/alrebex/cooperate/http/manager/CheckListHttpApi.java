/*
 * Declares the calls for check lists and important lists. Each call takes a Context, a JSON
 * request object and an int request code.
 */
package com.alrebex.cooperate.http.manager;

import android.content.Context;

import org.json.JSONObject;

public interface CheckListHttpApi {

    void editImportantList(Context context, JSONObject requestObject, int requestCode);

    void editCheckList(Context context, JSONObject requestObject, int requestCode);

    /**
     * The only call here with a second JSONObject, named request, next to requestObject.
     */
    void requestImportantList(Context context, JSONObject requestObject, JSONObject request, int requestCode);

    void requestCheckedList(Context context, JSONObject requestObject, int requestCode);

    void requestCheckBigItems(Context context, JSONObject requestObject, int requestCode);
}
