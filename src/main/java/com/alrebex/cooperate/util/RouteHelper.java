/*
 * Turns three kinds of input into an Android Activity launch: a push message payload, the text of
 * a scanned code, and in-app objects such as task beans, work letters, work items and photo lists.
 * Each entry point reads a business or document type code, switches on it to choose the target
 * Activity class, attaches extras such as "id", "isTodoFragment" or "isLinkJump", and starts it.
 * The push and task paths hand work-letter routing to gotoJpushWorkLetterDetailActivity and
 * gotoJpushEditWorkLetterActivity. The scan path splits the text and hands each type to a private
 * helper. Routes reached from the push path set NEW_TASK because they launch from the application
 * context.
 */
package com.alrebex.cooperate.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alrebex.common.database.greendao.bean.TaskBean;
import com.alrebex.common.database.greendao.manager.impl.TaskManager;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.EtRyzcMgr;
import com.alrebex.cooperate.mgr.EtSgryqxbgzhMgr;
import com.alrebex.cooperate.mgr.EtSjbgMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.ZtspsRyzcYbMgr;
import com.alrebex.cooperate.mgr.ZtspsSjbgYbMgr;
import com.alrebex.cooperate.mgr.ZtspsqxbgYbMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.EtRyzc;
import com.alrebex.cooperate.model.EtSgryqxbgzh;
import com.alrebex.cooperate.model.EtSjbg;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.ZtspsRyzcYb;
import com.alrebex.cooperate.model.ZtspsSjbgYb;
import com.alrebex.cooperate.model.ZtspsqxbgYb;
import com.alrebex.cooperate.model.gson.ApplyNote;
import com.alrebex.cooperate.model.gson.SelectedWorkLetter;
import com.alrebex.cooperate.model.gson.SelectedWrokLetterForNativeNote;
import com.alrebex.cooperate.model.gson.WorkItemDetail;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.AuditChangePermitActivity;
import com.alrebex.cooperate.ui.AuditChangePermitDetailActivity;
import com.alrebex.cooperate.ui.AuditChangePhoneActivity;
import com.alrebex.cooperate.ui.AuditChangePhoneDetailActivity;
import com.alrebex.cooperate.ui.AuditRegistActivity;
import com.alrebex.cooperate.ui.AuditRegistDetailActivity;
import com.alrebex.cooperate.ui.CommonBrowsePhotoActivity;
import com.alrebex.cooperate.ui.CompletedApplyActivity;
import com.alrebex.cooperate.ui.CompletedApplyDetailActivity;
import com.alrebex.cooperate.ui.CorrectionNoticeActivity;
import com.alrebex.cooperate.ui.EditProblemActivity;
import com.alrebex.cooperate.ui.FileDisplayActivity;
import com.alrebex.cooperate.ui.NewBrowsePhotoActivity;
import com.alrebex.cooperate.ui.PricingApplyActivity;
import com.alrebex.cooperate.ui.PricingApplyDetailActivity;
import com.alrebex.cooperate.ui.ProgressApplyActivity;
import com.alrebex.cooperate.ui.ProgressApplyDetailActivity;
import com.alrebex.cooperate.ui.ProjectBusinessLetterDetailActivity;
import com.alrebex.cooperate.ui.SupervisionNoticeLetterDetailActivity;
import com.alrebex.cooperate.ui.SupervisionNoticeLetterReplyDetailActivity;
import com.alrebex.cooperate.ui.UnitInfoAcceptanceActivity;
import com.alrebex.cooperate.ui.UnitInfoActivity;
import com.alrebex.cooperate.ui.VisaApplyActivity;
import com.alrebex.cooperate.ui.VisaApplyDetailActivity;
import com.alrebex.cooperate.ui.VisaNativeNoteActivity;
import com.alrebex.cooperate.ui.VisaNativeNoteDetailActivity;
import com.alrebex.cooperate.ui.WebActivity;
import com.alrebex.cooperate.ui.WorkLetterActivity;
import com.alrebex.cooperate.ui.constructioninspection.CIApplyInspectionActivity2;
import com.alrebex.cooperate.ui.datacheck.DataCheckActivity;
import com.alrebex.cooperate.ui.deliverygoodsbill.DeliveryGoodsBillWebActivity;
import com.alrebex.cooperate.ui.editcompletedapply.NoPassEditCompletedApplyActivity;
import com.alrebex.cooperate.ui.editpricingapply.NoPassEditPricingApplyActivity;
import com.alrebex.cooperate.ui.editprogressapply.NoPassEditProgressApplyActivity;
import com.alrebex.cooperate.ui.editvisaapply.NoPassEditVisaApplyActivity;
import com.alrebex.cooperate.ui.editvisanativenote.NoPassEditVisaNativeNoteActivity;
import com.alrebex.cooperate.ui.finishapply.ApplyNoteDetailActivity;
import com.alrebex.cooperate.ui.finishapply.FinishApplyActivity;
import com.alrebex.cooperate.ui.qualitycheck.QualityCheckActivity;
import com.alrebex.cooperate.ui.workitem.CommonToVisaActivity;
import com.alrebex.cooperate.ui.workitem.CompletedProgressActivity;
import com.alrebex.cooperate.ui.workitem.ToCompletedActivity;
import com.alrebex.cooperate.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据跳转流向，判断并跳转到各业务页面
 */
public enum RouteHelper {
    /**
     * Single enum constant that callers use to reach the instance methods;
     * gotoWorkItemDetailActivity is static and needs no instance.
     */
    INSTANCE;

    private String tmpStr;

