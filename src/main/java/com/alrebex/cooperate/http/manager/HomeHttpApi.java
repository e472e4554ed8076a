package com.alrebex.cooperate.http.manager;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Http服务管理接口
 */
public interface HomeHttpApi {


    /**
     * 获取常用链接
     */
    String COMPACT_URL = "/m3/common/getCompact.do";

    /**
     * 获取人员列表信息
     */
    String ROLE_USER_LIST_URL = "/m3/common/roleUserList.do";

    /**
     * 获取工作提醒
     * @param context
     * @param requestObject
     */
    public void requestTodoTips(Context context, JSONObject requestObject, int requestCode);

    /**
     * 获取工作分类统计信息
     * @param context
     * @param requestObject
     * @param requestCode
     */
    public void requestCount(Context context, List<String> requestObject, int requestCode);

    /**
     * 获取用户任务
     * @param context
     * @param requestObject
     * @param requestCode
     */
    public void requestUserTask(Context context, JSONObject requestObject,
                                int requestCode);

    /**
     * 获取质量/安全统计信息
     * @param context
     * @param requestObject
     * @param requestCode
     */
    public void requstQuality(Context context, List<String> requestObject, int requestCode);

    /**
     * 获取人员列表
     * @param context
     * @param requestObject
     * @param requestCode
     */
    public void requestPeopleList(Context context, JSONObject requestObject, int requestCode);

    /**
     * 获取banner
     * @param context
     * @param requestObject
     * @param requestCode
     */
    public void requestBanner(Context context, JSONObject requestObject, int requestCode);

    /**
     * 获取协同列表
     * @param context
     * @param requestObject
     * @param requestCode
     */
    void requestAgreementList(Context context, JSONObject requestObject, int requestCode);
}
