/*
 * String and int constants shared across the app, grouped into nested interfaces: intent extra
 * keys, request parameter names, type and status codes, broadcast actions and prompt texts. Fields
 * of an interface are implicitly public static final and nested interfaces are implicitly static,
 * so values are read as IntentKeys.RequestParams.pageIndex without any instance. Most values are
 * compile-time constants that javac copies into the classes using them, so changing one requires
 * recompiling those callers.
 */
package com.alrebex.cooperate.common;

import java.io.File;

/**
 * <p>
 * Class 常量类
 * </p>
 */
public interface IntentKeys {

    /**
     * 跳转时的键
     */
    String extraParams = "extra_params";
    /**
     * Its value, extra_bean, differs from PageParams.extraBean, so a sender and a receiver must
     * use the same constant for the extra to be found. PhotoSelector puts HDCameraParams under
     * this key.
     */
    String extraBean = "extra_bean";
    String extraIsAttachment = "extra_is_attachment";
    /**
     * The key text is upper case while most of its neighbours are lower case. Intent extra keys
     * match case-sensitively, so the exact string matters.
     */
    String extraIsShowSubmit="EXTRA_ISSHOW_SUBMIT";
    String extraTaskType="extra_tasktype";
    String selectContract = "select_contract";


    /**
     * 带参数的键
     */
    interface RequestParams {
        /**
         * 角色ID
         */
        String roleId = "roleId";
        /**
         * 用户ID
         */
        String userId = "userId";
        /**
         * 记录ID
         */
        String recordId = "id";

        /**
         * Has the same text as TaskParams.taskType, so either constant names the same parameter.
         */
        String taskType = "taskType";

        /**
         * 列表请求
         */
        String pageIndex = "pageIndex";
        /**
         * 工作函件类型
         */
        String workLetterType = "workLetterType";

        /**
         * 接收单位
         */
        String receiveUnit = "receiveUnit";
        /**
         * 发送单位
         */
        String sendUnit = "sendUnit";
        /**
         * 事由
         */
        String matters = "matters";
        /**
         * 附件名字拼接
         */
        String files = "files";
        /**
         * 内容
         */
        String contents = "contents";
        /**
         * 项目名称
         */
        String projectName = "projectName";
        /**
         * 工作函件保存类型
         */
        String saveType = "saveType";
        /**
         * 工作函件部分B对关联信息的处理结果
         */
        String workLetterStatus = "workLetterStatus";
        /**
         * 敬启函件抄送人抄送事由可以输入，类型为string
         */
        String respectsPeople = "respectsPeople";

        String documentType = "documentType"; // 请输入函件类型的 文字描述
        String description = "description";
        String operateType = "operateType"; // 操作类型, 1,4,5签收，转发 2、3提交/审核(驳回, 撤销)


        /**
         * Has the same value, "4", as WorkLetterParams.code4, TaskParams.code4 and
         * TypeCodes.code4. String codes are compared with equals, and a bare value does not tell
         * which group it came from.
         */
        String code4 = "4";

        /**
         * Not a compile-time constant, because File.separator is set at run time. It is computed
         * when RequestParams is first initialized and is read from there rather than inlined into
         * callers.
         */
        String aliCloudPath = AppConfig.ServerConfig.cacheDir + File.separator + "AliCloud";
    }

    interface PageParams {

        String companyName = "companyName";
        String zsgdwId = "zsgdwId";
        String zsgdwName = "zsgdwName";
        String visaStatusText = "visaStatusText";

        String photoType = "photoType";

        /**
         * WebView 使用
         */
        String title = "title";
        String url = "url";

        /**
         * 工程监理预览参数
         */
        String isTodoFragment = "isTodoFragment";
        String isProgressFragment = "isProgressFragment";
        String isCompletedFragment = "isCompletedFragment";
        String isToReadFragment = "isToReadFragment";

        String turnTodoType = "turnTodoType";

        String editType = "editType";

        /**
         * The text here is extraBean, not the top-level extra_bean, so the two keys never match
         * each other.
         */
        String extraBean = "extraBean";

        String needWaterMark = "needWaterMark";
        /**
         * 任务事宜详情EXTRA_WORKITEM_DETAIL
         */
        String extraWorkItemDetail = "EXTRA_WORKITEM_DETAIL";
        String extraWorkLetter = "extraWorkLetter";
        String extraWorkLetterId = "extraWorkLetterId";
        String extraWorkletterSerialNumber = "extraWorkletterSerialNumber";
        String extraContract = "extraContract";
        String extraIsconfirmNative = "EXTRA_ISCONFIRM_NATIVE";
        String agreementId = "agreementId";
        String agreementName = "agreementName";

        String extraSource = "extraSource";

        String extraStatus = "extraStatus";
        String projectNo = "projectNo";
        String workLetterStatus = "workLetterStatus";
        String currentPosition = "currentPosition";
        String isOssPhoto = "isOssPhoto";
        String taskOption = "taskOption";
        String isLinkJump = "isLinkJump";
        String projectId = "projectId";
        String projectName = "projectName";
    }


    interface WorkLetterParams {

        /**
         * The codes in this group are strings, so they are compared with equals rather than ==,
         * since values parsed from data are distinct objects.
         */
        String code4 = "4";       //征询函
        String code0 = "0";       //签证
        String code1 = "1";
        String code3 = "3";       //敬启函  暂定呈报函3
        String code9 = "9";       //协议
        /**
         * Holds the same "0" as code0, so the two compare equal under equals.
         */
        String zeroCode = "0";  //我发出的标识

