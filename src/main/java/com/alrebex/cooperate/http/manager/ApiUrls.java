/*
 * Turns server path constants into full request URLs and sends JSON POST requests for the app.
 * Most getters join UrlUtils.getM3BaseUrl() with a path constant, either directly or through
 * buildUrl and buildModuleUrl, which give the same result. The job-site builders use
 * UrlUtils.getJobSiteBaseUrl(), buildSecondaryUrl uses UrlUtils.getSecondaryBaseUrl(), the two
 * count getters use ServerConfig.countBaseUrl, and buildFixedUrl uses a constant host prefix.
 * Nothing is cached here: each base is read again on every call. postJsonWithListener and
 * postJsonWithTextListener wrap the caller's params with device info before posting, while
 * postJson sends them unchanged.
 */
package com.alrebex.cooperate.http.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.network.EditHttpCallback;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.common.ServerConfig;
import com.alrebex.cooperate.http.RequestParams;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.Banner;
import com.alrebex.cooperate.util.UrlUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.lzy.okhttputils.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members behind a private constructor, so it is used as ApiUrls.NAME and never
 * instantiated.
 */
public class ApiUrls {
    /**
     * Paths are joined to a base by plain string concatenation with no separator added, so the
     * leading slash of each path stays in the final URL; this one reaches the M3 base through
     * getFileUploadNewUrl.
     */
    public static final String FILE_UPLOAD_NEW_PATH = "/m3/file/uploadNew.do"; // 文件上传(api)
    /**
     * The *_TYPE and *_KEY values are bare business keys, not paths: none of them is passed to a
     * URL builder in this class, and they carry no leading slash.
     */
    public static final String EVIDENCES_TYPE = "evidences"; // 原始凭证
    public static final String VISAK_TYPE = "visak"; // 现场签证（A表）
    public static final String CHECKPRICE_TYPE = "checkprice"; // 补单价
    public static final String PROGRESS_TYPE = "progress"; // 工程进度确认
    public static final String COMPLETION_TYPE = "completion"; // 工程验收
    public static final String PROBLEM_RECTIFY_TYPE = "problemRectify"; // 验收问题整改
    public static final String COMPLETION_ACCEPTANCE_TYPE = "completionAcceptance"; // 竣工验收方案
    /**
     * Same text as PROBLEM_RECTIFY_TYPE, but a separate constant, so changing one does not change
     * the other.
     */
    public static final String PROBLEM_RECTIFY_KEY = "problemRectify"; // 竣工问题整改

    /*项目管理ON模块 收发函类型 开始*/
    public static final String WORK_LETTER_LOOK_PATH = "/m3/workLetter/look.do"; // 查看收发函
    public static final String WORK_LETTER_SAVE_DRAFT_PATH = "/m3/workLetter/saveDraft.do"; // 保存草稿
    public static final String WORK_LETTER_ISSUE_PATH = "/m3/workLetter/issue.do"; // 签发收发函
    public static final String WORK_LETTER_SAVE_CHECK_PATH = "/m3/workLetter/saveCheck.do"; // 保存并提交待办收发函
    /**
     * getWorkLetterListUrl spells this path out as its own literal instead of reading the
     * constant, so editing the value here does not change that getter's URL.
     */
    public static final String WORK_LETTER_LIST_PATH = "/m3/workLetter/list.do"; // 收发函列表
    public static final String WORK_LETTER_SAVE_MNOSR_PATH = "/m3/workLetter/saveMnosrWorkLetter.do"; // 我要发函
    public static final String WORK_LETTER_RECEIVE_PATH = "/m3/workLetter/receive.do"; // 收函
    public static final String WORK_LETTER_DELETE_FILE_PATH = "/m3/workLetter/delfile.do"; // 收发函删除文件
    public static final String WORK_LETTER_DELETE_PATH = "/m3/workLetter/deleteWorkLetter.do"; // 删除收发函
    public static final String WORK_LETTER_REVOKE_PATH = "/m3/workLetter/doRevoke.do"; // 撤销收发函
    public static final String WORK_LETTER_TERMINATE_PATH = "/m3/workLetter/doTerminate.do"; // 终止收发函
    /*项目管理ON模块 收发函类型 结束*/

    /*现场签证模块 开始*/
    public static final String VISAK_GET_INFO_PATH = "/m3/visak/getInfo.do"; // 现场签证查看详情
    public static final String VISAK_APPROVE_PATH = "/m3/visak/approve.do"; // 现场签证审批
    public static final String VISAK_OVERRULE_PATH = "/m3/visak/overrule.do"; // 现场签证驳回
    public static final String VISAK_SAVE_NEW_PATH = "/m3/visak/saveNew.do"; // 保存现场签证
    public static final String VISAK_TASK_LIST_PATH = "/m3/visak/taskList.do"; // 现场签证待办列表
    public static final String VISAK_DELETE_PATH = "/m3/visak/delete.do"; // 删除现场签证
    public static final String VISAK_TERMINATION_PATH = "/m3/visak/termination.do"; // 现场签证终止
    public static final String VISAK_WITHDRAW_PATH = "/m3/visak/withdraw.do"; // 现场签证撤回待办
    public static final String VISAK_TURN_OTHERS_PATH = "/m3/visak/turnOthers.do"; // 现场签证转发他人
    /*现场签证模块 结束*/

    /*原始凭证 开始*/
    public static final String EVIDENCES_LIST_PATH = "/m3/evidences/list.do"; // 原始凭证列表
    /**
     * The evidence getters join these paths straight onto UrlUtils.getM3BaseUrl(), which yields
     * the same string buildUrl would give.
     */
    public static final String EVIDENCES_TURN_OTHERS_PATH = "/m3/evidences/turnOthers.do"; // 原始凭证转发
    public static final String EVIDENCES_TERMINATION_PATH = "/m3/evidences/termination.do"; // 原始凭证终止
    public static final String EVIDENCES_RETRACT_PATH = "/m3/evidences/retract.do"; // 原始凭证撤回
    public static final String EVIDENCES_DELETE_PATH = "/m3/evidences/delete.do"; // 原始凭证删除
    /*原始凭证 结束*/

