/*
 * Sends the data-check requests: each public method posts a JSON body to one URL from ApiUrls
 * through ApiUrls.postJsonWithListener, together with an anonymous HttpCallback that turns the
 * reply into a DataCheckEvent and posts it with EventBusUtil.post. Callers never get a return
 * value; they learn the outcome from the event's result, text and data fields. The enum holds no
 * fields, so calls share no state and need no fixed order. The small wrapper methods only build a
 * JSON body and then delegate to the matching JSONObject method. Every event carries the caller's
 * count unchanged, so a subscriber can tell which call produced it.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;

import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.model.DataCheckBasicInfo;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.model.DataCheckList;
import com.alrebex.cooperate.model.DataCheckStatus;
import com.alrebex.cooperate.model.DataCheckType;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.model.gson.DataCheckBean;
import com.alrebex.cooperate.model.gson.GProject;
import com.alrebex.cooperate.network.HttpCallbacks.HttpCallback;
import com.alrebex.cooperate.util.EventBusUtil;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.log.Logger;

import org.json.JSONObject;

/**
 * Enum with a single constant, used as a singleton; the methods keep nothing between calls and
 * read only their arguments and ApiUrls.
 */
public enum DataCheckHttp
{

    /**
     * The only instance; it also reaches every postJsonWithListener call as its second argument,
     * through this.
     */
    INSTANCE;

    //查询待办考察任务列表

    /**
     * 查询待办考察任务列表
     * @param context
     * @param jsonObject
     * @param count
     */
    public void requestDataCheckTaskList(final Context context, final JSONObject jsonObject,
                                         final int count){
        // The success path sets the list, paging and total, but marks the event FAILED when the
        // body reports failure or lacks data or items; in both cases the event still carries
        // taskType and count.
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                Logger.i("lq","requestDataCheckTaskList httpSucc----" + response);
                DataCheckEvent event = new DataCheckEvent();
                DataCheckBean bean = JsonUtils.fromJson(response,DataCheckBean.class);
                // All three checks must pass: a body that reports success and has data but null
                // items takes the else branch and yields a FAILED event with no list.
                if(bean.isSuccess() && bean.getData() != null && bean.getData().getItems() != null){
                    event.setDataList(bean.getData().getItems());
                    // Subscribers must read the current page number from pageSize and the total
                    // from code, because these two setters are the ones that receive them.
                    event.setPageSize(bean.getData().getCurrentPageNumber());
                    event.setCode(bean.getData().getTotal());
                } else {
                    event.setResult(EventResult.FAILED);
                }
                // message echoes the request's taskType, or an empty string from optString when
                // the key is absent, so a reply can be matched to the task type that was asked
                // for.
                event.setMessage(jsonObject.optString("taskType"));
                event.setCount(count);
                // The event is posted only after every field is set, so a subscriber never sees a
                // half-filled event from this callback.
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","requestDataCheckTaskList httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        String url = ApiUrls.getMatAcptTaskListUrl();
        // The body sent is the caller's jsonObject as given; the JSONObject that
        // postJsonWithListener returns is only logged, and what it holds depends on ApiUrls.
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.d("lq","requestDataCheckTaskList url----" + url);
        Logger.d("lq","requestDataCheckTaskList param----" + param);
    }

    //查询待办考察任务详情

    /**
     * 查询待办考察任务详情
     * @param context
     * @param jsonObject
     * @param count
     */
    public void requestDataCheckDetail(final Context context, final JSONObject jsonObject,
                                       final int count){
        // Reply handling for the detail request: the whole parsed body is reduced to its data
        // object, which becomes the event's detail.
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                Logger.i("lq","requestDataCheckDetail httpSucc----" + response);
                DataCheckDetail bean = JsonUtils.fromJson(response,DataCheckDetail.class);
                DataCheckEvent event = new DataCheckEvent();
                // This path sets no result, so the event keeps the default result of
                // DataCheckEvent; only httpfalse marks it FAILED.
                event.setDetail(bean.getData());
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","requestDataCheckDetail httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        String url = ApiUrls.getMatAcptGetInfoUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.d("lq","requestDataCheckDetail url----" + url);
        Logger.d("lq","requestDataCheckDetail param----" + param);
    }


