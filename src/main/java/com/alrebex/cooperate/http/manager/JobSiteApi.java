package com.alrebex.cooperate.http.manager;

import android.content.Context;

import com.alrebex.cooperate.network.HttpCallbacks;

/**
 * Only getValidCode takes a callback, and only getDdfUrl returns a value. Every other method
 * returns nothing to its caller.
 */
public interface JobSiteApi {

    /**
     * 点点通登录
     */
    void getSignToken(Context context);

    /**
     * 获取验证码
     */
    void getValidCode(Context context, String mobile, HttpCallbacks.HttpCallback callback);

    /**
     * 获取电子签名资料
     * @param code
     */
    void getELectronic(String userId, String code, int type);

    /**
     * 废弃交房单
     * @param context
     * @param jbpmProcessId
     * @param pageNum
     * @param pageSize
     * @param projectCode
     */
    void discardDelivery(Context context, String jbpmProcessId, int pageNum, int pageSize, String projectCode, int type);

    /**
     * 代二手房网签列表
     * @param context
     * @param ownerName
     * @param pageNum
     * @param pageSize
     * @param personName
     */
    void getSecondList(Context context, String ownerName, int pageNum, int pageSize, String personName);

    /**
     * 验证验证码
     * @param context
     * @param code
     * @param userId
     * @param codeType
     */
    void validMsg(Context context, String code, String userId, String codeType, int type);

    /**
     * 签字
     * @param context
     * @param signBase64
     * @param phone
     * @param orderId
     */
    void signDelivery(Context context, String signBase64, String phone, int type, String orderId, String remark);
    /**
     * 电子签名pdf路径
     * @param path
     */
    String getDdfUrl(String type, String path);

    /**
     * 验证签字发送信息
     * @param context
     * @param contactPhone
     * @param code
     */
    void getSecondMsg(Context context, String contactPhone, int type, int pageNum, String code);

    /**
     * Takes only a context, with no paging or filter arguments.
     */
    void getResidentList(Context context);

    /**
     * Takes just the process id. getQuliaList adds paging, project, order and document codes.
     */
    void getQualityReport(Context context, String jbpmProcessId);

    /**
     * 质量意见书下载
     * @param context
     * @param jbpmProcessId
     * @param pageNum
     * @param pageSize
     * @param projectCode
     * @param orderCode
     * @param docCode
     */
    void getQuliaList(Context context, String jbpmProcessId, int pageNum, int pageSize, String projectCode, String orderCode, String docCode);
}