    /*验收/进度管理 附件管理 开始*/
    public static final String FILE_DELETE_PATH = "/m3/file/delfile.do"; // 附件删除
    /**
     * Read by getCommonEvidencesUrl; it sits under the common prefix rather than the evidences
     * prefix used by the lines above.
     */
    public static final String COMMON_EVIDENCES_LIST_PATH = "/m3/common/evidence/listEvidences.do"; // 获取原始凭证列表(附件管理)
    /*验收/进度管理 附件管理 结束*/

    /*工单处理 开始*/
    public static final String WORK_ITEM_LIST_PATH = "/m3/workItem/app/list.do"; // 工单列表
    public static final String WORK_ITEM_SHOW_DETAIL_PATH = "/m3/workItem/app/showDetail.do"; // 工单详情
    public static final String WORK_ITEM_ADD_PATH = "/m3/workItem/app/add.do"; // 下发工单
    public static final String WORK_ITEM_SELECT_PATH = "/m3/workItem/app/selectWorkItem.do"; // 选择工单
    /*工单处理 结束*/

    /*竣工验收 开始*/
    public static final String COMPLETE_GET_INFO_PATH = "/m3/complete/getInfo.do"; // 竣工验收详情
    public static final String COMPLETE_SAVE_NEW_PATH = "/m3/complete/saveNew.do"; // 竣工验收保存
    public static final String COMPLETE_EDIT_PATH = "/m3/complete/edit.do"; // 竣工验收编辑
    public static final String COMPLETE_APPROVE_PATH = "/m3/complete/approve.do"; // 竣工验收审批
    public static final String COMPLETE_OVERRULE_PATH = "/m3/complete/overrule.do"; // 竣工验收驳回
    public static final String COMPLETE_TASK_LIST_PATH = "/m3/complete/taskList.do"; // 竣工验收待办列表
    public static final String COMPLETE_DELETE_PATH = "/m3/complete/delete.do"; // 竣工验收删除
    public static final String COMPLETE_TERMINATION_PATH = "/m3/complete/termination.do"; // 竣工验收终止
    public static final String COMPLETE_RETRACT_PATH = "/m3/complete/retract.do"; // 竣工验收撤回
    public static final String COMPLETE_TURN_OTHERS_PATH = "/m3/complete/turnOthers.do"; // 竣工验收转发
    /*竣工验收 结束*/

    /*文件管理 开始*/
    public static final String FILE_VIEW_DMS_PATH = "/m3/file/viewdms.do"; // 竣工文件预览
    /**
     * Forms the base of buildMergeDownloadUrl, which appends a five-field query string after it.
     */
    public static final String FILE_MERGE_DOWNLOAD_PATH = "/m3/file/mergeDownload.do"; // 竣工文件下载（合并）
    /**
     * getDownloadDmsUrl joins this to the M3 base, and buildDmsDownloadUrl then adds fileId and
     * the business type as query fields.
     */
    public static final String FILE_DOWNLOAD_DMS_PATH = "/m3/file/downloaddms.do"; // 竣工文件下载
    /*文件管理 结束*/
    /************** 交付项目 ***************/
    public static final String JOB_SITE_SIGNED_LIST_PATH = "/api/jobSite/singedList";         // 获取签字列表
    /**
     * The /gdshd/ paths use a different prefix from the /m3/ ones, and nothing in this class joins
     * them to a base, so the caller decides which base they go on.
     */
    public static final String CONFIRM_SIGNATURE_SEND_SMS_PATH = "/gdshd/confirmSignatureSendSms.do";         // 签收人发送短信获取签字协议
    public static final String CONFIRM_SIGNATURE_PATH = "/gdshd/confirmSignature.do";         // 电子签字
    /**
     * Read by getAddOssFileUrl; OSS_GET_VIDEO_PATH below is read by getOssVideoUrl, and both
     * resolve against the M3 base.
     */
    public static final String COMMON_ADD_OSS_FILE_PATH = "/m3/common/addOssFile.do";         // 绑定oss与业务关系
    public static final String OSS_GET_VIDEO_PATH = "/m3/oss/getVideo.do";         // 视频资料播放
    public static final String MAT_ACPT_TASK_LIST_PATH = "/m3/matAcptApply/taskList.do";         // 材料申请考勤待办
    public static final String MAT_ACPT_LIST_PATH = "/m3/matAcptApply/list.do";         // 材料申请考勤页面
    public static final String MAT_ACPT_GET_INFO_PATH = "/m3/matAcptApply/getInfo.do";         // 申请验收单详情
    public static final String MAT_ACPT_GET_MAT_CAT_PATH = "/m3/matAcptApply/getMatCat.do";         // 根据主材编码行编获取主材类目行编
    public static final String MAT_ACPT_GET_MAT_ATTR_LIST_PATH = "/m3/matAcptApply/getMatAttrList.do";         // 根据行编码查询品牌/型号/单位/存放地点
    public static final String MAT_ACPT_SUBMIT_PATH = "/m3/matAcptApply/submit.do";         // 提交到后台
    public static final String MAT_ACPT_SUBMIT_REPORT_PATH = "/m3/matAcptApply/submitReport.do";         // 申请报验提交
    public static final String MAT_ACPT_EXIT_PATH = "/m3/matAcptApply/exit.do";         // 材料验收申请终止
    /**
     * Holds the same path as CODE_ITEM_PATH, so getCodeItemAppUrl and getCodeItemUrl return
     * identical URLs.
     */
    public static final String CODE_ITEM_APP_PATH = "/m3/common/app/codeItem.do";         // 获取codeItem
    public static final String MAT_ACPT_DELETE_PATH = "/m3/matAcptApply/delete.do";         // 删除材料验收申请
    public static final String MAT_ACPT_EXIT_APPLICATION_PATH = "/m3/matAcptApply/exitApplicationt.do";         // 退回材料申请
    public static final String MAT_ACPT_SYNC_BASIC_INFO_PATH = "/m3/matAcptApply/syncBasicInfo.do";         // 同步M3材料验收申请单基本信息
    public static final String MAT_ACPT_MANSION_INFO_PATH = "/m3/matAcptApply/getMansionInfoByHt.do";         // 验证合同号，获取楼盘信息
    public static final String MAT_ACPT_TERMINATE_PATH = "/m3/matAcptApply/terminate.do";         // 材料验收申请报验作废
    public static final String MAT_ACPT_UPDATE_CONTRACT_PATH = "/m3/matAcptApply/updateContract.do";         // 修改材料申请合同号
    public static final String SYNC_USER_TOKEN_PATH = "/gdshd/syncUserGetToken.do";         // 获取移动端登录信息
    /**
     * The only job-site path that this class itself turns into a full URL, through
     * getSecondSignBacklogCountUrl and buildJobSiteUrl.
     */
    public static final String SECOND_SIGN_BACKLOG_COUNT_PATH = "/api/jobSite/secongSignBacklog/Count";         // 代二手房签收管理页面数量
    public static final String SECOND_SIGN_COUNT_PATH = "/secondSign/backlog/count";         // 首页代二手房提醒数量
    public static final String SECOND_SIGN_BACKLOG_PATH = "/api/jobSite/secondSignBacklog";         // 代二手房签收管理页面数量
    public static final String DISCARD_DELIVERY_ORDER_PATH = "/api/jobSite/discardDeliveryOrder";         // 废弃交楼通知
    public static final String SIGNING_NEW_NOTE_PATH = "/api/jobSite/signingNewNote";         // 代二手房签收页
    /**
     * Ends in a question mark, so query pairs can be appended directly with no extra separator;
     * DFS_DOWNLOAD_PATH below ends the same way.
     */
    public static final String OT_DOWNLOAD_PATH = "/ot/download?";         // 代二手房签收页
    public static final String DFS_DOWNLOAD_PATH = "/dfs/download?";         // 代二手房签收页
    public static final String QUALITY_REPORT_PATH = "/api/jobSite/qualityReport";         // 质量报告接口
    /************** 交付项目 ***************/
    public static final String COMMON_GET_COUNT_PATH = "/m3/common/getCount.do"; // 收发函数量
    /**
     * Read by getFileListUrl; the banner image itself is fetched through FILE_VIEW_BANNER_PATH via
     * buildBannerUrl.
     */
    public static final String COMMON_FILE_LIST_PATH = "/m3/common/getflielist.do"; // banner列表
    public static final String FILE_VIEW_BANNER_PATH = "/m3/file/viewBanner.do"; // banner图片展示
    public static final String BACKLOG_LIST_PATH = "/m3/backlog/list.do"; // 填报记录
    public static final String CHECKPRICE_SAVE_PATH = "/m3/checkprice/saveOrUpdate.do"; // 补单价保存
    public static final String CHECKPRICE_OVERRULE_PATH = "/m3/checkprice/overrule.do"; // 驳回补单价
    public static final String CHECKPRICE_APPROVE_PATH = "/m3/checkprice/approve.do"; // 审批补单价
    public static final String CHECKPRICE_GET_INFO_PATH = "/m3/checkprice/getInfo.do"; // 补单价查看详情
    public static final String CHECKPRICE_TASK_LIST_PATH = "/m3/checkprice/taskList.do"; // 补单价待办列表
    public static final String COMMON_TURN_USERS_PATH = "/m3/common/getM3TurnUsers.do"; // 通用的用户列表
    public static final String WORK_LETTER_TURN_OTHERS_PATH = "/m3/workLetter/turnOthersMobile.do"; // 收发函转发
    /**
     * getWorkLetterSaveCommentUrl repeats this path as a literal and does not read the constant,
     * so a change here alone leaves that getter's URL unchanged.
     */
    public static final String WORK_LETTER_SAVE_COMMENT_PATH = "/m3/workLetter/saveCommentMobile.do"; // 收发函保存意见