    /**
     * Convenience overload: wraps the project id into a body with the single key projectId and
     * delegates to the JSONObject overload below, which makes the actual request.
     */
    public void requestDataCheckType(final Context context, String projectId, final int count) {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putJsonValue(jsonObject, "projectId", projectId);
        requestDataCheckType(context,jsonObject,count);
    }

    /**
     * 应用类型下拉
     * @param context
     * @param jsonObject
     * @param count
     */
    public void requestDataCheckType(final Context context, final JSONObject jsonObject,
                                     final int count){
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                Logger.i("lq","requestDataCheckType httpSucc----" + response);
                DataCheckType bean = JsonUtils.fromJson(response,DataCheckType.class);
                DataCheckEvent event = new DataCheckEvent();
                // The parsed data list goes into checkTypeList; as in the detail request, no
                // result is set on this path.
                event.setCheckTypeList(bean.getData());
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","requestDataCheckType httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        // Each request method here pairs with exactly one ApiUrls getter, so the endpoint for this
        // call is decided only by getMatAcptTypeUrl().
        String url = ApiUrls.getMatAcptTypeUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.d("lq","requestDataCheckType url----" + url);
        Logger.d("lq","requestDataCheckType param----" + param);
    }

    /**
     * 保存提交考察信息
     * @param context
     * @param jsonObject
     * @param count
     */
    public void editDataCheck(final Context context, final JSONObject jsonObject,
                              final int count){
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                Logger.i("lq","editDataCheck httpSucc----" + response);
                DataCheckEvent event = new DataCheckEvent();
                // Only the body's success flag decides the result here: when
                // JsonUtils.isSuccess(response) is false the event is FAILED, otherwise the result
                // keeps its default.
                if (!JsonUtils.isSuccess(response)) event.setResult(EventResult.FAILED);
                event.setCount(count);
                // On this path text holds the request's type field rather than the response, so a
                // subscriber sees which type value was sent; on httpfalse text holds the raw
                // response instead.
                event.setText(jsonObject.optString("type"));
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","editDataCheck httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        String url = ApiUrls.getMatAcptSubmitUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        // This method and invalid log their url and param at error level through Logger.e, where
        // the other methods use Logger.d.
        Logger.e("lq","editDataCheck url----" + url);
        Logger.e("lq","editDataCheck param----" + param);
    }

    /**
     * 获取考察属性列表
     * @param context
     * @param jsonObject
     * @param count
     */
    public void requestDataCheckAttrList(final Context context, final JSONObject jsonObject,
                                         final int count){
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                Logger.i("lq","requestDataCheckAttrList httpSucc----" + response);
                // Reply handling for the attribute list: one data object supplies two event
                // fields.
                DataCheckAttr bean = JsonUtils.fromJson(response,DataCheckAttr.class);
                DataCheckEvent event = new DataCheckEvent();
                // text carries getMatAttrEncrypt() from the data object and attrList carries its
                // list, so a subscriber reads both from this single event.
                event.setText(bean.getData().getMatAttrEncrypt());
                event.setAttrList(bean.getData().getList());
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","requestDataCheckAttrList httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        String url = ApiUrls.getMatAcptGetMatAttrListUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.d("lq","requestDataCheckAttrList url----" + url);
        Logger.d("lq","requestDataCheckAttrList param----" + param);
    }

    /**
     * 查询我的考察列表
     * @param context
     * @param jsonObject
     * @param count
     */
    public void requestDataCheckList(final Context context, final JSONObject jsonObject,
                                     final int count){
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                Logger.i("lq","requestDataCheckList httpSucc----" + response);
                DataCheckList bean = JsonUtils.fromJson(response,DataCheckList.class);
                DataCheckEvent event = new DataCheckEvent();
                // Same paging mapping as the task list: items into checkListItems, the page number
                // into pageSize and the total into code, with no success check before the getters
                // are called.
                event.setCheckListItems(bean.getData().getItems());
                event.setPageSize(bean.getData().getCurrentPageNumber());
                event.setCode(bean.getData().getTotal());
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","requestDataCheckList httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        String url = ApiUrls.getMatAcptListUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.d("lq","requestDataCheckList url----" + url);
        Logger.d("lq","requestDataCheckList param----" + param);
    }

