package com.alrebex.cooperate.http.manager;

import android.content.Context;

import org.json.JSONObject;

public interface VisaNativeNoteHttpApi {
    /**
     * 已办原始便条-工作列表
     */
    public static final String TASK_LIST_URL = "/m3/evidences/taskList.do";
    /**
     * 新建新增工期申请-获取相关基础信息
     */
    public static final String INFO_URL = "/m3/evidences/getInfo.do";
    /**
     * 新建新增工期申请-保存新建
     */
    public static final String SAVE_NEW_URL = "/m3/evidences/saveNew.do";
    /**
     * 编辑个人草稿和未通过
     */
    public static final String EDIT_URL = "/m3/evidences/edit.do";
    /**
     * 同意时的（签证原始便条）专用
     */
    public static final String APPROVE_URL = "/m3/evidences/approve.do";
    /**
     * 拒绝时的（签证原始便条）专用
     */
    public static final String OVERRULE_URL = "/m3/evidences/overrule.do";
    /**
     * 原始便条查看附带工作联系单列表
     */
    public static final String SELECT_WORK_LETTER_LIST_URL = "/m3/workLetter/select/list.do";

    public void requestVisaNativeNoteList(Context context, JSONObject requestString, int requestCode);

    public void requestEditVisaNativeNoteDraftOrNoPass(Context context, JSONObject requestString, int requestCode);

    public void postEditVisaNativeNote(Context context, JSONObject requestString, int requestCode);

    /**
     * Detail is looked up by a plain String id rather than by a JSON request object.
     */
    public void requestVisaNativeNoteDetail(Context context, String id, int requestCode);

    public void deleteNativeNote(Context context, JSONObject requestString, int requestCode);

    /**
     * postApplyPass and postApplyNoPass take no request code, unlike the other calls in this
     * interface.
     */
    public void postApplyPass(Context context, JSONObject requestString);

    public void postApplyNoPass(Context context, JSONObject requestString);

    public void revokeNativeNote(Context context, JSONObject requestString, int requestCode);

    public void stopNativeNote(Context context, JSONObject requestString, int requestCode);

    public void turnTodoNativeNote(Context context, JSONObject requestString, int requestCode);

    public void requestHistoryNativeNoteList(Context context, JSONObject requestString, int requestCode);

    /**
     * Takes the same Context, JSON and request code shape as the list calls above.
     */
    public void requestSelectWorkLetterList(Context context, JSONObject requestString, int requestCode);

}