    /*质量整改 开始*/
    public static final String QUALITY_QUERY_UNIT_PATH = "/m3/quality/app/queryUnitInfo.do"; // 根据合同号查询合同下所属的栋座
    public static final String QUALITY_SYNC_MODEL_PATH = "/m3/quality/app/syncQualityModelData.do"; // 根据栋座获取所有同步M3的质量模板
    /**
     * One of three upload paths, each with its own getter: getFileUploadUrl for this one,
     * getFileUploadNewUrl for FILE_UPLOAD_NEW_PATH and getFileUploadOssUrl for
     * FILE_UPLOAD_OSS_PATH.
     */
    public static final String FILE_UPLOAD_PATH = "/m3/file/upload.do"; // 文件上传
    public static final String QUALITY_UPDATE_IMPORTANT_PATH = "/m3/quality/app/updateImportant.do"; // 修改整改记录属性
    public static final String QUALITY_UPDATE_DATAS_PATH = "/m3/quality/app/updateDatas.do"; // 批量修改整改记录
    public static final String QUALITY_IMPORTANT_LIST_PATH = "/m3/quality/app/importantList.do"; // 获取重要事项
    public static final String QUALITY_CHECK_LIST_PATH = "/m3/quality/app/qualityCheckList.do"; // 获取质量整改
    /*质量整改 结束*/