    /**
     * 删除我的考察
     * @param context
     * @param id
     * @param index
     * @param count
     */
    public void deleteDataCheck(final Context context, String id,final int index, final int count){
        // Builds the body with the single key id here, so callers pass only the record id and the
        // list position.
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putJsonValue(jsonObject, "id", id);
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                Logger.i("lq","deleteDataCheck httpSucc----" + response);
                DataCheckEvent event = new DataCheckEvent();
                // An httpSucc callback can still carry a failing body: when its success flag is
                // false the event is FAILED and text holds the whole response.
                if (!JsonUtils.isSuccess(response)){
                    event.setResult(EventResult.FAILED);
                    event.setText(response);
                }
                // index is set only on the httpSucc path, so a subscriber gets back the position
                // it passed in only there; an httpfalse event carries no index.
                event.setIndex(index);
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","deleteDataCheck httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        String url = ApiUrls.getMatAcptDeleteUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.d("lq","deleteDataCheck url----" + url);
        Logger.d("lq","deleteDataCheck param----" + param);
    }

    /**
     * Wrapper that builds a body with the single key id and delegates to doApplyExitDataCheck; a
     * caller that already holds a body can call that method directly.
     */
    public void applyExitDataCheck(final Context context, String id, final int count){
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putJsonValue(jsonObject, "id", id);
        doApplyExitDataCheck(context, jsonObject, count);
    }

    /**
     * 申请退出
     * @param context
     * @param jsonObject
     * @param count
     */
    public void doApplyExitDataCheck(final Context context, final JSONObject jsonObject,
                                     final int count){
        // Apply-exit, exit and submit-report share one reply shape: FAILED with the raw response
        // in text when isSuccess is false, otherwise only count is set.
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                Logger.i("lq","applyExitDataCheck httpSucc----" + response);
                DataCheckEvent event = new DataCheckEvent();
                if (!JsonUtils.isSuccess(response)){
                    event.setResult(EventResult.FAILED);
                    event.setText(response);
                }
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","applyExitDataCheck httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        String url = ApiUrls.getMatAcptExitApplicationUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.d("lq","applyExitDataCheck url----" + url);
        Logger.d("lq","applyExitDataCheck param----" + param);
    }

    /**
     * 退出
     * @param context
     * @param count
     */
    public void exitDataCheck(final Context context,String id, final int count){
        // Same wrapper shape as applyExitDataCheck, but it delegates to doExitDataCheck, which
        // posts to getMatAcptExitUrl() rather than getMatAcptExitApplicationUrl().
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putJsonValue(jsonObject, "id", id);
        doExitDataCheck(context, jsonObject, count);
    }

    /**
     * Posts the given body unchanged to getMatAcptExitUrl(); its reply handling matches
     * doApplyExitDataCheck, and its log lines use the exitDataCheck label.
     */
    public void doExitDataCheck(final Context context, final JSONObject jsonObject,
                                final int count){
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                Logger.i("lq","exitDataCheck httpSucc----" + response);
                DataCheckEvent event = new DataCheckEvent();
                if (!JsonUtils.isSuccess(response)){
                    event.setResult(EventResult.FAILED);
                    event.setText(response);
                }
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","exitDataCheck httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        String url = ApiUrls.getMatAcptExitUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.d("lq","exitDataCheck url----" + url);
        Logger.d("lq","exitDataCheck param----" + param);
    }

    /**
     * 提交考察汇报
     * @param context
     * @param jsonObject
     * @param count
     */
    public void submitReportDataCheck(final Context context, final JSONObject jsonObject,
                                      final int count){
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                Logger.i("lq","submitReportDataCheck httpSucc----" + response);
                DataCheckEvent event = new DataCheckEvent();
                if (!JsonUtils.isSuccess(response)){
                    event.setResult(EventResult.FAILED);
                    event.setText(response);
                }
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","submitReportDataCheck httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        // The caller's body is posted unchanged to the report URL; this method adds no keys of its
        // own.
        String url = ApiUrls.getMatAcptSubmitReportUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.d("lq","submitReportDataCheck url----" + url);
        Logger.d("lq","submitReportDataCheck param----" + param);
    }

    /**
     * 查询码表项
     * @param context
     * @param count
     */
    public void requestDataCheckCodeItem(final Context context, final int count){
        JSONObject jsonObject = new JSONObject();
        // The type code is a fixed string, so every call of this wrapper asks for the same code
        // items; calling doRequestDataCheckCodeItem with another body asks for a different set.
        JsonUtils.putJsonValue(jsonObject, "typeCode", "select_mat_acpt_apply_status");
        doRequestDataCheckCodeItem(context, jsonObject, count);
    }

