package com.alrebex.cooperate.http.manager;

import android.content.Context;

import org.json.JSONObject;

public interface WorkLetterHttpApi {

    void receiveWorkLetter(Context context, JSONObject requestString, int requestCode);

    void requestWorkLetterList(Context context, JSONObject requestString, int requestCode);

    void postEditWorkLetter(Context context, JSONObject requestString, int requestCode);

    void requestWorkLetterDetail(Context context, JSONObject requestString, int requestCode);

    void revokeWorkLetter(Context context, JSONObject requestString, int requestCode);

    /**
     * Takes a boolean isAdd in place of a request code.
     */
    void approve(Context context, JSONObject requestString, boolean isAdd);

    void replyWorkLetter(Context context, JSONObject requestString, int requestCode);

    /**
     * Takes no request code at all.
     */
    void dispatchLetter(Context context, JSONObject requestString);

    void talkWorkLetter(Context context, JSONObject requestString, int requestCode);

    void stopWorkLetter(Context context, JSONObject requestString, int requestCode);

    void turnTodoWorkLetter(Context context, JSONObject requestString, int requestCode);

    /**
     * The only call with an extra int deleteType after the request code.
     */
    void deleteWorkLetter(Context context, JSONObject requestString, int requestCode, int deleteType);

    void deleteAttachment(Context context, JSONObject requestString, int requestCode);
}