    public static final String WORK_LETTER_LIST_CHECKBOX_PATH = "/m3/common/workLetter/listCheckbox.do";
    /**
     * Same value as WORK_LETTER_LIST_CHECKBOX_PATH; getCommonListCheckboxUrl and
     * getListCheckboxUrl both read this constant and both resolve to the M3 base plus this path.
     */
    public static final String COMMON_LIST_CHECKBOX_PATH = "/m3/common/workLetter/listCheckbox.do";
    public static final String VISA_TYPE = "visa";
    /**
     * Starts with /select rather than /m3, yet getSelectVisaUrl still joins it to the M3 base
     * through buildUrl.
     */
    public static final String SELECT_VISA_PATH = "/select/mobile/selectVisa.do";
    public static final String FILE_UPLOAD_OSS_PATH = "/m3/file/uploadoss.do";
    public static final String COMPLETION_ACCEPTANCE_APPROVE_PATH = "/m3/completionAcceptance/approve.do";
    public static final String COMPLETION_ACCEPTANCE_OVERRULE_PATH = "/m3/completionAcceptance/overrule.do";
    public static final String PROBLEM_RECTIFY_REVIEW_PATH = "/m3/completionProblem/problemRectifyReview.do";
    public static final String COMPLETION_ACCEPTANCE_SAVE_PATH = "/m3/completionAcceptance/saveOrUpdate.do";
    /**
     * Carries the same path as CODE_ITEM_APP_PATH; the two constants are independent copies.
     */
    public static final String CODE_ITEM_PATH = "/m3/common/app/codeItem.do";
    public static final String CHECK_TYPE_PATH = "/m3/common/app/checkType.do";
    public static final String SELECT_BUILDING_LIST_PATH = "/m3/common/app/selectBuildingList.do";
    public static final String COMPLETION_PROBLEM_TASK_LIST_PATH = "/m3/completionProblem/taskList.do";
    public static final String COMPLETION_ACCEPTANCE_TASK_LIST_PATH = "/m3/completionAcceptance/taskList.do";
    public static final String COMPLETION_ACCEPTANCE_GET_INFO_PATH = "/m3/completionAcceptance/getInfo.do";
    public static final String PROBLEM_RECTIFY_LIST_PATH = "/m3/completionProblem/rectifyList.do";
    public static final String ACCEPTANCE_PRELIMINARY_TYPE = "acceptancePreliminary";
    public static final String COMPLETION_ACCEPTANCE_GET_PATH = "/m3/completionAcceptance/get.do";
    public static final String PROJECT_PROGRESS_OVERRULE_PATH = "/m3/projectProgress/overrule.do"; // 驳回工程进度
    public static final String PROJECT_PROGRESS_APPROVE_PATH = "/m3/projectProgress/approve.do"; // 审批工程进度
    public static final String PROJECT_PROGRESS_EDIT_PATH = "/m3/projectProgress/edit.do"; // 编辑工程进度
    public static final String PROJECT_PROGRESS_GET_INFO_PATH = "/m3/projectProgress/getInfo.do"; // 工程进度查看详情
    public static final String PROJECT_PROGRESS_SAVE_PATH = "/m3/projectProgress/saveOrUpdate.do"; // 保存工程进度
    public static final String PROJECT_PROGRESS_TASK_LIST_PATH = "/m3/projectProgress/taskList.do"; // 获取工程进度待办列表
    public static final String PROJECT_PROGRESS_LIST_PATH = "/m3/projectProgress/list.do"; // 工程进度已办、待办
    // 完工验收
    public static final String COMPLETION_ACCEPTANCE_DELETE_PATH = "/m3/completionAcceptance/delete.do";
    /**
     * The completion-acceptance paths resolve against the M3 base, through buildUrl in most
     * getters and through buildModuleUrl for getInfo.
     */
    public static final String COMPLETION_ACCEPTANCE_HANDLE_PATH = "/m3/completionAcceptance/handleAcceptance.do";
    public static final String COMPLETION_PROBLEM_SYN_TASK_LIST_PATH = "/m3/completionProblem/synTaskList.do";
    public static final String COMPLETION_ACCEPTANCE_LIST_PATH = "/m3/completionAcceptance/list.do";
    public static final String COMPLETION_SUMMARY_TYPE = "completionSummary";
    public static final String APPLY_ATTR_TYPE = "applyAttr";
    public static final String APPLY_SUBMIT_REPORT_TYPE = "applySubmitReport";

    /**
     * Blocks instantiation; every member of the class is static.
     */
    private ApiUrls() {}
    /**
     * Fetches the M3 base on each call and prepends it, so a change in what UrlUtils returns shows
     * up on the next call; with base B, buildUrl(WORK_ITEM_LIST_PATH) returns B +
     * "/m3/workItem/app/list.do". A null url yields the base followed by the text null.
     */
    public static String buildUrl(String url) {
        String baseUrl = UrlUtils.getM3BaseUrl();
        return baseUrl + url;
    }

    /**
     * Ignores every configured base and prefixes the path with a constant host prefix, so its
     * result follows neither UrlUtils nor ServerConfig.
     */
    public static String buildFixedUrl(String url) {
        return "http://203.0.113.10:8080/cooperate" + url;
    }
    /**
     * The work-item getters each pass one path constant through buildUrl and add nothing else, so
     * any query fields come from the caller.
     */
    public static String getWorkItemDetailUrl() {
        return buildUrl(WORK_ITEM_SHOW_DETAIL_PATH);
    }

    public static String getWorkItemListUrl() {
        return buildUrl(WORK_ITEM_LIST_PATH);
    }

    public static String getSelectWorkItemUrl() {
        return buildUrl(WORK_ITEM_SELECT_PATH);
    }

    public static String getAddWorkItemUrl() {
        return buildUrl(WORK_ITEM_ADD_PATH);
    }

    // 工作台统计
    public static String getCountDataUrl() {
        // Uses ServerConfig.countBaseUrl rather than the M3 base, so the count endpoints can sit
        // on a different server from the rest; the path is written inline with no constant.
        return ServerConfig.countBaseUrl + "/m3/countData/count.do";
    }

    // 质量数量统计
    public static String getCountQualityUrl() {
        // Same base as getCountDataUrl; only the inline path differs.
        return ServerConfig.countBaseUrl + "/m3/countData/countQuality.do";
    }

    // 获取收发函数量
    public static String getCommonCountUrl() {
        // The inline literal matches COMMON_GET_COUNT_PATH, but the constant is not read here, so
        // changing it leaves this URL as it is.
        return buildUrl("/m3/common/getCount.do");
    }

    // banner图片获取
    public static String getFileListUrl() {
        return buildUrl(COMMON_FILE_LIST_PATH);
    }

    public static String getViewBannerUrl() {
        return buildUrl(FILE_VIEW_BANNER_PATH);
    }

    /**
     * Builds the two-field envelope the wrapped post methods send: device data from RequestParams
     * under info and the caller's params under param, e.g. {"info":{...},"param":{"id":1}}.
     */
    public static JSONObject buildCommonParams(Context context, JSONObject params) {
        JSONObject postJsonObject = new JSONObject();
        try {
            // Put first, so if this put throws, param is never added and the returned object holds
            // neither field.
            postJsonObject.put("info", RequestParams.buildDeviceParams(context));
            postJsonObject.put("param", params);
        } catch (JSONException e) {
            // A JSONException is only logged; the method still returns the partly filled object,
            // so the request goes out without the missing fields.
            Logger.log("lq", "getCommonJsonObj error:" + e);
        }
        return postJsonObject;
    }