    public void doRequestDataCheckCodeItem(final Context context, final JSONObject jsonObject,
                                           final int count){
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                Logger.i("lq","requestDataCheckCodeItem httpSucc----" + response);
                // The parsed data goes into checkStatusList whatever typeCode was sent, so any
                // subscriber reads code items from that field.
                DataCheckStatus status = JsonUtils.fromJson(response,DataCheckStatus.class);
                DataCheckEvent event = new DataCheckEvent();
                event.setCheckStatusList(status.getData());
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","requestDataCheckCodeItem httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        String url = ApiUrls.getCodeItemAppUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.d("lq","requestDataCheckCodeItem url----" + url);
        Logger.d("lq","requestDataCheckCodeItem param----" + param);
    }

    /**
     * 同步任务基本信息
     * @param context
     * @param jsonObject
     * @param count
     */
    public void syncBasicInfo(final Context context, final JSONObject jsonObject,
                              final int count){
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                // The log lines in this method use the requestDataCheckCodeItem label, so
                // searching the logs by that label also finds the sync replies.
                Logger.i("lq","requestDataCheckCodeItem httpSucc----" + response);
                DataCheckBasicInfo bean = JsonUtils.fromJson(response,
                        DataCheckBasicInfo.class);
                DataCheckEvent event = new DataCheckEvent();
                // The parsed data is handed to basicInfo; no result is set on this path, so the
                // event keeps its default result.
                event.setBasicInfo(bean.getData());
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","requestDataCheckCodeItem httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        String url = ApiUrls.getMatAcptSyncBasicInfoUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.d("lq","requestDataCheckCodeItem url----" + url);
        Logger.d("lq","requestDataCheckCodeItem param----" + param);
    }

    /**
     * 查询楼栋信息
     * @param context
     * @param jsonObject
     * @param count
     */
    public void requestMansionInfoByHt(final Context context, final JSONObject jsonObject,
                                       final int count){
        HttpCallback callback = new HttpCallback(){

            @Override
            public void httpSucc(String response ,int statusCode){
                Logger.i("lq","requestMansionInfoByHt httpSucc----" + response);
                // Unlike the other parsers this one uses GProject, and it copies the body's
                // message into text next to the project data.
                GProject bean = JsonUtils.fromJson(response,GProject.class);
                DataCheckEvent event = new DataCheckEvent();
                event.setText(bean.getMessage());
                event.setProject(bean.getData());
                // This is the only success path in the enum that sets SUCCESS explicitly, whatever
                // the body's contents.
                event.setResult(EventResult.SUCCESS);
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response ,int statusCode){
                Logger.i("lq","requestMansionInfoByHt httpfalse----" + response);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };

        String url = ApiUrls.getMatAcptMansionInfoUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.d("lq","requestMansionInfoByHt url----" + url);
        Logger.d("lq","requestMansionInfoByHt param----" + param);
    }

    /**
     * Posts the caller's body to getMatAcptInvalidUrl(); its reply handling mirrors editDataCheck,
     * with text taking the request's type on httpSucc and the raw response on httpfalse.
     */
    public void invalid(final Context context, final JSONObject jsonObject, final int count){
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result,int statusCode) {
                // The log lines here use the editDataCheck label, so in the logs they cannot be
                // told apart from editDataCheck's own lines.
                Logger.i("lq", "editDataCheck httpSucc----" + result);
                DataCheckEvent event = new DataCheckEvent();
                if (!JsonUtils.isSuccess(result)) event.setResult(EventResult.FAILED);
                event.setCount(count);
                // optString returns an empty string when the body has no type key, so text is
                // never null on this path.
                event.setText(jsonObject.optString("type"));
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String result,int statusCode) {
                Logger.i("lq", "editDataCheck httpfalse----" + result);
                DataCheckEvent event = new DataCheckEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(result);
                EventBusUtil.post(event);
            }
        };
        String url = ApiUrls.getMatAcptInvalidUrl();
        JSONObject param = ApiUrls.postJsonWithListener(context,this,url, jsonObject,callback);
        Logger.e("lq","editDataCheck url----" + url);
        Logger.e("lq","editDataCheck param----" + param);
    }
}