        String code11 = "11";   //按照接口给定  施工单位对协议工作函件的反馈
        String code12 = "12";   //按照接口给定  监理单位对协议工作函件的反馈
        String code13 = "13";   //按照接口给定  投资部单位对协议工作函件的反馈
        String code14 = "14";   //按照接口给定  项目公司对协议工作函件的反馈

        String extraWorkletterMine = "extra_workletter_mine";
        String extraWorkletterType = "extra_workletter_type";
        String isLinkJump = "isLinkJump";
        String isFromMe = "isFromMe";//限制敬启函来自页面
        String isPartB = "isPartB";

    }

    /**
     * 状态的枚举
     */
    interface StateKeys {
        /**
         * 新状态
         */
        String newState = "new_state";
        /**
         * 初始状态
         */
        int initialState = 1;
    }

    /**
     * 如果 resultCode 是以 code数字为基础的，则用 baseCode 表示
     */
    interface RequestCodes {

        /**
         * An int, unlike most codes in this file.
         */
        int baseCode1000 = 1000;
    }

    interface ResultCodes {
        /**
         * String values, so a code read from parsed data must be checked with equals for a match.
         */
        String code1 = "1";
        String code2 = "2";
        String code3 = "3";
    }

    /**
     * 图片请求的键
     */
    interface PhotoKeys {
        /**
         * 用照片涂鸦 时的 键
         */
        String dataTuyaPhotoKey = "dataTuyaPhoto";
    }

    /**
     * 列表数据缓存的刷新时间键
     */
    interface TimestampKeys {
        /**
         * 任务center代办刷新时间的键
         */
        String taskTodoTimestamp = "taskTodoTimestamp";
        /**
         * 任务center已办刷新时间的键
         */
        String taskDoneTimestamp = "taskDoneTimestamp";
    }

    /**
     * 工作函件的接口参数
     */
    interface TaskParams {

        String projectId = "projectId";

        String taskType = "taskType";
        /**
         * The key used is the string p_type, not the field name pType.
         */
        String pType = "p_type";
        String pChecktype = "p_checktype";
        String videoPath = "videoPath";
        String videoFramePath = "videoFramePath";

        /**
         * 请求的 类型
         */
        String code1 = "1";//待办
        String code2 = "2";//已办
        String code3 = "3";//整改
        String code4 = "4";//归档工作函件列表
        String code5 = "5";//抄送工作函件列表
        String code6 = "6";//我收到的工作函件列表
        String code7 = "7";//我发出的工作函件列表
        String code8 = "8";//通知key
        String code9 = "9";//协议key
        String code20 = "20";//扫码进入工程联系单页面
        /**
         * This is "1000" as a string, separate from the int RequestCodes.baseCode1000; the two are
         * different types and never equal under equals.
         */
        String code1000 = "1000"; // 所有的任务类型
        String completionAcceptanceId = "completion_acceptance_id";


        /**
         * 每页的条数
         */
        int pageSize = 50;

        /**
         * 任务完成提交的 重试限制次数
         */
        int retryLimit = 3;

    }

    /**
     * 重要彈框
     */
    interface PromptMessages {
        /**
         * User-facing messages rather than keys.
         */
        String promptSelectIssue = "请选择要提交的问题!";
        String promptMissingPhotoOrChoice = "提交中缺少照片或没有选择是否完成，请检查！";
        String promptMissingPhoto = "提交中缺少照片，请检查！";
    }

    /**
     * 广播相关的静态常量
     */
    interface BroadcastActions {

        /**
         * 控制Action的基础 reqCode
         */
        int baseRequestCode = 10000;

        /**
         * Full action strings for broadcasts. A receiver's IntentFilter has to use the same text
         * for a broadcast to match.
         */
        String questionFlushAction = "com.alrebex.cooperate.CI_QUESTION_FLUSH";
        String dataFlushAction = "com.alrebex.cooperate.CI_DATA_FLUSH";

        /**
         * 事宜类型
         * 执行层通知
         */
        String code100 = "100";

        /**
         * 整改事宜
         */
        String code200 = "200";

        /**
         * 检查层通知
         */
        String code300 = "300";

        /**
         * 协议事宜
         */
        String code400 = "400";

        /**
         * 原材料
         */
        String code500 = "500";

        /**
         * 1.待办
         * 2.已办
         */
        String code1 = "1";
        String code2 = "2";
    }

    /**
     * 通用的选择单页数据，已方便传参有返回
     */
    interface SelectParams {
        String dataType = "dataType";
        String selectLevel = "selectLevel";

        /**
         * The key text is all lower case (frompage), unlike the camel-case field name; lookups use
         * the text, not the field name.
         */
        String fromPage = "frompage";
        String projectId = "projectId";
        String projectName = "projectName";
        String needEvent = "needEvent";

        String selectMatAcptApplyStatus = "select_mat_acpt_apply_status"; // 原材料验收状态
    }

    /**
     * Http请求的statusCode的枚举
     */
    interface StatusCodes {

        /**
         * 无用
         */
        String code100 = "100";


        /**
         * 无用
         */
        String code200 = "200";

        /**
         * 请求失败
         */
        String code300 = "300";

        /**
         * 无用
         */
        String code400 = "400";


        /**
         * 请求成功，但是 数据异常，例如 code == -1
         */
        String code500 = "500";


    }

    /**
     * 类型的枚举
     */
    interface TypeCodes {

        /**
         * 无用
         */
        String code3 = "3";


        /**
         * 无用
         */
        String code4 = "4";


    }
}