    //请求所有HTTP的公共方法
    public static JSONObject postJsonWithListener(Context context, Object tag, String url, JSONObject params, HttpCallbacks.HttpCallback callback) {
        // The envelope is built before the request and returned after it is queued, so the caller
        // can see what was sent; the HTTP result itself arrives later through callback.
        JSONObject postJsonObject = buildCommonParams(context, params);
        // Connect, write and read timeouts are each 180 * 1000 ms, that is 180000 ms or three
        // minutes; the tag labels the request inside OkHttpUtils, and the callback is wrapped in
        // HttpCallbacks before being handed to execute.
        OkHttpUtils.post(url)
                .connTimeOut(180 * 1000L)
                .writeTimeOut(180 * 1000L)
                .readTimeOut(180 * 1000L)
                .tag(tag)
                .postJson(postJsonObject.toString())
                .execute(new HttpCallbacks(callback));
        return postJsonObject;
    }
    //请求所有HTTP的公共方法
    public static JSONObject postJsonWithTextListener(Context context, Object tag, String url, JSONObject params, EditHttpCallback.EditHttpListener callback) {
        // Same envelope and timeouts as postJsonWithListener; only the response handling differs,
        // going through EditHttpCallback with an EditHttpListener.
        JSONObject postJsonObject = buildCommonParams(context, params);
        OkHttpUtils.post(url)
                .connTimeOut(180 * 1000L)
                .writeTimeOut(180 * 1000L)
                .readTimeOut(180 * 1000L)
                .tag(tag)
                .postJson(postJsonObject.toString())
                .execute(new EditHttpCallback(callback));
        return postJsonObject;
    }

    // 直接提交参数，不包装info
    public static void postJson(Object tag, String url, JSONObject params, HttpCallbacks.HttpCallback callback) {
        // Posts params exactly as given, without buildCommonParams, so no device info is added;
        // params must not be null because its toString is called here. Timeouts match the wrapped
        // methods.
        OkHttpUtils.post(url)
                .connTimeOut(180 * 1000L)
                .writeTimeOut(180 * 1000L)
                .readTimeOut(180 * 1000L)
                .tag(tag)
                .postJson(params.toString())
                .execute(new HttpCallbacks(callback));
    }

    public static String getBacklogListUrl() {
        // Joins the base directly, which gives the same string as buildUrl(BACKLOG_LIST_PATH).
        return UrlUtils.getM3BaseUrl() + BACKLOG_LIST_PATH;
    }

    // 获取原始凭证列表
    public static String getEvidencesListUrl() {
        return UrlUtils.getM3BaseUrl() + EVIDENCES_LIST_PATH;
    }

    // 原始凭证转发
    public static String getEvidencesTurnOthersUrl() {
        return UrlUtils.getM3BaseUrl() + EVIDENCES_TURN_OTHERS_PATH;
    }

    // 原始凭证终止
    public static String getEvidencesTerminationUrl() {
        return UrlUtils.getM3BaseUrl() + EVIDENCES_TERMINATION_PATH;
    }

    // 原始凭证撤回
    public static String getEvidencesRetractUrl() {
        return UrlUtils.getM3BaseUrl() + EVIDENCES_RETRACT_PATH;
    }

    // 原始凭证删除
    public static String getEvidencesDeleteUrl() {
        return UrlUtils.getM3BaseUrl() + EVIDENCES_DELETE_PATH;
    }

    // 竣工验收转发
    public static String getCompleteTurnOthersUrl() {
        return UrlUtils.getM3BaseUrl() + COMPLETE_TURN_OTHERS_PATH;
    }

    // 竣工验收终止
    public static String getCompleteTerminationUrl() {
        return UrlUtils.getM3BaseUrl() + COMPLETE_TERMINATION_PATH;
    }

    // 竣工验收删除
    public static String getCompleteDeleteUrl() {
        return UrlUtils.getM3BaseUrl() + COMPLETE_DELETE_PATH;
    }

    // 竣工验收撤回
    public static String getCompleteRetractUrl() {
        return UrlUtils.getM3BaseUrl() + COMPLETE_RETRACT_PATH;
    }


    /**
     * Bare endpoint with no query; buildDmsViewUrl adds the query string to it.
     */
    public static String getViewDmsUrl() {
        return buildUrl(FILE_VIEW_DMS_PATH);
    }

    public static String getMergeDownloadUrl() {
        return buildUrl(FILE_MERGE_DOWNLOAD_PATH);
    }

    public static String getDownloadDmsUrl() {
        return UrlUtils.getM3BaseUrl() + FILE_DOWNLOAD_DMS_PATH;
    }

    // 竣工文件预览url
    public static String buildDmsViewUrl(String businessType, String fileId) {
        StringBuilder url = new StringBuilder();
        // Result shape is <view url>?fileId=F&userId=U&bussiness=T, with U read from SpMgr at call
        // time; fileId 12, user u1 and type visak give ...?fileId=12&userId=u1&bussiness=visak. A
        // null fileId is written as the text null by StringBuilder.
        url.append(getViewDmsUrl()).append("?").append("fileId=").append(fileId).append("&").append("userId=").append(SpMgr.getUserId()).append("&")
                .append("bussiness").append("=");
        // A null or empty business type leaves the URL ending in bussiness= with no value, instead
        // of appending the text null.
        if (TextUtils.isEmpty(businessType)) {
            url.append("");
        } else {
            url.append(businessType);
        }

        return url.toString();
    }

    // 合并下载url
    public static String buildMergeDownloadUrl(String businessType, String fileId, String businessId, String showPmName, String docType) {
        // Fields go in the fixed order fileId, businessId, businessType, showPmName, docType;
        // plain concatenation turns any null argument into the text null, so a null docType ends
        // the URL with docType=null. businessType is the first parameter but the third query
        // field.
        return getMergeDownloadUrl() + "?" + "fileId" + "=" + fileId + "&" + "businessId" + "=" + businessId + "&" + "businessType" + "=" + businessType + "&"
                + "showPmName" + "=" + showPmName + "&" + "docType" + "=" + docType;
    }