    /**
     * 根据jpush的extra字段判断需要跳转到的页面
     * 1、走查    可跳转页面
     * 2、底层界面
     *
     * @param context
     * @param extraJsonStr jpush的extra字段
     * @return 执行操作是否成功
     */
    public boolean gotoJpushMessageDispatchActivity(Context context, String extraJsonStr) {
        // Every intent built here is started from the application context, not the caller, which
        // is why the flags set below include FLAG_ACTIVITY_NEW_TASK. Returns false when parsing
        // fails or no page matches, and true once an Activity has been started.
        Context appContext = context.getApplicationContext();

        try {
            // The payload nests a second JSON document as a string under "extra_json", so it is
            // parsed twice. If either key is missing, getString throws JSONException, which the
            // catch below turns into false.
            JSONObject jsonObject = new JSONObject(extraJsonStr);
            JSONObject jpushJsonObject = new JSONObject(jsonObject.getString("extra_json"));

            String businessType = "";
            String businessId = "";
            String businessStatus = "";
            String pageType = "";
            String projNo = "";
            String code = "";
            String type = "";
            //走查
            if (jpushJsonObject.has("code")) {
                // code and type are only used by the default branch, which builds a web page
                // address from them when the message carries no usable business type.
                code = jpushJsonObject.getString("code");
            }
            if (jpushJsonObject.has("type")) {
                type = jpushJsonObject.getString("type");
            }

            if (jpushJsonObject.has("head")) {//底层
                // All three head fields are read with getString, so a head object missing any of
                // them throws and the method returns false.
                JSONObject headJsonObject = jpushJsonObject.getJSONObject("head");
                String businessNo = headJsonObject.getString("businessNo");
                String pushType = headJsonObject.getString("pushType");
                String messageType = headJsonObject.getString("messageType");
            }
            if (jpushJsonObject.has("body")) {//业务

                // businessType, businessId and businessStatus are required inside a body, while
                // pageType and projNo default to "". Without a body, businessType stays "" and the
                // switch below falls through to the default branch.
                JSONObject bodyJsonObject = jpushJsonObject.getJSONObject("body");
                businessType = bodyJsonObject.getString("businessType");
                businessId = bodyJsonObject.getString("businessId");
                businessStatus = bodyJsonObject.getString("businessStatus");
                if (bodyJsonObject.has("pageType")) {
                    pageType = bodyJsonObject.getString("pageType");
                }
                if (bodyJsonObject.has("projNo")) {
                    projNo = bodyJsonObject.getString("projNo");
                }

                // Empty required values show a toast and return false before any page is built.
                if (TextUtils.isEmpty(businessType)) {
                    ToastUtil.show(appContext, "businessType为空");
                    return false;
                }
                if (TextUtils.isEmpty(businessStatus)) {
                    ToastUtil.show(appContext, "businessStatus为空");
                    return false;
                }
            }

            // Stays null for any type and status pair that no branch matches; the null check after
            // the switch then reports false.
            Intent jumpIntent = null;
            //根据businessType判断跳转页面
            switch (businessType) {
                case "1": //签证单
                    // Visa note routing: status "2" or "7" opens the returned-note edit page, "10"
                    // opens VisaNativeNoteActivity, and any other status opens the detail page
                    // with isTodoFragment set to true.
                    if ("2".equals(businessStatus) || "7".equals(businessStatus)) {//退回不能编辑的
                        jumpIntent = new Intent(appContext, NoPassEditVisaNativeNoteActivity.class);
                    } else if("10".equals(businessStatus)){
                        jumpIntent = new Intent(appContext, VisaNativeNoteActivity.class);
                    }else {
                        jumpIntent = new Intent(appContext, VisaNativeNoteDetailActivity.class);
                        jumpIntent.putExtra("isTodoFragment", true);
                    }
                    break;

                case "2": //完工
                    // Same three-way split as the visa note case: status "2" or "7" goes to the
                    // edit page, "10" to CompletedApplyActivity, and anything else to the detail
                    // page as a to-do.
                    if ("2".equals(businessStatus) || "7".equals(businessStatus)) {
                        jumpIntent = new Intent(appContext, NoPassEditCompletedApplyActivity.class);
                    } else if("10".equals(businessStatus)) {
                        jumpIntent = new Intent(appContext, CompletedApplyActivity.class);
                    }else {
                        jumpIntent = new Intent(appContext, CompletedApplyDetailActivity.class);
                        jumpIntent.putExtra("isTodoFragment", true);
                    }
                    break;

                // Type "3" sets no intent, so the method returns false.
                case "3":
                    break;

                case "4":

                    // For a work letter, businessStatus can carry two comma-separated levels. For
                    // example, "9,3" gives level1 "9" and level2 "3". A value with no comma gives
                    // level2 "".
                    String[] businessStatusArray = businessStatus.split(",");

                    String level1 = businessStatusArray[0];
                    String level2 = businessStatusArray.length > 1 ? businessStatusArray[1] : "";
                    //工作联系单

                    if ("9".equals(level1)) {
                        // Returns the helper's result directly. The helper sets its own id and
                        // flags, so the shared tail after the switch is skipped.
                        return gotoJpushEditWorkLetterActivity(appContext, level2, businessId);
                    } else {
                        // Compares the whole businessStatus, so only a plain "10" reaches
                        // WorkLetterActivity; "10,1" goes to the detail helper with level1 "10".
                        if("10".equals(businessStatus)){
                            jumpIntent = new Intent(appContext, WorkLetterActivity.class);

                        }else {
                            // level1 is passed as fromStatus, which decides the to-do flag, and
                            // level2 as documentType, which decides the page.
                            return gotoJpushWorkLetterDetailActivity(appContext, level1, level2, businessId);
                        }

                    }

                    break;

                case "5": //签证
                    // Visa apply: "2" or "7" opens the edit page, "10" opens VisaApplyActivity,
                    // and "1" or "3" opens the detail page as a to-do. Any other status leaves the
                    // intent null.
                    if ("2".equals(businessStatus) || "7".equals(businessStatus)) {
                        jumpIntent = new Intent(appContext, NoPassEditVisaApplyActivity.class);
                    } else if("10".equals(businessStatus)){
                        jumpIntent = new Intent(appContext, VisaApplyActivity.class);
                    } else if ("1".equals(businessStatus) || "3".equals(businessStatus)) {
                        jumpIntent = new Intent(appContext, VisaApplyDetailActivity.class);
                        jumpIntent.putExtra("isTodoFragment", true);
                    }
                    break;

                case "6": //工程量变更

                    // Quantity change: "1" or "3" opens the detail page as a to-do, only "2" opens
                    // the edit page, and "10" opens ProgressApplyActivity. Other statuses,
                    // including "7", match nothing.
                    if ("1".equals(businessStatus) || "3".equals(businessStatus)) {
                        jumpIntent = new Intent(appContext, ProgressApplyDetailActivity.class);
                        jumpIntent.putExtra("isTodoFragment", true);
                    } else if ("2".equals(businessStatus)) {
                        jumpIntent = new Intent(appContext, NoPassEditProgressApplyActivity.class);
                    } else if("10".equals(businessStatus)){
                        jumpIntent = new Intent(appContext, ProgressApplyActivity.class);
                    }
                    break;

                case "7": //价格变更

                    // Price change uses the same status mapping as the quantity change case above.
                    if ("1".equals(businessStatus) || "3".equals(businessStatus)) {
                        jumpIntent = new Intent(appContext, PricingApplyDetailActivity.class);
                        jumpIntent.putExtra("isTodoFragment", true);
                    } else if ("2".equals(businessStatus)) {
                        jumpIntent = new Intent(appContext, NoPassEditPricingApplyActivity.class);
                    } else if("10".equals(businessStatus)){
                        jumpIntent = new Intent(appContext, PricingApplyActivity.class);
                    }
                    break;

                case "10"://预检
                    // The tab is always "02"; projNo is forwarded as read and is "" when the body
                    // had none.
                    jumpIntent = new Intent(appContext, CIApplyInspectionActivity2.class);
                    jumpIntent.putExtra("tab","02");
                    jumpIntent.putExtra("projNo", projNo);
                    break;
                case "11"://数据核检
                    // Opens the data check page with no extras beyond the shared "id".
                    jumpIntent = new Intent(appContext, DataCheckActivity.class);
                    break;
                case "12"://甩项清单/入伙前完工查验
                    // Because this case only runs when businessType is "12", pageType is always
                    // forwarded as the "tab" extra.
                    jumpIntent = new Intent(appContext, FinishApplyActivity.class);
                    if ( !TextUtils.isEmpty(businessType)){
                        jumpIntent.putExtra("tab",pageType);
                    }
                    break;
                case "13"://精装修甩项
                case "14":
                    // Types "13" and "14" share the quality check page.
                    jumpIntent = new Intent(appContext, QualityCheckActivity.class);
                    break;

                default:
                    // Needs both code and type to be non-empty. The page address is built from
                    // type and code and passed to WebActivity as the "url" extra.
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(type)) {
                        jumpIntent = new Intent(appContext, WebActivity.class);
                        AppConfig.ApiUrls apiUrls = null;
                        String url = apiUrls.buildH5Url(type, code);
                        jumpIntent.putExtra("url", url);
                    }
                    break;
            }

            // No matching route: nothing is started and the caller gets false.
            if (jumpIntent == null) {
                return false;
            }

            // Added for every route that reaches this point, including the web page route, where
            // businessId is "" if the message had no body.
            jumpIntent.putExtra("id", businessId);
            //新建任务栈并清除栈顶之上的页面
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Launched from the application context, so the NEW_TASK flag set just above is needed
            // for this call.
            appContext.startActivity(jumpIntent);

        } catch (JSONException e) {
            // Only JSON parse errors are caught here; they are logged to the stack trace and
            // reported as false.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 根据扫码返回的地址来分支跳转
     *
     * @param context
     * @param contentStr
     */
    public void gotoZxingResultDispatchActivity(Context context, String contentStr) {
        // Empty scan text opens nothing.
        if (TextUtils.isEmpty(contentStr)) {
            return;
        }

        //若地址中包含条件, 则根据条件分支, 否则按pdf文件地址打开
        if (contentStr.contains("t") && contentStr.contains("&id")) {
            //contentStr地址为:  type=XX&id=XX
            //根据扫码传过来的type判断
            String typeStr = contentStr.split("&")[0].split("=")[1];

            // The type is taken from the first pair. For example, "type=5&id=123" splits into
            // "type=5", and its part after "=" is "5". The value must be non-empty, because
            // "type=&id=1" gives a one-element array and index 1 throws
            // ArrayIndexOutOfBoundsException.
            switch (typeStr) {
                // Types 0, 1, 3 and 4 all go to the work letter helper, which reads the type again
                // to choose between the general, notice and reply pages.
                case "0": //工作联系单
                case "3": //监管部
                case "1": //工作联系单
                case "4": //工作联系单
                    gotoZxingResultWorkLetterActivity(context,contentStr);
                    break;

                case "2": //签证单
                    gotoZxingResultVisaNativeNoteActivity(context,contentStr);
                    break;

                case "5": //签证
                    gotoZxingResultVisaApplyActivity(context,contentStr);
                    break;

                case "6": //工程量变更
                    gotoZxingResultProgressApplyActivity(context,contentStr);
                    break;

                case "7": //价格变更
                    gotoZxingResultPriceApplyActivity(context,contentStr);
                    break;
                case "8": //精装修完成确认单
                    // Type 8 opens the finish apply note detail with a minimal bean built from the
                    // id.
                    gotoZxingResultFinishApplyDetailActivity(context,contentStr);
                    break;
                case "10"://精装修甩项清单
                case "11"://工位甩项
                    // Types 10 and 11 both need a third pair carrying projType, which the
                    // correction notice helper reads.
                    gotoZxingResultCorrectionNoticeActivity(context,contentStr);
                    break;
                case "14": //完工
                    gotoZxingResultCompleteApplyActivity(context,contentStr);
                    break;


                default:
                    // Unknown types are ignored unless they contain "ht", in which case the scan
                    // opens a web page.
                    if (typeStr.contains("ht")) {
                        gotoZxingResultKtfgActivity(context, contentStr, typeStr);
                    }
                    break;
            }
        } else {//直接是地址--文件地址
            // A relative path is prefixed with the current server address, so "/files/a.pdf"
            // becomes currentServerUrl followed by "/files/a.pdf". Text that already starts with
            // "http" is used as is.
            if (!contentStr.startsWith("http")) {
                contentStr = AppConfig.ServerConfig.currentServerUrl + contentStr;
            }
            // The file is always opened as "pdf", whatever its extension, with the last argument
            // fixed at false.
            FileDisplayActivity.show(context, contentStr, "pdf",false);
        }
    }

    //ht 技术法规  咨询
    private void gotoZxingResultKtfgActivity(Context context, String contentStr, String typeStr) {
        // The id comes from the second pair. The already extracted typeStr and that id build the
        // web address passed to WebActivity as "url".
        String id = contentStr.split("&")[1].split("=")[1];
        Intent intent = new Intent(context, WebActivity.class);
        AppConfig.ApiUrls apiUrls = null;
        String url = apiUrls.buildH5Url(typeStr, id);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    //完工
    private void gotoZxingResultCompleteApplyActivity(Context context, String contentStr) {
        // Needs "id" somewhere in the text. The id is then taken from the second pair, and
        // isTodoFragment is set explicitly to false because a scan is not opened from a to-do
        // list.
        if (TextUtils.isEmpty(contentStr)) {
            return;
        }
        if (!contentStr.contains("id")) return;
        String id = contentStr.split("&")[1].split("=")[1];
        Intent intent = new Intent(context, CompletedApplyDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isTodoFragment", false);
        context.startActivity(intent);
    }
    /**
     * 精装修 10精装修甩项清单 11工位甩项
     * @param context
     * @param contentStr
     *
     */
    private void gotoZxingResultCorrectionNoticeActivity(Context context, String contentStr) {
        // Reads three positional pairs. For example, "type=10&id=7&projType=2" gives id "7" and
        // projType "2". CorrectionNoticeActivity's own static starter builds and launches the
        // intent.
        String[] strArray = contentStr.split("&");
        String id = strArray[1].split("=")[1];
        String projType = strArray[2].split("=")[1];
        CorrectionNoticeActivity.startActivity(context, id, projType);
    }

    //精装 8
    private void gotoZxingResultFinishApplyDetailActivity(Context context, String contentStr) {
        // Builds an ItemsBean holding only the id and sends it under "extra_bean", which the
        // receiving page must read by that exact key, alongside "id" and isLinkJump.
        String id = contentStr.split("&")[1].split("=")[1];
        ApplyNote.DataBean.ItemsBean extraBean = new ApplyNote.DataBean.ItemsBean();
        extraBean.setId(id);
        Intent intent = new Intent(context, ApplyNoteDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isLinkJump", true);
        //跳转时 带上对象
        intent.putExtra("extra_bean", extraBean);
        context.startActivity(intent);
    }

    //精装修界面 7  精装修价格变更
    private void gotoZxingResultPriceApplyActivity(Context context, String contentStr) {
        // The id comes from the second pair and opens the price change detail page with isLinkJump
        // set to true.
        String id = contentStr.split("&")[1].split("=")[1];
        Intent intent = new Intent(context, PricingApplyDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isLinkJump", true);
        context.startActivity(intent);
    }

    //精装修界面 6  工程量变更界面跳转
    private void gotoZxingResultProgressApplyActivity(Context context, String contentStr) {
        // The id comes from the second pair and opens the quantity change detail page with
        // isLinkJump set to true.
        String id = contentStr.split("&")[1].split("=")[1];
        Intent intent = new Intent(context, ProgressApplyDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isLinkJump", true);
        context.startActivity(intent);
    }

    //精装修界面 5  签证费详情界面跳转
    private void gotoZxingResultVisaApplyActivity(Context context, String contentStr) {
        // The id comes from the second pair and opens the visa apply detail page with isLinkJump
        // set to true.
        String id = contentStr.split("&")[1].split("=")[1];
        Intent intent = new Intent(context, VisaApplyDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isLinkJump", true);
        context.startActivity(intent);
    }


    /**
     * 根据扫码结果中的type, 跳转到对应的工作联系单详情
     * @param context
     * @param contentStr
     */
    public void gotoZxingResultWorkLetterActivity(Context context,String contentStr){
        // Requires both "id" and "t" to appear in the text before splitting; otherwise it returns
        // without starting anything.
        if (TextUtils.isEmpty(contentStr)) {
            return;
        }

        if (!contentStr.contains("id") || !contentStr.contains("t")) return;

        //contentStr地址为:typeStr=XXX&id=XXX
        String[] array = contentStr.split("&");

        // Position matters, not key names: the first pair's value is the type and the second
        // pair's value is the id.
        String type = array[0].split("=")[1];
        String id = array[1].split("=")[1];

        Intent intent = null;
        // gotoZxingResultDispatchActivity forwards only types 0, 1, 3 and 4 here, and each has a
        // case. 0 and 4 open the general letter, 1 the supervision notice and 3 the supervision
        // reply.
        switch (type) {
            case "0": //工作联系单
            case "4": //工作联系单
                intent = new Intent(context, ProjectBusinessLetterDetailActivity.class);
                break;
            case "1": //监管部
                intent = new Intent(context, SupervisionNoticeLetterDetailActivity.class);
                break;
            case "3": //监管部
                intent = new Intent(context, SupervisionNoticeLetterReplyDetailActivity.class);
                break;
        }

        // Started from the caller's context without task flags, and marked with isLinkJump.
        intent.putExtra("id", id);
        intent.putExtra("isLinkJump", true);
        context.startActivity(intent);
    }

    /**
     * 根据documentType判断跳转到哪个详情活动
     * @param context
     * @param fromStatus
     * @param documentType documentType 0、4-一般 1-监管部 3-监管部回复
     * @param businessId
     * @return
     */
    public boolean gotoJpushWorkLetterDetailActivity(Context context,String fromStatus, String documentType, String businessId) {
        // Any exception thrown while building or starting the intent is caught and reported as
        // false.
        try {
            Intent intent = null;

            // documentType selects the page: "0" or "4" opens the general letter, "1" the
            // supervision notice and "3" the supervision reply.
            switch (documentType) {
                case "0":
                case "4":
                    intent = new Intent(context, ProjectBusinessLetterDetailActivity.class);
                    break;

                case "1":
                    intent = new Intent(context, SupervisionNoticeLetterDetailActivity.class);
                    break;

                case "3":
                    intent = new Intent(context, SupervisionNoticeLetterReplyDetailActivity.class);
                    break;
            }

            // Only these five fromStatus values add isTodoFragment. For any other value the extra
            // is absent, and the receiving page sees its own default.
            if("2".equals(fromStatus)
                    || "1".equals(fromStatus)
                    || "4".equals(fromStatus)
                    || "7".equals(fromStatus)
                    || "12".equals(fromStatus)){//待办列表的过来
                intent.putExtra("isTodoFragment", true);
            }

            // The id is always attached. The push dispatcher passes the application context, so
            // NEW_TASK is required to launch from here.
            intent.putExtra("id", businessId);
            //新建任务栈并清除栈顶之上的页面
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Handles work letters whose first status level is "9", from both the push dispatcher and
     * gotoTaskActivity. Only documentType "0", "4" and "3" have a page here, no to-do flag is
     * added, and any exception is reported as false.
     */
    public boolean gotoJpushEditWorkLetterActivity(Context context, String documentType, String businessId) {
        try {
            Intent intent = null;
            switch (documentType) {
                case "0":
                case "4":
                    intent = new Intent(context, ProjectBusinessLetterDetailActivity.class);
                    break;
                case "3":
                    intent = new Intent(context, SupervisionNoticeLetterReplyDetailActivity.class);
                    break;
            }

            intent.putExtra("id", businessId);
            //新建任务栈并清除栈顶之上的页面
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

            return true;
        } catch (Exception e) {

            return false;
        }
    }


    //签证单详情界面
    public void gotoZxingResultVisaNativeNoteActivity(Context context, String contentStr) {
        // Needs "id" in the text, takes it from the second pair, and opens the visa note detail
        // with isLinkJump set to true.
        if (TextUtils.isEmpty(contentStr)) {
            return;
        }
        if (!contentStr.contains("id")) return;

        String id = contentStr.split("&")[1].split("=")[1];

        Intent intent = new Intent(context, VisaNativeNoteDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isLinkJump", true);
        context.startActivity(intent);
    }


    /**
     * 根据从appData的工联单列表数据, 分支跳转到：一般、监管通知、监管回复
     *
     * @param activity
     * @param data
     */
    public void gotoWorkLetterDetailActivityFromLink(Context activity, WorkLetterDetail.DataBean data) {
        // The document type and id are read from the nested work letter, while the whole DataBean
        // is passed as "extraBean" for the target page.
        Intent intent = null;
        switch (data.getWorkLetter().getDocumentType()) {
            case "0":
            case "4":
                intent = new Intent(activity, ProjectBusinessLetterDetailActivity.class);
                break;

            case "1":
                intent = new Intent(activity, SupervisionNoticeLetterDetailActivity.class);
                break;

            case "3":
                intent = new Intent(activity, SupervisionNoticeLetterReplyDetailActivity.class);
                break;
        }
        // An unmatched document type returns silently without starting anything.
        if (intent == null) return;

        //注意, 监管通知、监管回复的跳转的activity中, 获取的bean类型是不同的, 需要修改
        intent.putExtra("extraBean", data);

        intent.putExtra("id", data.getWorkLetter().getId());
        intent.putExtra("isLinkJump", true);
        activity.startActivity(intent);
    }

    /**
     * Overload for an item from the work letter list chosen for a visa note. The type and id are
     * read straight from the item, and the item itself is sent as "extraBean".
     */
    public void gotoWorkLetterDetailActivityFromLink(Context activity, SelectedWrokLetterForNativeNote.DataBean.ItemsBean data) {
        Intent intent = null;
        //需要根据documentType来判断分支走向哪里
        switch (data.getDocumentType()) {
            case "0":
            case "4":
                intent = new Intent(activity, ProjectBusinessLetterDetailActivity.class);
                break;

            case "1":
                intent = new Intent(activity, SupervisionNoticeLetterDetailActivity.class);
                break;

            case "3":
                intent = new Intent(activity, SupervisionNoticeLetterReplyDetailActivity.class);
                break;
        }

        if (intent == null) return;
        intent.putExtra("extraBean", data);
        intent.putExtra("id", data.getId());
        intent.putExtra("isLinkJump", true);
        activity.startActivity(intent);
    }

    /**
     * Overload for a SelectedWorkLetter bean, with the same routing and extras as the item
     * overload above.
     */
    public void gotoWorkLetterDetailActivityFromLink(Context activity, SelectedWorkLetter.DataBean data) {
        Intent intent = null;
        //需要根据documentType来判断分支走向哪里
        switch (data.getDocumentType()) {
            case "0":
            case "4":
                intent = new Intent(activity, ProjectBusinessLetterDetailActivity.class);
                break;

            case "1":
                intent = new Intent(activity, SupervisionNoticeLetterDetailActivity.class);
                break;

            case "3":
                intent = new Intent(activity, SupervisionNoticeLetterReplyDetailActivity.class);
                break;
        }

        if (intent == null) return;
        intent.putExtra("extraBean", data);
        intent.putExtra("id", data.getId());
        intent.putExtra("isLinkJump", true);
        activity.startActivity(intent);
    }


    /**
     * 根据从appData的工联单列表数据, 分支跳转到：一般、监管通知、监管回复
     *
     * @param activity
     * @param id
     * @param documentType 0、4-一般 1-监管通知 3-监管回复
     */
    public void gotoWorkLetterDetailActivityFromLink(Context activity, String id, String documentType) {
        // Overload for callers that have only an id and type. No bean is attached, so the target
        // page receives just "id" and isLinkJump.
        Intent intent = null;
        switch (documentType) {
            case "0":
            case "4":
                intent = new Intent(activity, ProjectBusinessLetterDetailActivity.class);
                break;
            case "1":
                intent = new Intent(activity, SupervisionNoticeLetterDetailActivity.class);
                break;
            case "3":
                intent = new Intent(activity, SupervisionNoticeLetterReplyDetailActivity.class);
                break;
        }
        if (intent == null) return;
        intent.putExtra("id", id);
        intent.putExtra("isLinkJump", true);
        activity.startActivity(intent);
    }

    /**
     * 原生跳, 跳到VisaNativeNoteDetailActivity
     * @param activity
     * @param id
     */
    public void gotoNativeNoteDetailActivity(Context activity, String id) {
        // Only the "id" extra is set; neither isLinkJump nor isTodoFragment is added.
        Intent intent = new Intent(activity, VisaNativeNoteDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }



    /**
     * 浏览图片(非oss图片)
     *
     * @param activity
     * @param photos
     */
    public void gotoDmsBrowseImageActivity(Context activity, int currentPosition, ArrayList<CommonFilesBean> photos) {
        // Passes the list unchanged with isOssPhoto set to false, so the viewer treats every entry
        // as a non-OSS picture.
        Intent intent = new Intent(activity, NewBrowsePhotoActivity.class);
        intent.putExtra("isOssPhoto", false);
        intent.putExtra("extraBean", photos);
        intent.putExtra("currentPosition", currentPosition);
        activity.startActivity(intent);
    }

    //图片是http请求地址
    public void gotoHttpBrowseImageActivity(Context activity, int currentPosition, ArrayList photos) {
        // Takes a raw ArrayList of addresses and sends the same extras as the local viewer below;
        // the two methods differ only in parameter type.
        Intent intent = new Intent(activity, CommonBrowsePhotoActivity.class);
        intent.putExtra("extraBean", photos);
        intent.putExtra("currentPosition", currentPosition);
        activity.startActivity(intent);
    }

    //本地图片浏览
    public void gotoLocalBrowseImageActivity(Context activity, int currentPosition, ArrayList<String> photos) {
        Intent intent = new Intent(activity, CommonBrowsePhotoActivity.class);
        intent.putExtra("extraBean", photos);
        intent.putExtra("currentPosition", currentPosition);
        activity.startActivity(intent);
    }

    //本地图片 a.oss上传   b.显示upload中的
    public void gotoOssBrowseImageActivity(Context activity, int currentPosition, List<CommonFilesBean> data) {

        // Keeps only entries that either picture getter marks as pictures or that OssHelper
        // recognises as an OSS picture; other files are dropped before the viewer opens.
        Intent intent = new Intent(activity, NewBrowsePhotoActivity.class);

        List<CommonFilesBean> photos = new ArrayList<>();
        for (CommonFilesBean bean : data) {
            if (bean.isPicture() || bean.isIsPicture() || OssHelper.INSTANCE.isOssPicture(bean)) {
                photos.add(bean);
            }
        }

        // If filtering leaves nothing, a toast is shown and no page opens.
        if (photos.isEmpty()) {
            ToastUtil.show(activity, "图片为空");
            return;
        }

        intent.putExtra("isOssPhoto", true);
        // The cast succeeds because photos was created as an ArrayList above, and the cast form is
        // what lets putExtra take the list.
        intent.putExtra("extraBean", (ArrayList<CommonFilesBean>) photos);
        intent.putExtra("currentPosition", currentPosition);
        activity.startActivity(intent);
    }
//本地图片 a.oss上传   b.显示upload中的
    //needWaterMark 是否需要加水印
    public void gotoOssBrowseImageActivity(Context activity, int currentPosition, List<CommonFilesBean> data,boolean needWaterMark) {
        // Same filtering and empty check as the overload above, and it adds the needWaterMark flag
        // to the extras.
        Intent intent = new Intent(activity, NewBrowsePhotoActivity.class);
        List<CommonFilesBean> photos = new ArrayList<>();
        for (CommonFilesBean bean : data) {
            if (bean.isPicture() || bean.isIsPicture() || OssHelper.INSTANCE.isOssPicture(bean)) {
                photos.add(bean);
            }
        }

        if (photos.isEmpty()) {
            ToastUtil.show(activity, "图片为空");
            return;
        }

        intent.putExtra("isOssPhoto", true);
        intent.putExtra("needWaterMark",needWaterMark);
        intent.putExtra("extraBean", (ArrayList<CommonFilesBean>) photos);
        intent.putExtra("currentPosition", currentPosition);
        activity.startActivity(intent);
    }

    /**
     * 供待办items以及消息页面调用
     *
     * @param context
     */
    public void gotoTaskActivity(Context context, TaskBean taskBean) {

        // M3 tasks are routed by business type and status. Other tasks are looked up in local
        // tables by task type and the ext fields.
        if (taskBean.isM3()) {       // M3 待办
            String id = taskBean.getId();
            String businessStatus = taskBean.getBusinessStatus();
            String businessType = taskBean.getBusinessType();
            String businessId = taskBean.getBusinessId();

            Logger.d("lq", "gotoTaskActivity taskBean=" + taskBean);
            // Created without a target class; setClass fills one in per business type, and the
            // component check near the end stops launches when none was set.
            Intent intent = new Intent();
            intent.putExtra("id", businessId);
            //新建任务栈并清除栈顶之上的页面
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            boolean isProgress;
            boolean isTodo;
            // Task type 2 marks a progress list and type 1 a to-do list. Any other value leaves
            // both flags false.
            switch (taskBean.getTaskType()) {
                case 2:
                    isTodo = false;
                    isProgress = true;
                    intent.putExtra("isTodoFragment", false);
                    break;

                case 1:
                    isTodo = true;
                    isProgress = false;
                    intent.putExtra("isTodoFragment", true);
                    break;

                default:
                    isTodo = false;
                    isProgress = false;
                    break;
            }
            // These puts overwrite the earlier isTodoFragment values, so the final extra always
            // equals isTodo.
            intent.putExtra("isProgressFragment", isProgress);
            intent.putExtra("isTodoFragment", isTodo);
            switch (businessType) {
                case "1": //签证单
                    // The edit page opens only for a to-do with status "2" or "7". The same
                    // statuses in a progress list open the read-only detail page.
                    if (("2".equals(businessStatus) || "7".equals(businessStatus)) && isTodo) {//退回不能编辑的
                        intent.setClass(context, NoPassEditVisaNativeNoteActivity.class);
                    } else {
                        intent.setClass(context, VisaNativeNoteDetailActivity.class);
                    }
                    break;

                case "2": //完工
                    if (("2".equals(businessStatus) || "7".equals(businessStatus)) && isTodo) {
                        intent.setClass(context, NoPassEditCompletedApplyActivity.class);
                    } else {
                        intent.setClass(context, CompletedApplyDetailActivity.class);
                    }
                    break;

                // Sets no class, so the component check below returns without launching.
                case "3":
                    break;

                case "4":
                    // At least two comma-separated parts are required. A value such as "9" alone
                    // is logged and nothing opens.
                    String[] businessStatusArray = businessStatus.split(",");
                    if (businessStatusArray == null || businessStatusArray.length < 2) {
                        Logger.e("lq", "gotoTaskActivity businessStatus split',' error!! businessType === "+businessType);
                        return;
                    }
                    String level1 = businessStatusArray[0];
                    String level2 = businessStatusArray[1];
                    //工作联系单
                    if ("9".equals(level1)) {
                        // This route builds its own intent from businessId, so the progress and
                        // to-do extras prepared above are not used.
                        gotoJpushEditWorkLetterActivity(context, level2, businessId);
                    } else {
                        switch (level2) {
                            case "0":case "4" : //项目联系单
                                intent.setClass(context, ProjectBusinessLetterDetailActivity.class);
                                break;
                            case "1": //监管部
                                intent.setClass(context, SupervisionNoticeLetterDetailActivity.class);
                                break;

                            case "3": //监管部回复页面
                                intent.setClass(context, SupervisionNoticeLetterReplyDetailActivity.class);
                                break;
                        }
                        // Starts directly and then returns, so the component check below is never
                        // reached for work letters.
                        context.startActivity(intent);
                    }
                    return;

                case "5": //签证
                    if (("2".equals(businessStatus) || "7".equals(businessStatus) ) && isTodo) {
                        intent.setClass(context, NoPassEditVisaApplyActivity.class);
                        // For a returned visa to-do, nothing opens if TaskManager reports this
                        // businessId as already deleted.
                        if(TaskManager.getInstance().alreadyDeleted(businessId)){
                            return;
                        }
                    } else {
                        intent.setClass(context, VisaApplyDetailActivity.class);
                    }

                    break;
            }
            // Business types with no case, and type "3", leave the component null, so nothing is
            // started.
            if (intent.getComponent() == null) {
                return;
            }
            context.startActivity(intent);

        } else {            // 非M3待办

            // Non-M3 tasks use getId as the key into local tables rather than a business id.
            switch (taskBean.getTaskType()) {
                case 1:
                    // Tries phone change, then permit change, then registration records with the
                    // task id. The first record found opens its audit page, passed under its class
                    // name.
                    if ("账号审批".equals(taskBean.getExt1())) {
                        EtSjbg etSjbg = new EtSjbgMgr(context).findById(taskBean.getId());
                        if (etSjbg != null) {
                            context.startActivity(new Intent(context, AuditChangePhoneActivity.class).putExtra(EtSjbg.class.getName(), etSjbg));
                            return;
                        } else {
                            EtSgryqxbgzh etSgryqxbgzh = new EtSgryqxbgzhMgr(context).findById(taskBean.getId());
                            if (etSgryqxbgzh != null) {
                                context.startActivity(new Intent(context, AuditChangePermitActivity.class).putExtra(EtSgryqxbgzh.class.getName(), etSgryqxbgzh));
                                return;
                            } else {
                                EtRyzc etRyzc = new EtRyzcMgr(context).findById(taskBean.getId());
                                if (etRyzc != null) {
                                    context.startActivity(new Intent(context, AuditRegistActivity.class).putExtra(EtRyzc.class.getName(), etRyzc));
                                    return;
                                }
                            }
                        }
                    } else if ("问题整改".equals(taskBean.getExt1())) {
                        if ("待修改问题".equals(taskBean.getExt2())) {
                            // Walks room to unit to building to phase through each record's parent
                            // key, then builds the title as phase, building, unit and room names
                            // joined by single spaces.
                            Room room = new RoomMgr(context).findById(taskBean.getId());
                            Unit unit = new UnitMgr(context).findById(room.getZunitNo());
                            Building building = new BuildingMgr(context).findById(unit.getZmansionNo());
                            Phase phase = new PhasesMgr(context).findById(building.getZinstalNo());
                            context.startActivity(new Intent(context, EditProblemActivity.class)
                                    .putExtra("title", phase.getZinstalName() + " " + building.getZmansionName() + " " + unit.getZunitName() + " " + room.getZfjName())
                                    .putExtra(Room.class.getName(), room)) ;

                        } else if ("待复查问题".equals(taskBean.getExt2())) {
                            // Opens acceptance with unit and room as extras and currShowTab given
                            // as the string "1".
                            Room room = new RoomMgr(context).findById(taskBean.getId());
                            Unit unit = new UnitMgr(context).findById(room.getZunitNo());
                            Building building = new BuildingMgr(context).findById(unit.getZmansionNo());
                            Phase phase = new PhasesMgr(context).findById(building.getZinstalNo());
                            context.startActivity(new Intent(context, UnitInfoAcceptanceActivity.class)
                                    .putExtra("title", phase.getZinstalName() + " " + building.getZmansionName() + " " + unit.getZunitName() + " " + room.getZfjName())
                                    .putExtra(Unit.class.getName(), unit)
                                    .putExtra("currShowTab", "1")
                                    .putExtra(Room.class.getName(), room));
                        } else if ("待整改问题".equals(taskBean.getExt2())) {
                            // Instead of extras, the title, unit, room and tab index 1 go into a
                            // UnitInfoHelper stored in ObjectStore under "unitInfoHelper".
                            // UnitInfoActivity is started with no extras, so that stored helper is
                            // its only input from here.
                            Room room = new RoomMgr(context).findById(taskBean.getId());
                            Unit unit = new UnitMgr(context).findById(room.getZunitNo());
                            Building building = new BuildingMgr(context).findById(unit.getZmansionNo());
                            Phase phase = new PhasesMgr(context).findById(building.getZinstalNo());
                            UnitInfoHelper helper = new UnitInfoHelper();
                            helper.setTitle(phase.getZinstalName() + " " + building.getZmansionName() + " " + unit.getZunitName() + " " + room.getZfjName());
                            helper.setUnit(unit);
                            helper.setCurrShowTab(1);
                            helper.setRoom(room);
                            ObjectStore.put(context,"unitInfoHelper",helper);
                            context.startActivity(new Intent(context, UnitInfoActivity.class));
                        }
                    } else if ("电子签章".equals(taskBean.getExt1())) {
                        //跳转网页 电子签章待办
                        AppConfig.ApiUrls apiUrls = null;
                        // An electronic-signature to-do opens a web page whose address comes from
                        // essLoginByTokenUrl, then returns.
                        DeliveryGoodsBillWebActivity.intentDeliveryGoodsBillWeb(context, apiUrls.essLoginByTokenUrl());
                        return;
                    }

                    break;
                case 2: //施工资质审批

                    // Tries permit change, then registration, then phone change approval records
                    // whose "zspsj" field equals the task id. The first match opens its detail
                    // page, passed under its class name.
                    ZtspsqxbgYb ztspsqxbgYb = new ZtspsqxbgYbMgr(context).findByKeyValue("zspsj", taskBean.getId());
                    if (ztspsqxbgYb != null) {
                        context.startActivity(new Intent(context, AuditChangePermitDetailActivity.class).putExtra(ZtspsqxbgYb.class.getName(), ztspsqxbgYb));
                        return;
                    } else {
                        ZtspsRyzcYb ztspsRyzcYb = new ZtspsRyzcYbMgr(context).findByKeyValue("zspsj", taskBean.getId());
                        if (ztspsRyzcYb != null) {
                            context.startActivity(new Intent(context, AuditRegistDetailActivity.class).putExtra(ZtspsRyzcYb.class.getName(), ztspsRyzcYb));
                            return;
                        } else {
                            ZtspsSjbgYb ztspsSjbgYb = new ZtspsSjbgYbMgr(context).findByKeyValue("zspsj", taskBean.getId());
                            if (ztspsSjbgYb != null) {
                                context.startActivity(new Intent(context, AuditChangePhoneDetailActivity.class).putExtra(ZtspsSjbgYb.class.getName(), ztspsSjbgYb));
                                return;
                            } else {
                                // Reached only when none of the three approval records exists; an
                                // electronic-signature task then opens the same web page as in
                                // type 1.
                                if ("电子签章".equals(taskBean.getExt1())) {
                                    //跳转网页 电子签章待办
                                    AppConfig.ApiUrls apiUrls = null;
                                    DeliveryGoodsBillWebActivity.intentDeliveryGoodsBillWeb(context, apiUrls.essLoginByTokenUrl());
                                    return;
                                }
                            }
                        }
                    }

                    break;
            }
        }
    }

    /**
     * 根据工作内容对应的状态, 进行不同的跳转
     *
     * @param context
     * @param data
     */
    public static void gotoWorkItemDetailActivity(final Context context, final WorkItemDetail.DataBean data, final boolean canEdit) {
        // Status 0 opens ToCompletedActivity and 1 opens CompletedProgressActivity. Every other
        // status opens CommonToVisaActivity.
        Intent intent = null;
        switch (data.getWorkItem().getStatus()) {
            case 0:
                intent = new Intent(context, ToCompletedActivity.class);
                break;

            case 1:
                intent = new Intent(context, CompletedProgressActivity.class);
                break;

            default:
                intent = new Intent(context, CommonToVisaActivity.class);
                break;
        }

        // The whole DataBean goes under "extra_bean", together with the work item id under "id".
        intent.putExtra("extra_bean", data); //工作内容对象
        intent.putExtra("id", data.getWorkItem().getId());//工作内容id
        context.startActivity(intent);
    }

}