    // 竣工文件下载url
    public static String buildDmsDownloadUrl(String businessType, String fileId) {
        StringBuilder url = new StringBuilder();
        // Like buildDmsViewUrl but without userId: <download url>?fileId=F&bussiness=T.
        url.append(getDownloadDmsUrl()).append("?").append("fileId=").append(fileId).append("&").append("bussiness").append("=");
        // Same empty handling as the preview URL: a null or empty business type leaves bussiness=
        // without a value.
        if (TextUtils.isEmpty(businessType)) {
            url.append("");
        } else {
            url.append(businessType);
        }

        return url.toString();
    }

    public static String buildBannerUrl(String path, String fileType) {
        // Path a/b.png with type png gives <banner url>?path=a/b.png&type=png; null arguments
        // become the text null.
        return getViewBannerUrl() + "?path=" + path + "&type=" + fileType;
    }

    public static String getBannerUrl(Banner.DataBean banner) {
        // Reads fileurl and filetype from the banner; a null banner throws NullPointerException
        // here.
        return buildBannerUrl(banner.getFileurl(), banner.getFiletype());
    }

    // 收发函转发
    public static String getWorkLetterTurnOthersUrl() {
        // The work-letter getters below mix buildUrl and direct UrlUtils concatenation; both forms
        // produce the M3 base plus the path.
        return buildUrl(WORK_LETTER_TURN_OTHERS_PATH);
    }

    // 收发函默认用户列表
    public static String getTurnUsersUrl() {
        return buildUrl(COMMON_TURN_USERS_PATH);
    }

    public static String getWorkLetterSaveCommentUrl() {
        return UrlUtils.getM3BaseUrl() + "/m3/workLetter/saveCommentMobile.do";
    }

    public static String getWorkLetterRevokeUrl() {
        return UrlUtils.getM3BaseUrl() + WORK_LETTER_REVOKE_PATH;
    }

    public static String getWorkLetterTerminateUrl() {
        return UrlUtils.getM3BaseUrl() + WORK_LETTER_TERMINATE_PATH;
    }

    public static String getWorkLetterDeleteUrl() {
        return UrlUtils.getM3BaseUrl() + WORK_LETTER_DELETE_PATH;
    }

    public static String getWorkLetterDeleteFileUrl() {
        return UrlUtils.getM3BaseUrl() + WORK_LETTER_DELETE_FILE_PATH;
    }

    public static String getWorkLetterReceiveUrl() {
        return UrlUtils.getM3BaseUrl() + WORK_LETTER_RECEIVE_PATH;
    }

    public static String getWorkLetterLookUrl() {
        return UrlUtils.getM3BaseUrl() + WORK_LETTER_LOOK_PATH;
    }

    public static String getWorkLetterListUrl() {
        return UrlUtils.getM3BaseUrl() + "/m3/workLetter/list.do";
    }

    public static String getWorkLetterSaveDraftUrl() {
        return UrlUtils.getM3BaseUrl() + WORK_LETTER_SAVE_DRAFT_PATH;
    }

    public static String getWorkLetterSaveMnosrUrl() {
        return UrlUtils.getM3BaseUrl() + WORK_LETTER_SAVE_MNOSR_PATH;
    }

    public static String getWorkLetterIssueUrl() {
        return UrlUtils.getM3BaseUrl() + WORK_LETTER_ISSUE_PATH;
    }

    public static String getVisakTurnOthersUrl() {
        return UrlUtils.getM3BaseUrl() + VISAK_TURN_OTHERS_PATH;
    }

    public static String getVisakDeleteUrl() {
        return UrlUtils.getM3BaseUrl() + VISAK_DELETE_PATH;
    }

    public static String getVisakTerminationUrl() {
        return UrlUtils.getM3BaseUrl() + VISAK_TERMINATION_PATH;
    }

    public static String getVisakWithdrawUrl() {
        return UrlUtils.getM3BaseUrl() + VISAK_WITHDRAW_PATH;
    }

    public static String getCommonListCheckboxUrl() {
        // Reads COMMON_LIST_CHECKBOX_PATH, so it returns the same URL as getListCheckboxUrl.
        return UrlUtils.getM3BaseUrl() + COMMON_LIST_CHECKBOX_PATH;
    }

    public static String getCommonEvidencesUrl() {
        return UrlUtils.getM3BaseUrl() + COMMON_EVIDENCES_LIST_PATH;
    }

    public static String getFileDeleteUrl() {
        return UrlUtils.getM3BaseUrl() + FILE_DELETE_PATH;
    }

    public static String getFileUploadNewUrl() {
        return buildUrl(FILE_UPLOAD_NEW_PATH);
    }

    public static String getVisakTaskListUrl() {
        return UrlUtils.getM3BaseUrl() + VISAK_TASK_LIST_PATH;
    }

    public static String getVisakGetInfoUrl() {
        return UrlUtils.getM3BaseUrl() + VISAK_GET_INFO_PATH;
    }

    public static String getVisakOverruleUrl() {
        return UrlUtils.getM3BaseUrl() + VISAK_OVERRULE_PATH;
    }

    public static String getVisakApproveUrl() {
        return UrlUtils.getM3BaseUrl() + VISAK_APPROVE_PATH;
    }

    public static String getVisakSaveNewUrl() {
        return UrlUtils.getM3BaseUrl() + VISAK_SAVE_NEW_PATH;
    }

    public static String getWorkLetterSaveCheckUrl() {
        return UrlUtils.getM3BaseUrl() + WORK_LETTER_SAVE_CHECK_PATH;
    }

    public static String getCompleteApproveUrl() {
        return UrlUtils.getM3BaseUrl() + COMPLETE_APPROVE_PATH;
    }

    public static String getCompleteOverruleUrl() {
        return UrlUtils.getM3BaseUrl() + COMPLETE_OVERRULE_PATH;
    }

    public static String getCompleteTaskListUrl() {
        return UrlUtils.getM3BaseUrl() + COMPLETE_TASK_LIST_PATH;
    }

    public static String getCompleteGetInfoUrl() {
        return UrlUtils.getM3BaseUrl() + COMPLETE_GET_INFO_PATH;
    }

    public static String getCompleteEditUrl() {
        return UrlUtils.getM3BaseUrl() + COMPLETE_EDIT_PATH;
    }

    public static String getCompleteSaveNewUrl() {
        return UrlUtils.getM3BaseUrl() + COMPLETE_SAVE_NEW_PATH;
    }



    // 质量相关
    public static String getQualityUnitInfoUrl() {
        // The quality and check-price getters each pass one constant through buildUrl with nothing
        // added.
        return buildUrl(QUALITY_QUERY_UNIT_PATH);
    }

    public static String getQualitySyncModelUrl() {
        return buildUrl(QUALITY_SYNC_MODEL_PATH);
    }

    public static String getFileUploadUrl() {
        return buildUrl(FILE_UPLOAD_PATH);
    }

    public static String getQualityCheckListUrl() {
        return buildUrl(QUALITY_CHECK_LIST_PATH);
    }

    public static String getQualityImportantListUrl() {
        return buildUrl(QUALITY_IMPORTANT_LIST_PATH);
    }

    public static String getQualityUpdateDatasUrl() {
        return buildUrl(QUALITY_UPDATE_DATAS_PATH);
    }

    public static String getQualityUpdateImportantUrl() {
        return buildUrl(QUALITY_UPDATE_IMPORTANT_PATH);
    }

    // 补单价相关
    public static String getCheckpriceTaskListUrl() {
        return buildUrl(CHECKPRICE_TASK_LIST_PATH);
    }

    public static String getCheckpriceGetInfoUrl() {
        return buildUrl(CHECKPRICE_GET_INFO_PATH);
    }

    public static String getCheckpriceApproveUrl() {
        return buildUrl(CHECKPRICE_APPROVE_PATH);
    }

    public static String getCheckpriceSaveUrl() {
        return buildUrl(CHECKPRICE_SAVE_PATH);
    }

    public static String getCheckpriceOverruleUrl() {
        return buildUrl(CHECKPRICE_OVERRULE_PATH);
    }

    /**
     * Same result as getCommonListCheckboxUrl, since both put COMMON_LIST_CHECKBOX_PATH on the M3
     * base.
     */
    public static String getListCheckboxUrl() {
        return buildUrl(COMMON_LIST_CHECKBOX_PATH);
    }

    // 工程进度确认相关
    public static String getProjectProgressTaskListUrl() {
        return buildUrl(PROJECT_PROGRESS_TASK_LIST_PATH);
    }

    public static String getProjectProgressListUrl() {
        return buildUrl(PROJECT_PROGRESS_LIST_PATH);
    }

    public static String getProjectProgressSaveUrl() {
        return buildUrl(PROJECT_PROGRESS_SAVE_PATH);
    }

    public static String getProjectProgressGetInfoUrl() {
        return buildUrl(PROJECT_PROGRESS_GET_INFO_PATH);
    }

    public static String getProjectProgressEditUrl() {
        return buildUrl(PROJECT_PROGRESS_EDIT_PATH);
    }

    public static String getProjectProgressApproveUrl() {
        return buildUrl(PROJECT_PROGRESS_APPROVE_PATH);
    }

    public static String getProjectProgressOverruleUrl() {
        return buildUrl(PROJECT_PROGRESS_OVERRULE_PATH);
    }

    public static String getSelectVisaUrl() {
        return buildUrl(SELECT_VISA_PATH);
    }

    public static String getCompletionAcceptanceListUrl() {
        return buildUrl(COMPLETION_ACCEPTANCE_LIST_PATH);
    }

    public static String getOssVideoUrl() {
        return buildUrl(OSS_GET_VIDEO_PATH);
    }

    public static String getAddOssFileUrl() {
        return buildUrl(COMMON_ADD_OSS_FILE_PATH);
    }

    public static String getCompletionProblemSynTaskListUrl() {
        return buildUrl(COMPLETION_PROBLEM_SYN_TASK_LIST_PATH);
    }

    public static String getCompletionAcceptanceDeleteUrl() {
        return buildUrl(COMPLETION_ACCEPTANCE_DELETE_PATH);
    }

    public static String getCompletionAcceptanceHandleUrl() {
        return buildUrl(COMPLETION_ACCEPTANCE_HANDLE_PATH);
    }

    public static String getCodeItemUrl() {
        return buildUrl(CODE_ITEM_PATH);
    }

    public static String getCheckTypeUrl() {
        return buildUrl(CHECK_TYPE_PATH);
    }

    public static String getSelectBuildingListUrl() {
        return buildUrl(SELECT_BUILDING_LIST_PATH);
    }

    public static String getCompletionAcceptanceSaveUrl() {
        return buildUrl(COMPLETION_ACCEPTANCE_SAVE_PATH);
    }

    public static String getCompletionAcceptanceTaskListUrl() {
        return buildUrl(COMPLETION_ACCEPTANCE_TASK_LIST_PATH);
    }

    public static String getCompletionAcceptanceGetInfoUrl() {
        // Goes through buildModuleUrl while its neighbours call buildUrl; buildModuleUrl only
        // delegates, so the URL is the same either way.
        return buildModuleUrl(COMPLETION_ACCEPTANCE_GET_INFO_PATH);
    }

    public static String getCompletionAcceptanceGetUrl() {
        return buildUrl(COMPLETION_ACCEPTANCE_GET_PATH);
    }

    public static String getCompletionAcceptanceApproveUrl() {
        return buildUrl(COMPLETION_ACCEPTANCE_APPROVE_PATH);
    }

    public static String getCompletionAcceptanceOverruleUrl() {
        return buildUrl(COMPLETION_ACCEPTANCE_OVERRULE_PATH);
    }

    public static String getProblemRectifyReviewUrl() {
        return buildUrl(PROBLEM_RECTIFY_REVIEW_PATH);
    }

    public static String getCompletionProblemTaskListUrl() {
        return buildUrl(COMPLETION_PROBLEM_TASK_LIST_PATH);
    }

    public static String getProblemRectifyListUrl() {
        return buildUrl(PROBLEM_RECTIFY_LIST_PATH);
    }

    public static String getFileUploadOssUrl() {
        return buildUrl(FILE_UPLOAD_OSS_PATH);
    }

    public static String buildModuleUrl(String urlPre) {
        // Adds nothing of its own: it returns buildUrl(urlPre), so each module getter that calls
        // it ends on the M3 base.
        return buildUrl(urlPre);
    }

    // 材料验收申请待办列表
    public static String getMatAcptTaskListUrl() {
        // Each getter from here through getMatAcptSyncBasicInfoUrl routes its constant through
        // buildModuleUrl and thus onto the M3 base.
        return buildModuleUrl(MAT_ACPT_TASK_LIST_PATH);
    }

    // 删除材料验收申请
    public static String getMatAcptDeleteUrl() {
        return buildModuleUrl(MAT_ACPT_DELETE_PATH);
    }

    // 查看详情
    public static String getMatAcptGetInfoUrl() {
        return buildModuleUrl(MAT_ACPT_GET_INFO_PATH);
    }

    // 获取主材类目
    public static String getMatAcptGetMatCatUrl() {
        return buildModuleUrl(MAT_ACPT_GET_MAT_CAT_PATH);
    }

    // 材料申请验收提交到M3
    public static String getMatAcptSubmitUrl() {
        return buildModuleUrl(MAT_ACPT_SUBMIT_PATH);
    }

    // 材料验收申请终止
    public static String getMatAcptTerminateUrl() {
        return buildModuleUrl(MAT_ACPT_TERMINATE_PATH);
    }

    // 材料验收申请修改合同号
    public static String getMatAcptUpdateContractUrl() {
        return buildModuleUrl(MAT_ACPT_UPDATE_CONTRACT_PATH);
    }

    public static String getMatAcptGetMatAttrListUrl() {
        return buildModuleUrl(MAT_ACPT_GET_MAT_ATTR_LIST_PATH);
    }

    public static String getMatAcptMansionInfoUrl() {
        return buildModuleUrl(MAT_ACPT_MANSION_INFO_PATH);
    }

    public static String getMatAcptListUrl() {
        return buildModuleUrl(MAT_ACPT_LIST_PATH);
    }

    public static String getMatAcptSubmitReportUrl() {
        return buildModuleUrl(MAT_ACPT_SUBMIT_REPORT_PATH);
    }

    public static String getMatAcptExitUrl() {
        return buildModuleUrl(MAT_ACPT_EXIT_PATH);
    }
    public static String getMatAcptExitApplicationUrl() {
        return buildModuleUrl(MAT_ACPT_EXIT_APPLICATION_PATH);
    }

    public static String getCodeItemAppUrl() {
        return buildModuleUrl(CODE_ITEM_APP_PATH);
    }

    public static String getMatAcptSyncBasicInfoUrl() {
        return buildModuleUrl(MAT_ACPT_SYNC_BASIC_INFO_PATH);
    }

    public static String buildJobSiteUrl(String url) {
        // Prepends the job-site base, read from UrlUtils on each call;
        // getSecondSignBacklogCountUrl and the four forwarding builders further down go through
        // here.
        return UrlUtils.getJobSiteBaseUrl() + url;
    }

    public static String buildDeliveryUrl(String url) {
        // Calls UrlUtils.getJobSiteBaseUrl() itself instead of buildJobSiteUrl;
        // buildSecondSignUrl, buildDownloadUrl and buildQualityReportUrl below do the same, so
        // each returns the same string as buildJobSiteUrl for a given path.
        return UrlUtils.getJobSiteBaseUrl() + url;
    }

    public static String getSecondSignBacklogCountUrl() {
        // With job-site base J this returns J + "/api/jobSite/secongSignBacklog/Count".
        return buildJobSiteUrl(SECOND_SIGN_BACKLOG_COUNT_PATH);
    }

    public static String buildSecondaryUrl(String url) {
        // The only builder here on UrlUtils.getSecondaryBaseUrl(), so its result can differ from
        // the job-site builders for the same path.
        return UrlUtils.getSecondaryBaseUrl() + url;
    }

    public static String buildSecondSignUrl(String url) {
        return UrlUtils.getJobSiteBaseUrl() + url;
    }

    public static String buildDownloadUrl(String url) {
        // With OT_DOWNLOAD_PATH as url the result is J + "/ot/download?", ready for query pairs to
        // follow directly.
        return UrlUtils.getJobSiteBaseUrl() + url;
    }

    public static String buildQualityReportUrl(String url) {
        return UrlUtils.getJobSiteBaseUrl() + url;
    }

    public static String buildAltServiceUrl(String url) {
        // buildAltServiceUrl, buildSignServiceUrl, buildTertiaryUrl and buildQuaternaryUrl each
        // forward to buildJobSiteUrl and add nothing.
        return buildJobSiteUrl(url);
    }

    public static String buildSignServiceUrl(String url) {
        return buildJobSiteUrl(url);
    }

    public static String buildTertiaryUrl(String url) {
        return buildJobSiteUrl(url);
    }

    public static String buildQuaternaryUrl(String url) {
        return buildJobSiteUrl(url);
    }

    // 材料类型（主材类目）
    public static String getMatAcptTypeUrl() {
        // Forwards to getMatAcptGetMatCatUrl, so both return the MAT_ACPT_GET_MAT_CAT_PATH URL.
        return getMatAcptGetMatCatUrl();
    }

    // 报验作废
    public static String getMatAcptInvalidUrl() {
        // Forwards to getMatAcptTerminateUrl; invalidating and terminating use the same
        // MAT_ACPT_TERMINATE_PATH URL.
        return getMatAcptTerminateUrl();
    }

    // 请求公共方法，同 postJsonWithListener
    public static JSONObject request(Context context, Object tag, String url, JSONObject params, HttpCallbacks.HttpCallback callback) {
        // Forwards all arguments to postJsonWithListener, so it sends the same info/param envelope
        // with the same timeouts and returns that envelope.
        return postJsonWithListener(context, tag, url, params, callback);
    }
}
