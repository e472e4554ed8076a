/*
 * Singleton enum that sends the finish-apply form requests and downloads the files attached to
 * them. Each request method builds a callback and posts its JSON through ApiUrls. It reports the
 * outcome by posting a CheckBuildingEvent through EventPoster, tagged with the caller's
 * requestType and marked EventResult.FAILED when the response is unsuccessful or the transport
 * fails. Files are downloaded by one of two routes: ImageDownloadTask calls doDownload, which
 * fetches each file over HTTP from a DMS download URL, and OssPhotoDownloadTask fetches each file
 * with OssUtil.getObject. Both tasks run on ThreadPoolManager, post request type 31 when a batch
 * finishes and type 32 on errors. Concurrent maps mark the files being fetched and hold one task
 * per taskType, so a new batch for a taskType first cancels the previous one.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.network.EditHttpCallback;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.util.ThreadPoolManager;
import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.model.gson.ApplyNote;
import com.alrebex.cooperate.model.gson.ApplyNoteDetail;
import com.alrebex.cooperate.model.gson.CheckBuilding;
import com.alrebex.cooperate.model.gson.FilterItems;
import com.alrebex.cooperate.model.gson.FilterType;
import com.alrebex.cooperate.model.gson.QuestionListSubmitResult;
import com.alrebex.cooperate.model.gson.QuestionNote;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.finishapply.bean.FinishApplyItem;
import com.alrebex.cooperate.ui.finishapply.db.FinishApplyManager;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.OssUtil;
import com.alrebex.cooperate.util.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>描述：竣工预验收的网络访问</h3>
 */
public enum FinishApplyHttp {
    /**
     * The only instance. Every request method passes it as the second argument to the ApiUrls post
     * helpers, and the download maps below live on it, so all callers share one set of in-flight
     * marks and tasks.
     */
    INSTANCE;

    //下载的图片存放目录
    public static final String FINISH_APPLY_FILES_DIR = AppConfig.StoragePaths.rootDir + File.separator
            + "finishapply" + File.separator;
    private static final String DOWNLOAD_TAG = "downloadOssPhotos";
    //key:要下载文件名的文件绝对路径作为key, VALUE:是否在下载中
    private final Map<String, Boolean> downloadingImgsMap = new ConcurrentHashMap<>();

    //Oss 文件下载
    private final Map<String, Boolean> downloadingImgsMap2 = new ConcurrentHashMap<>();

    //key: taskType
    private final Map<String, ImageDownloadTask> downloadingTaskMap = new ConcurrentHashMap<>();
    //Oss 文件下载 key: taskType
    private final Map<String, OssPhotoDownloadTask> downloadingTaskMap2 = new ConcurrentHashMap<>();

    /**
     * <h3>描述:请求竣工预验收检查项同步回来的问题列表-只提供返回列表汇总数据</h3>
     *
     * @param context     Activity上下文
     * @param jsonObject  请求的参数
     * @param listResult  总的结果数据列表
     * @param requestType 检查项详情中的"查看同步任务"的类型
     */
    public void requestFinishApplySyncQuestionList(final Context context, final JSONObject jsonObject, final List<QuestionItem> listResult, final int requestType) {
        // Fetches a multi-page list one page per request. The callback calls this method again for
        // the next page, so no event is posted until the last page arrives. listResult is shared
        // across all the calls and gathers every page's items in page order.
        HttpCallbacks.HttpCallback httpCallback1 = new HttpCallbacks.HttpCallback() {

            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "requestFinishApplySyncQuestionList httpSucc----" + httpResult);
                QuestionNote questionNote = JsonUtils.fromJson(httpResult, QuestionNote.class);
                if (questionNote.isSuccess() && questionNote.getData() != null && questionNote.getData().getItems() != null) {
                    // Runs for every page before the page-total log line and before
                    // needAgainRequest decides whether to fetch another page.
                    questionNote.getData().generatePageTotal();
                    LogUtil.debug("lq", "requestFinishApplySyncQuestionList currentPageNumber==" + questionNote.getData().getCurrentPageNumber()
                            + ",pageTotal==" + questionNote.getData().getPageTotal());
                    // Example: a response with currentPageNumber 1 sets pageIndex to "2" before
                    // the next call. The caller's own jsonObject is modified and reused, so after
                    // the last page it still holds the last requested pageIndex.
                    if (questionNote.getData().needAgainRequest()) {
                        //递归请求接口
                        JsonUtils.putJsonValue(jsonObject, "pageIndex", questionNote.getData().getCurrentPageNumber() + 1 + "");
                        listResult.addAll(questionNote.getData().getItems());

                        // If a later page fails, the failure event carries no items, but the pages
                        // already gathered stay in the caller's listResult.
                        requestFinishApplySyncQuestionList(context, jsonObject, listResult, requestType);
                    } else {
                        //没有更多页
                        CheckBuildingEvent event = new CheckBuildingEvent();
                        event.setRequestType(requestType);

                        listResult.addAll(questionNote.getData().getItems());
                        // The event carries the same list object the caller passed in, now holding
                        // the items of every page.
                        event.setQuestionItems(listResult);
                        EventPoster.post(event);
                        LogUtil.info("lq", "requestFinishApplySyncQuestionList httpSucc----" + httpResult);
                    }
                } else {
                    // Reached when the body reports failure or has no data or items. The raw
                    // response body becomes the event message.
                    CheckBuildingEvent event = new CheckBuildingEvent();
                    event.setRequestType(requestType);
                    event.setResult(EventResult.FAILED);
                    event.setMessage(httpResult);
                    EventPoster.post(event);
                }
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "requestFinishApplySyncQuestionList httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();
                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);
                EventPoster.post(event);
            }
        };

        String url = ApiUrls.getCompletionProblemSynTaskListUrl();
        // The JSON returned by the post helper is used here only for the log lines below. The
        // result arrives later through httpCallback1.
        JSONObject fianlParam = ApiUrls.postJsonWithListener(context, this, url, jsonObject, httpCallback1);
        LogUtil.debug("lq", "requestFinishApplySyncQuestionList url----" + url);
        LogUtil.debug("lq", "requestFinishApplySyncQuestionList param----" + fianlParam);
    }

    /**
     * <h3>描述:竣工预验收列表查询请求，包含草稿和不通过的数据，以及检查项同步过来的任务</h3>
     *
     * @param context     Activity上下文
     * @param jsonObject  请求的参数
     * @param requestType 请求标识
     */
    public void requestFinishApplyNoteList(final Context context, final JSONObject jsonObject, final int requestType) {
        // Fills one page of notes, with its current page number and the total, into the event. An
        // unsuccessful body posts a failure event with no message.
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "requestFinishApplyNoteList httpSucc----" + httpResult);
                CheckBuildingEvent event = new CheckBuildingEvent();

                ApplyNote applyNote = JsonUtils.fromJson(httpResult, ApplyNote.class);
                if (applyNote.isSuccess() && applyNote.getData() != null && applyNote.getData().getItems() != null) {
                    event.setApplyNotes(applyNote.getData().getItems());
                    event.setCurrentPage(applyNote.getData().getCurrentPageNumber());
                    event.setTotal(applyNote.getData().getTotal());
                } else {
                    //有返回但是失败
                    event.setResult(EventResult.FAILED);
                }
                try {
                    // getString throws JSONException when the request has no "taskType". The
                    // exception is caught and the event is still posted, just without a task type.
                    event.setTaskType(jsonObject.getString("taskType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request type is set after the payload, on both the success and the failure
                // path, so listeners can route the event either way.
                event.setRequestType(requestType);
                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "requestFinishApplyNoteList httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();

                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);
                EventPoster.post(event);

            }
        };

        String url = ApiUrls.getCompletionAcceptanceTaskListUrl();
        JSONObject fianlParam = ApiUrls.postJsonWithListener(context, this, url, jsonObject, httpCallback);
        LogUtil.debug("lq", "requestFinishApplyNoteList url----" + url);
        LogUtil.debug("lq", "requestFinishApplyNoteList param----" + fianlParam);
    }

    /**
     * <h3>描述:查询完工预验收列表</h3>
     *
     * @param context     Activity上下文
     * @param jsonObject  请求的参数
     * @param requestType 请求标识
     */
    public void searchFinishApplyNoteList(final Context context, final JSONObject jsonObject, final int requestType) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "searchFinishApplyNoteList httpSucc----" + httpResult);
                CheckBuildingEvent event = new CheckBuildingEvent();

                // Parses the body the same way as requestFinishApplyNoteList, but this callback
                // checks for "taskType" first.
                ApplyNote applyNote = JsonUtils.fromJson(httpResult, ApplyNote.class);
                if (applyNote.isSuccess() && applyNote.getData() != null && applyNote.getData().getItems() != null) {
                    event.setApplyNotes(applyNote.getData().getItems());
                    event.setCurrentPage(applyNote.getData().getCurrentPageNumber());
                    event.setTotal(applyNote.getData().getTotal());
                } else {
                    //有返回但是失败
                    event.setResult(EventResult.FAILED);
                }
                try {
                    // A request without "taskType" gets an empty string rather than none, so
                    // listeners always receive a task type from this search.
                    if (jsonObject.has("taskType")) {
                        event.setTaskType(jsonObject.getString("taskType"));
                    }else {
                        event.setTaskType("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                event.setRequestType(requestType);
                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "searchFinishApplyNoteList httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();

                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);
                EventPoster.post(event);
            }
        };

        String url = ApiUrls.getCompletionAcceptanceListUrl();
        JSONObject fianlParam = ApiUrls.postJsonWithListener(context, this, url, jsonObject, httpCallback);
        LogUtil.debug("lq", "searchFinishApplyNoteList url----" + url);
        LogUtil.debug("lq", "searchFinishApplyNoteList param----" + fianlParam);
    }

    /**
     * <h3>描述:请求竣工预验收表单的详情-同步检查项创建的</h3>
     *
     * @param context     Activity上下文
     * @param postJson    请求的参数
     * @param requestType 请求标识
     */
    public void requestFinishApplyNoteDetail(final Context context, final JSONObject postJson, final int requestType) {
        // Uses the EditHttpCallback listener with the text post helper rather than HttpCallbacks.
        // It is the only request here whose failure callback copies errCode into the event.
        EditHttpCallback.EditHttpListener httpCallback = new EditHttpCallback.EditHttpListener() {
            @Override
            public void onSuccess(String httpResult, int statusCode) {
                LogUtil.info("lq", "requestFinishApplyNoteDetail httpSucc----" + httpResult);
                CheckBuildingEvent event = new CheckBuildingEvent();
                ApplyNoteDetail detail = JsonUtils.fromJson(httpResult, ApplyNoteDetail.class);

                // A successful body with data hands the detail object to the event. Otherwise the
                // event is marked failed.
                if (detail.isSuccess() && detail.getData() != null) {
                    event.setDetail(detail.getData());
                } else {
                    //有返回但是失败
                    event.setResult(EventResult.FAILED);
                }
                // Checked after the success test, so an error code of 301 overrides it: the event
                // is failed, carries code 301 and takes the server's message even when data was
                // present.
                if (detail.getErrCode() == 301) {
                    event.setCode(301);
                    event.setResult(EventResult.FAILED);
                    event.setMessage(detail.getMessage());
                }
                event.setRequestType(requestType);
                EventPoster.post(event);
            }

            @Override
            public void onFailure(String httpReason, int errCode) {
                LogUtil.info("lq", "requestFinishApplyNoteDetail httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();
                // The transport error code is passed on as the event code, so listeners can tell
                // it apart from the 301 case.
                event.setCode(errCode);
                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);
                EventPoster.post(event);
            }
        };

        String url = ApiUrls.getCompletionAcceptanceGetInfoUrl();
        // The JSON returned by the text post helper is only logged.
        JSONObject finalParam = ApiUrls.postJsonWithTextListener(context, this, url, postJson, httpCallback);
        LogUtil.debug("lq", "requestFinishApplyNoteDetail url----" + url);
        LogUtil.debug("lq", "requestFinishApplyNoteDetail param----" + finalParam);
    }

    /**
     * <h3>描述:删除竣工预验收草稿数据</h3>
     *
     * @param context     Activity上下文
     * @param postJson    请求的参数
     * @param requestType 请求标识
     */
    public void deleteFinishApplyNote(final Context context, final JSONObject postJson, final int noteIndex, final int requestType) {
        // noteIndex travels with the event so the listener can update its local list at that
        // position.
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "deleteFinishApplyNote httpSucc----" + httpResult);

                CheckBuildingEvent event = new CheckBuildingEvent();
                // Success is judged by JsonUtils.isSuccess on the raw body, without parsing it
                // into a model.
                if (!JsonUtils.isSuccess(httpResult)) {
                    //有返回但是失败
                    event.setResult(EventResult.FAILED);
                    event.setMessage(httpResult);
                }
                //用于数据本地同步
                event.setCode(noteIndex);
                event.setRequestType(requestType);
                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "deleteFinishApplyNote httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();
                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);
                EventPoster.post(event);
            }
        };

        String url = ApiUrls.getCompletionAcceptanceDeleteUrl();
        JSONObject finalParam = ApiUrls.postJsonWithListener(context, this, url, postJson, httpCallback);
        LogUtil.debug("lq", "deleteFinishApplyNote url----" + url);
        LogUtil.debug("lq", "deleteFinishApplyNote param----" + finalParam);
    }

    /**
     * <h3>描述:通过竣工预验收 id 获取表单信息，修改 或者不通过 发起人视角</h3>
     *
     * @param context     Activity上下文
     * @param postJson    请求的参数
     * @param requestType 请求标识
     */
    public void requestFinishApplyNoteDraftOrNoPass(final Context context, final JSONObject postJson, final int requestType) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "requestFinishApplyNoteDraftOrNoPass httpSucc----" + httpResult);
                CheckBuildingEvent event = new CheckBuildingEvent();

                // Parses the same ApplyNoteDetail model as the detail request, without the 301
                // handling.
                ApplyNoteDetail applyNoteDetail = JsonUtils.fromJson(httpResult, ApplyNoteDetail.class);
                if (applyNoteDetail.isSuccess() && applyNoteDetail.getData() != null) {
                    event.setDetail(applyNoteDetail.getData());
                } else {
                    //有返回但是失败
                    event.setResult(EventResult.FAILED);
                }

                event.setRequestType(requestType);
                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "requestFinishApplyNoteDraftOrNoPass httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();
                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);
                EventPoster.post(event);
            }
        };

        String url = ApiUrls.getCompletionAcceptanceGetUrl();
        JSONObject finalParam = ApiUrls.postJsonWithListener(context, this, url, postJson, httpCallback);
        LogUtil.debug("lq", "requestFinishApplyNoteDraftOrNoPass url----" + url);
        LogUtil.debug("lq", "requestFinishApplyNoteDraftOrNoPass param----" + finalParam);
    }

    /**
     * <h3>描述:保存提交竣工预验收表单</h3>
     *
     * @param context     Activity上下文
     * @param postJson    请求的参数
     * @param requestType 请求标识
     */
    public void submitFinishApplyNote(final Context context, final JSONObject postJson, final int requestType) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "submitFinishApplyNote httpSucc----" + httpResult);
                CheckBuildingEvent event = new CheckBuildingEvent();

                event.setRequestType(requestType);
                // A failed body sets only the result, with no message, unlike approve and
                // overrule, which copy the raw body into the message.
                if (!JsonUtils.isSuccess(httpResult)) {
                    //有返回但是失败
                    event.setResult(EventResult.FAILED);
                }

                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "submitFinishApplyNote httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();
                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);

                EventPoster.post(event);
            }
        };

        String url = ApiUrls.getCompletionAcceptanceSaveUrl();
        JSONObject finalParam = ApiUrls.postJsonWithListener(context, this, url, postJson, httpCallback);
        LogUtil.error("lq", "submitFinishApplyNote url----" + url);
        LogUtil.error("lq", "submitFinishApplyNote param----" + finalParam);
    }

    /**
     * <h3>描述:#竣工预验收提交检查问题列表</h3>
     *
     * @param context     Activity上下文
     * @param postJson    请求的参数
     * @param requestType 请求标识
     * @param itemsPosted 已经提交到服务器的集合
     */
    public void submitFinishApplyQuestionList(final Context context, final JSONObject postJson, final int requestType, final List<FinishApplyItem> itemsPosted) {
        // itemsPosted is handed back in the event so the listener knows which local items the
        // server accepted.
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "submitFinishApplyQuestionList httpSucc----" + httpResult);
                CheckBuildingEvent event = new CheckBuildingEvent();

                QuestionListSubmitResult result = JsonUtils.fromJson(httpResult, QuestionListSubmitResult.class);

                //服务器返回了需要清除的项时，单独通知
                if (result.getData() != null) {
                    List<String> clearList = result.getData().getClearList();
                    if (clearList != null && !clearList.isEmpty()) {
                        // Request type 36 replaces the caller's requestType for this notice. The
                        // posted items, the keys to clear and the server's message go along, and
                        // the method returns without posting a second event.
                        event.setRequestType(36);
                        event.setPostedItems(itemsPosted);
                        event.setClearList(clearList);
                        event.setMessage(result.getData().getMsg());
                        EventPoster.post(event);
                        return;
                    }
                }
                event.setRequestType(requestType);
                // Posted items are attached only on success. A failed body posts the caller's type
                // with FAILED and no items.
                if (result.isSuccess()) {
                    event.setPostedItems(itemsPosted);
                } else {
                    //有返回但是失败
                    event.setResult(EventResult.FAILED);
                }

                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "submitFinishApplyQuestionList httpfalse----" + httpReason);

                // sendFailedEvent posts the failure with the given message and type in a single
                // call.
                new CheckBuildingEvent().sendFailedEvent(httpReason, requestType);
            }
        };

        String url = ApiUrls.getProblemRectifyReviewUrl();
        JSONObject fianlParam = ApiUrls.postJsonWithListener(context, this, url, postJson, httpCallback);
        LogUtil.debug("lq", "submitFinishApplyQuestionList url----" + url);
        LogUtil.debug("lq", "submitFinishApplyQuestionList param----" + fianlParam);
    }

    /**
     * <h3>描述:获取验收楼列表</h3>
     *
     * @param context     Activity实例
     * @param postJson    请求的参数
     * @param requestType 请求标识
     */
    public void requestCheckBuildings(final Context context, final JSONObject postJson, final int requestType) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "requestCheckBuildings httpSucc----" + httpResult);
                CheckBuildingEvent event = new CheckBuildingEvent();
                // No success check here: whatever getData returns, which may be null, is placed in
                // the event, and the event is not marked failed.
                CheckBuilding checkBuilding = JsonUtils.fromJson(httpResult, CheckBuilding.class);
                event.setBuildings(checkBuilding.getData());
                event.setRequestType(requestType);
                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "requestCheckBuildings httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();
                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);
                EventPoster.post(event);
            }
        };

        String url = ApiUrls.getSelectBuildingListUrl();
        JSONObject fianlParam = ApiUrls.postJsonWithListener(context, this, url, postJson, httpCallback);
        LogUtil.debug("lq", "requestCheckBuildings url----" + url);
        LogUtil.debug("lq", "requestCheckBuildings param----" + fianlParam);
    }

    /**
     * <h3>描述:通过竣工预验收</h3>
     *
     * @param context     Activity实例
     * @param postJson    请求的参数
     * @param requestType 请求标识
     */
    public void approve(final Context context, final JSONObject postJson, final int requestType) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "approve httpSucc----" + httpResult);
                CheckBuildingEvent event = new CheckBuildingEvent();
                // A failed body puts the whole raw response into the message. overrule and
                // postManagerApprove follow the same pattern.
                if (!JsonUtils.isSuccess(httpResult)) {
                    event.setResult(EventResult.FAILED);
                    event.setMessage(httpResult);
                }
                event.setRequestType(requestType);
                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "approve httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();
                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);
                EventPoster.post(event);
            }
        };

        String url = ApiUrls.getCompletionAcceptanceApproveUrl();
        JSONObject fianlParam = ApiUrls.postJsonWithListener(context, this, url, postJson, httpCallback);
        LogUtil.debug("lq", "approve url----" + url);
        LogUtil.debug("lq", "approve param----" + fianlParam);
    }


    /**
     * <h3>描述:不通过竣工预验收</h3>
     *
     * @param context     Activity实例
     * @param postJson    请求的参数
     * @param requestType 请求标识
     */
    public void overrule(final Context context, final JSONObject postJson, final int requestType) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "overrule httpSucc----" + httpResult);
                CheckBuildingEvent event = new CheckBuildingEvent();
                // Same response handling as approve, against the overrule URL.
                if (!JsonUtils.isSuccess(httpResult)) {
                    event.setResult(EventResult.FAILED);
                    event.setMessage(httpResult);
                }
                event.setRequestType(requestType);
                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "overrule httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();
                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);
                EventPoster.post(event);
            }
        };

        String url = ApiUrls.getCompletionAcceptanceOverruleUrl();
        JSONObject fianlParam = ApiUrls.postJsonWithListener(context, this, url, postJson, httpCallback);
        LogUtil.debug("lq", "overrule url----" + url);
        LogUtil.debug("lq", "overrule param----" + fianlParam);
    }

    /**
     * <h3>描述:竣工预验收，项目经理-选择反馈意见</h3>
     *
     * @param context     Activity实例
     * @param postJson    请求的参数
     * @param requestType 请求标识
     */
    public void postManagerApprove(final Context context, final JSONObject postJson, final int requestType) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "postManagerApprove httpSucc----" + httpResult);
                CheckBuildingEvent event = new CheckBuildingEvent();
                // Same response handling as approve, against the handle URL.
                if (!JsonUtils.isSuccess(httpResult)) {
                    event.setResult(EventResult.FAILED);
                    event.setMessage(httpResult);
                }
                event.setRequestType(requestType);
                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "postManagerApprove httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();
                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);
                EventPoster.post(event);
            }
        };

        String url = ApiUrls.getCompletionAcceptanceHandleUrl();
        JSONObject fianlParam = ApiUrls.postJsonWithListener(context, this, url, postJson, httpCallback);
        LogUtil.debug("lq", "postManagerApprove url----" + url);
        LogUtil.debug("lq", "postManagerApprove param----" + fianlParam);
    }

    /**
     * <h3>描述:获取检查类别</h3>
     *
     * @param context     Activity实例
     * @param postJson    请求的参数
     * @param requestType 请求标识
     */
    public void requestFilterApplyNoteCheckTypeList(final Context context, final JSONObject postJson, final int requestType) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "requestFilterApplyNoteCheckTypeList httpSucc----" + httpResult);
                CheckBuildingEvent event = new CheckBuildingEvent();

                // The body is not checked for success. The parsed data list goes into the event as
                // it is.
                FilterType types = JsonUtils.fromJson(httpResult, FilterType.class);
                event.setFilterTypes(types.getData());

                event.setRequestType(requestType);
                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "requestFilterApplyNoteCheckTypeList httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();
                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);
                EventPoster.post(event);
            }
        };

        String url = ApiUrls.getCheckTypeUrl();
        JSONObject fianlParam = ApiUrls.postJsonWithListener(context, this, url, postJson, httpCallback);
        LogUtil.debug("lq", "requestFilterApplyNoteCheckTypeList url----" + url);
        LogUtil.debug("lq", "requestFilterApplyNoteCheckTypeList param----" + fianlParam);
    }

    /**
     * <h3>描述:获取筛选条目</h3>
     *
     * @param postJson    请求的参数
     * @param requestType 请求标识
     */
    public void requestFilterItems(final Context context, final JSONObject postJson, final int requestType) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String httpResult, int statusCode) {
                LogUtil.info("lq", "requestFilterItems httpSucc----" + httpResult);
                CheckBuildingEvent event = new CheckBuildingEvent();

                event.setRequestType(requestType);
                // The caller's requestType chooses the model the body is parsed into. For example,
                // 12 parses FilterType, while 13, 14 and 15 parse FilterItems. Any other value
                // posts an event with only the request type set.
                switch (requestType) {
                    case 12:
                        FilterType types = JsonUtils.fromJson(httpResult, FilterType.class);
                        event.setFilterTypes(types.getData());
                        break;
                    case 13:
                    case 14:
                    case 15:
                        FilterItems filterItems0 = JsonUtils.fromJson(httpResult, FilterItems.class);
                        event.setFilterItems(filterItems0.getData());
                        break;
                }

                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.info("lq", "requestFilterItems httpfalse----" + httpReason);
                CheckBuildingEvent event = new CheckBuildingEvent();
                event.setRequestType(requestType);
                event.setResult(EventResult.FAILED);
                event.setMessage(httpReason);
                EventPoster.post(event);
            }
        };

        String url = ApiUrls.getCodeItemUrl();
        JSONObject fianlParam = ApiUrls.postJsonWithListener(context, this, url, postJson, httpCallback);
        LogUtil.debug("lq", "requestFilterItems url----" + url);
        LogUtil.debug("lq", "requestFilterItems param----" + fianlParam);
    }

    /**
     * <h3>描述:下载竣工预验收检查项的图片</h3>
     *
     * @param questionItemList 提供问题描述数据的
     * @param taskType         任务类型
     */
    public void downloadFinishApplyImagesFromHttpList(List<QuestionItem> questionItemList, String taskType) {
        // A null or empty list returns after a log line and posts no event, so a listener waiting
        // for type 31 or 32 gets nothing.
        if (questionItemList == null || questionItemList.isEmpty()) {
            LogUtil.debug("lq","downloadOssPhotos downloadFinishApplyImagesFromHttpList sources is null!");
            return;
        }
        List<CommonFilesBean> beansList = new ArrayList<>();
        for (QuestionItem item : questionItemList) {
            // Files of items flagged as deleted are left out. The rest are flattened into one list
            // and sent to the OSS route, downloadFinishApplyImages2, not the DMS route.
            if (!item.isDeleteFlag()) {
                beansList.addAll(item.getFiles());
            }
        }
        downloadFinishApplyImages2(beansList, taskType);
    }

    /**
     * <h3>描述:下载竣工预验收检查项的图片</h3>
     *
     * @param imgsSource 图片的源数据
     * @param taskType  任务类型
     */
    public void downloadFinishApplyImages(List<CommonFilesBean> imgsSource, String taskType) {
        if (imgsSource == null || imgsSource.isEmpty()) {
            return;
        }
        // An unknown taskType posts error event 32 before any file or directory work.
        if (!FinishApplyManager.INSTANCE.taskTypeIsValid(taskType)) {
            sendFinishApplyDownloadErrorEvent(taskType,"不存在的taskType:" + taskType);
            return;
        }

        File downloadDirFile = new File(FINISH_APPLY_FILES_DIR);
        // A plain file at the directory path is removed first, so mkdirs can create the directory
        // there.
        if (downloadDirFile.isFile()) {
            //删除文件
            downloadDirFile.delete();
        }

        if (!downloadDirFile.exists()) {
            downloadDirFile.mkdirs();
        }

        //需要下载的图片
        List<CommonFilesBean> beansList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        for (CommonFilesBean bean : imgsSource) {
            // Only files that DmsHelper accepts as DMS pictures are checked or queued. Others are
            // ignored and keep their current local path.
            if(!DmsHelper.INSTANCE.isDmsPicture(bean)){
                continue;
            }
            // The name is "id.fileType". For example, id "a1" and type "jpg" give "a1.jpg" in
            // FINISH_APPLY_FILES_DIR. The builder is cleared after each use so names don't run
            // together. This is the same path getDmsMarkKey builds.
            stringBuilder.append(bean.getId());
            stringBuilder.append(".");
            stringBuilder.append(bean.getFileType());
            File file = new File(downloadDirFile, stringBuilder.toString());
            stringBuilder.delete(0, stringBuilder.length());

            // An existing file is reused without the size check that the OSS route applies.
            if (file.exists()) {
                bean.setLocalSavePath(file.getAbsolutePath());
            } else {
                //检查是否在下载
                Boolean isDownloading = downloadingImgsMap.get(file.getAbsolutePath());
                // Marking the absolute path before queueing makes a second call for the same file
                // skip it while it is in flight. The map is concurrent because the pool thread
                // removes these marks.
                if (isDownloading == null || !isDownloading) {
                    downloadingImgsMap.put(file.getAbsolutePath(), true);
                    beansList.add(bean);
                }
            }
        }

        // When every file is present or already in flight, no task is created and no completion
        // event is posted. Any earlier task for this taskType is left running.
        if(beansList.isEmpty()){
            return;
        }
        //在下载时先取消同类型下载任务
        recycleDownLoad(taskType);

        // The task is registered under its taskType before it is submitted, so a later call with
        // the same type can find and cancel it.
        ImageDownloadTask task = new ImageDownloadTask(beansList, taskType);
        downloadingTaskMap.put(taskType, task);
        ThreadPoolManager.execute(task);
        LogUtil.debug("lq", "downloadFinishApplyImages taskType==" + taskType + "，downloadingTaskMap==" + downloadingTaskMap.toString());
    }

    /**
     * @param taskType 任务类型,用于取消图片下载任务
     */
    public void recycleDownLoad(String taskType) {
        // The entry is removed before the cancel, so the map no longer points at a task that is
        // being dropped.
        ImageDownloadTask imageDownloadTask = downloadingTaskMap.get(taskType);
        if (imageDownloadTask != null) {
            //取消下载
            downloadingTaskMap.remove(taskType);
            // When cancel returns false, the task is left to run, and doDownload clears its marks
            // as it goes.
            if (ThreadPoolManager.cancel(imageDownloadTask)) {
                // A task that never started leaves its files free for a later download.
                for (CommonFilesBean bean : imageDownloadTask.beansList) downloadingImgsMap.remove(getDmsMarkKey(bean));
            }
        }
    }

    /**
     * @param taskType 任务类型,用于取消图片下载任务
     */
    public void recycleDownLoad2(String taskType) {
        // Same as recycleDownLoad, for the OSS task map. Marks are removed under the OSS save path
        // that downloadFinishApplyImages2 uses.
        OssPhotoDownloadTask imageDownloadTask = downloadingTaskMap2.get(taskType);
        if (imageDownloadTask != null) {
            //取消下载
            downloadingTaskMap2.remove(taskType);
            if (ThreadPoolManager.cancel(imageDownloadTask)) {
                // A task that never started leaves its files free for a later download.
                for (CommonFilesBean bean : imageDownloadTask.beansList) downloadingImgsMap2.remove(getFinishApplyFileStr(bean));
            }
        }
    }

    /**
     * @param taskType 任务类型
     * @param errorMsg 错误信息
     */
    private void sendFinishApplyDownloadErrorEvent(String taskType,String errorMsg) {
        // Every download error is reported as request type 32 and carries the taskType, so
        // listeners can match it to the batch.
        LogUtil.info("lq", "downloadFinishApplyImages errorMsg==" + errorMsg);
        CheckBuildingEvent event = new CheckBuildingEvent();
        event.setTaskType(taskType);
        event.sendFailedEvent(errorMsg, 32);
    }

    /**
     * Downloads the files one after another on the calling pool thread. Each success records the
     * local path on its bean and clears its mark. A file that is too small or comes with an error
     * status is skipped by recursing on the rest. An IOException stops the whole batch.
     */
    private void doDownload(List<CommonFilesBean> beansList, String taskType) {
        boolean isAllSucess = true;
        for (int i = 0; i < beansList.size(); i++) {
            CommonFilesBean tempBean = beansList.get(i);
            // A new client is built for each file, with connect and read timeouts of 300 seconds
            // each.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(300L, TimeUnit.SECONDS)
                    .readTimeout(300L, TimeUnit.SECONDS)
                    .build();
            // The DMS download URL is built from the bean's business value and its id.
            String url = ApiUrls.buildDmsDownloadUrl(tempBean.getBussiness(), tempBean.getId());
            Request okHttpRequest = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Call call = client.newCall(okHttpRequest);
            File file = null;
            try {
                // execute blocks this pool thread until the response headers arrive. The body
                // stream is then written straight to disk.
                Response response = call.execute();
                // The file is written to the OssHelper save path, not to FINISH_APPLY_FILES_DIR.
                // An error status is skipped like a file of abnormal size.
                file = FileUtils.writeStreamToFile(getFinishApplyFileStr(tempBean), response.body().byteStream());
                // Anything under 50 bytes counts as abnormal. For example, a 49-byte body is
                // deleted, while a 50-byte one is kept.
                if(response.isSuccessful() && file.length() >= 50){
                    downloadingImgsMap.remove(getDmsMarkKey(tempBean));
                    tempBean.setLocalSavePath(file.getAbsolutePath());
                }else{
                    LogUtil.debug("lq", "doDownload file:"+file+" 大小异常!");
                    downloadingImgsMap.remove(getDmsMarkKey(tempBean));
                    file.delete();

                    //跳过大小异常的文件，继续下载剩余的文件
                    List<CommonFilesBean> resultList = new ArrayList<>();
                    // The rest of the list is downloaded by a recursive call, which posts its own
                    // completion event. Example with three files where the first is too small:
                    // files two and three are fetched by the inner call, which posts type 31 if
                    // both succeed, and this call posts nothing. If the bad file is the last one,
                    // the inner call gets an empty list and posts type 31 at once.
                    resultList.addAll(beansList.subList(i + 1, beansList.size()));
                    doDownload(resultList, taskType);
                    isAllSucess = false;
                    break;
                }
            } catch (IOException e) {
                isAllSucess = false;
                if (file != null) {
                    file.delete();
                }
                // Marks are cleared from the failing file to the end. Files before it already
                // cleared their marks when they succeeded.
                for (int j = i; j < beansList.size(); j++) {
                    downloadingImgsMap.remove(getDmsMarkKey(beansList.get(j)));
                }
                // A timeout or any other IOException posts a type-32 error event. In both cases
                // the remaining files are skipped, their marks are cleared, and no completion
                // event is posted.
                if (e instanceof SocketTimeoutException) {
                    //超时
                    LogUtil.debug("lq", "doDownload SocketTimeoutException==" + e.getMessage());
                    sendFinishApplyDownloadErrorEvent(taskType,e.toString());
                }else {
                    sendFinishApplyDownloadErrorEvent(taskType,e.toString());
                }

                break;
            }
        }
        // Type 31 tells listeners that every file of this call now has its local path.
        if (isAllSucess) {
            CheckBuildingEvent event = new CheckBuildingEvent();
            event.setRequestType(31);

            event.setTaskType(taskType);
            EventPoster.post(event);
            LogUtil.info("lq", "downloadFinishApplyImages completed!!! taskType=" + taskType);
        }
    }

    /**
     * Rebuilds the same mark key as downloadFinishApplyImages: the absolute path of "id.fileType"
     * inside FINISH_APPLY_FILES_DIR.
     */
    private String getDmsMarkKey(CommonFilesBean bean) {
        return new File(FINISH_APPLY_FILES_DIR, bean.getId() + "." + bean.getFileType()).getAbsolutePath();
    }

    /**
     * <h3>描述:竣工预验收获取下载打开文件的路径（Oss命名）</h3>
     *
     * @param tempBean 文件数据源
     * @return 文件的路径
     */
    public String getFinishApplyFileStr(CommonFilesBean tempBean) {
        // The string form of the OSS save path. The OSS route uses it as its mark key and as the
        // file path for OssUtil.
        return getFinishApplyFile(tempBean).toString();
    }

    /**
     * <h3>描述:竣工预验收获取下载打开文件</h3>
     *
     * @param tempBean 文件数据源
     * @return 文件
     */
    public File getFinishApplyFile(CommonFilesBean tempBean) {
        // The path comes from OssHelper, built from the bean's id and file type.
        return OssHelper.INSTANCE.getOssDownloadFileSavePathFile(tempBean.getId(), tempBean.getFileType());
    }

    /**
     * Asks the server for a playable URL, sending the bean's bucket name and OSS key. On success
     * the URL goes both to the event message and to the bean, which the event carries.
     */
    public void requestSingleOssVideoUrl(final Context context, final CommonFilesBean bean, final int requestType) {
        JSONObject requestParam = new JSONObject();
        JsonUtils.putJsonValue(requestParam, "bucketName", bean.getBucketName());
        JsonUtils.putJsonValue(requestParam, "key", bean.getOssKey());
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                LogUtil.debug("lq", "requestSingleOssVideoUrl onSuccess==" + response);
                CheckBuildingEvent event = new CheckBuildingEvent();

                try {
                    // A body that is not JSON, or has no "success" or "data" field, throws
                    // JSONException and ends in a failure event with the exception message.
                    JSONObject jsonObject = new JSONObject(response);
                    event.setRequestType(requestType);
                    // On success the URL is returned both as the event message and on the bean. A
                    // body that is not JSON, or lacks "success" or "data", posts a failure event.
                    if (jsonObject.getBoolean("success")) {
                        String viedoUrl = jsonObject.getString("data");
                        event.setMessage(viedoUrl);
                        LogUtil.debug("lq", "requestSingleOssVideoUrl url==" + viedoUrl);
                        bean.setVideoUrl(viedoUrl);
                        event.setFilesBean(bean);
                        EventPoster.post(event);
                    }else {
                        // A body that reports failure posts a failure event with an empty message.
                        event.sendFailedEvent("",requestType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    event.sendFailedEvent(e.getMessage(), requestType);
                }
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.debug("lq", "requestSingleOssVideoUrl onError==" + httpReason);
                new CheckBuildingEvent().sendFailedEvent(httpReason, requestType);
            }
        };

        String url = ApiUrls.getOssVideoUrl();
        JSONObject fianlParam = ApiUrls.postJsonWithListener(context, this, url, requestParam, httpCallback);
        LogUtil.debug("lq", "requestSingleOssVideoUrl url==" + url);
        LogUtil.debug("lq", "requestSingleOssVideoUrl param==" + fianlParam);
    }

    private String getOssVideoPath(String key, String bucketName) {
        // Both values are joined into the query string exactly as given.
        String result = "http://203.0.113.5/mdproject/oss/getVideo.do?key=" + key + "&bucket=" + bucketName;
        return result;
    }

    /**
     * Registers uploaded OSS files with the server and writes the returned ids back onto the same
     * bean objects. withDateErrorPhoto is passed back in the event unchanged.
     */
    public void postOssFilesToJava(final Context context, final List<CommonFilesBean> beans, final int requestType, final boolean withDateErrorPhoto) {
        JSONObject requestParam = new JSONObject();
        // OssHelper builds the "attachmentInfos" array from the beans. The reply's ids are matched
        // to the beans by index.
        JsonUtils.putJsonValue(requestParam, "attachmentInfos", OssHelper.INSTANCE.getPostOssFilesJSONArray(beans));

        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                LogUtil.debug("lq", "postOssFilesToJava onSuccess==" + response);
                CheckBuildingEvent event = new CheckBuildingEvent();

                JSONArray photoIds = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    event.setRequestType(requestType);
                    // A body that reports failure still posts an event, marked FAILED, with the
                    // withDateErrorPhoto flag.
                    if (jsonObject.getBoolean("success")) {
                        photoIds = jsonObject.getJSONArray("data");
                    }else {
                        event.setResult(EventResult.FAILED);
                    }

                    LogUtil.debug("lq", "postOssFilesToJava success photoIds==" + photoIds);
                    if (photoIds != null) {
                        // The i-th id belongs to the i-th bean. Example with two beans, a video
                        // then a picture, and data ["f1", "p2"]: the video gets frame id "f1" and
                        // its own OSS key as its frame key, and the picture's id becomes "p2".
                        // Every bean is also marked as posted.
                        for (int i = 0; i < beans.size(); i++) {
                            CommonFilesBean bean = beans.get(i);
                            bean.setPhotoIsPostToJava(true);
                            if (bean.isVideo()) {
                                bean.setVideoFrameId(photoIds.getString(i));
                                bean.setVideoFrameOssKey(bean.getOssKey());
                            } else {
                                bean.setId(photoIds.getString(i));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If data has fewer ids than there are beans, getString throws partway
                    // through. The beans already updated keep their changes, and only the failure
                    // event is posted.
                    event.sendFailedEvent(e.getMessage(),requestType);
                    return;
                }
                // The flag is set only on the normal path, after the id updates.
                event.setWithDateErrorPhoto(withDateErrorPhoto);
                EventPoster.post(event);
            }

            @Override
            public void httpfalse(String httpReason, int errCode) {
                LogUtil.debug("lq", "postOssFilesToJava onError==" + httpReason);
                new CheckBuildingEvent().sendFailedEvent(httpReason, requestType);
            }
        };

        String url = ApiUrls.getAddOssFileUrl();
        JSONObject fianlParam = ApiUrls.postJsonWithListener(context, this, url, requestParam, httpCallback);
        LogUtil.debug("lq", "postOssFilesToJava url==" + url);
        LogUtil.debug("lq", "postOssFilesToJava param==" + fianlParam);
    }

    /**
     * OSS variant of downloadFinishApplyImages. Pictures that pass the DMS check are queued for
     * OssPhotoDownloadTask unless a usable cached file exists or the file is already marked. Files
     * are saved at the OssHelper path, and no directory is created here.
     */
    public void downloadFinishApplyImages2(List<CommonFilesBean> imgsSource, String taskType) {
        if (imgsSource == null || imgsSource.isEmpty()) {
            return;
        }
        if (!FinishApplyManager.INSTANCE.taskTypeIsValid(taskType)) {
            sendFinishApplyDownloadErrorEvent(taskType,"downloadOssPhotos 不存在的taskType:" + taskType);
            return;
        }

        //需要下载的图片
        List<CommonFilesBean> beansList = new ArrayList<>();
        for (CommonFilesBean bean : imgsSource) {
            if(!DmsHelper.INSTANCE.isDmsPicture(bean)){
                continue;
            }
            File file = OssHelper.INSTANCE.getOssDownloadFileSavePathFile(bean.getId(), bean.getFileType());
            // A cached file counts only if it is larger than 50 bytes. A smaller or missing file
            // that is not already downloading is deleted and queued for download.
            if (file.exists() && file.length()>50) {
                bean.setLocalSavePath(file.getAbsolutePath());
            } else {
                //检查是否在下载
                Boolean isDownloading = downloadingImgsMap2.get(file.getAbsolutePath());
                if (isDownloading == null || !isDownloading) {
                    //删除文件
                    file.delete();
                    // The key is the absolute save path, which downloadingImgsMap2 uses to keep
                    // the same file from being queued twice.
                    downloadingImgsMap2.put(file.getAbsolutePath(), true);
                    beansList.add(bean);
                }
            }
        }

        // With nothing to fetch, no task is created and no completion event is posted.
        if(beansList.isEmpty()){
            return;
        }
        //在下载时先取消同类型下载任务
        recycleDownLoad2(taskType);

        // Only this newest task is kept in downloadingTaskMap2 for its taskType. recycleDownLoad2
        // cancels an older one before it is replaced.
        OssPhotoDownloadTask task = new OssPhotoDownloadTask(beansList, taskType);
        downloadingTaskMap2.put(taskType, task);
        ThreadPoolManager.execute(task);
        LogUtil.debug("lq", "downloadOssPhotos downloadFinishApplyImages2 taskType==" + taskType + "，downloadingTaskMap2==" + downloadingTaskMap2.toString());
    }

    /**
     * <h3>描述:将楼栋列表转为jsonArray String</h3>
     *
     * @param droplist 源数据
     * @return jsonArray string
     */
    public String getPostBuildJsonStr(List<CheckBuilding.DataBean> droplist) {
        // Each building becomes one JSON object with keys matching the bean's fields, in list
        // order. An empty list gives "[]".
        JSONArray jsonArray = new JSONArray();
        for (CheckBuilding.DataBean bean : droplist) {
            JSONObject tempJson = new JSONObject();
            JsonUtils.putJsonValue(tempJson, "zxthtbh", bean.getZxthtbh());
            JsonUtils.putJsonValue(tempJson, "zhtxmh", bean.getZhtxmh());
            JsonUtils.putJsonValue(tempJson, "posid", bean.getPosid());
            JsonUtils.putJsonValue(tempJson, "post1", bean.getPost1());
            JsonUtils.putJsonValue(tempJson, "mandt", bean.getMandt());
            JsonUtils.putJsonValue(tempJson, "zhtkgl", bean.getZhtkgl());
            JsonUtils.putJsonValue(tempJson, "zfqsx", bean.getZfqsx());
            JsonUtils.putJsonValue(tempJson, "zbzinfo", bean.getZbzinfo());
            JsonUtils.putJsonValue(tempJson, "display", bean.getDisplay());
            JsonUtils.putJsonValue(tempJson, "mark", bean.getMark());
            JsonUtils.putJsonValue(tempJson, "zxgdj", bean.getZxgdj());
            JsonUtils.putJsonValue(tempJson, "ldmark", bean.getLdmark());
            JsonUtils.putJsonValue(tempJson, "rowKey", bean.getRowKey());
            JsonUtils.putJsonValue(tempJson, "expanded", bean.getExpanded());
            JsonUtils.putJsonValue(tempJson, "isLeaf", bean.getIsLeaf());
            jsonArray.put(tempJson);
        }
        return jsonArray.toString();
    }

    /**
     * <h3>描述：图片下载（DMS下载）</h3>
     */
    private class ImageDownloadTask implements Runnable {

        /**
         * recycleDownLoad reads this list to clear the marks of a task it cancelled before it
         * started.
         */
        private final List<CommonFilesBean> beansList;
        private final String taskType;

        public ImageDownloadTask(List<CommonFilesBean> beansList, String taskType) {
            this.beansList = beansList;
            this.taskType = taskType;
        }

        @Override
        public void run() {
            LogUtil.info("lq", "downloadFinishApplyImages taskType=" + taskType + " start...");
            // The whole batch runs on the pool thread. doDownload posts the completion or error
            // events itself.
            doDownload(beansList, taskType);
            LogUtil.info("lq", "downloadFinishApplyImages  taskType=" + taskType + " end!");
        }
    }

    /**
     * <h3>描述：Oss图片（视频）下载</h3>
     */
    private class OssPhotoDownloadTask implements Runnable {

        /**
         * recycleDownLoad2 reads this list to clear the OSS marks of a task it cancelled before it
         * started.
         */
        private final List<CommonFilesBean> beansList;
        private final String taskType;

        public OssPhotoDownloadTask(List<CommonFilesBean> beansList, String taskType) {
            this.beansList = beansList;
            this.taskType = taskType;
        }

        @Override
        public void run() {
            LogUtil.info("lq", "downloadOssPhotos task run taskType=" + taskType + " start...");

            // An empty batch returns quietly, without a completion event.
            if (beansList == null || beansList.isEmpty()) {
                return;
            }
            boolean isAllSucess = true;
            try {
                for (CommonFilesBean bean : beansList) {
                    String filePath = getFinishApplyFileStr(bean);
                    // OssUtil.getObject gets the app context, the bucket, the key and the target
                    // path. A null result is treated as a failed download.
                    GetObjectRequest objectRequest = OssUtil.getObject(BaseApplication.getInstance(),
                            bean.getBucketName(),
                            bean.getOssKey(), filePath);

                    // The mark is removed right after each attempt, whether or not it worked, so
                    // the file can be queued again.
                    downloadingImgsMap2.remove(filePath);
                    // A null result deletes the target file, posts error 32 with a null message
                    // and stops the batch. Beans after it get no local path, and no completion
                    // event follows.
                    if (objectRequest == null) {
                        new File(filePath).delete();
                        isAllSucess = false;
                        LogUtil.info("lq", "downloadOssPhotos task run error GetObjectRequest==null!");
                        sendFinishApplyDownloadErrorEvent(taskType,null);
                        break;
                    }

                    // Set only after a non-null result, so the bean points at the path the object
                    // was written to.
                    bean.setLocalSavePath(filePath);
                }
            } catch (Exception e) {
                // On an exception, every bean in the batch has its mark cleared before error 32 is
                // posted with the exception message.
                for (CommonFilesBean bean : beansList) {
                    downloadingImgsMap2.remove(getFinishApplyFileStr(bean));
                }
                LogUtil.info("lq", "downloadOssPhotos task run error=" + e.getMessage());
                sendFinishApplyDownloadErrorEvent(taskType,e.getMessage());
                return;
            }
            LogUtil.info("lq", "downloadOssPhotos task run taskType=" + taskType + " end!");
            // Type 31 is posted only when every bean in the batch got a non-null result.
            if (isAllSucess) {
                CheckBuildingEvent event = new CheckBuildingEvent();
                event.setRequestType(31);

                event.setTaskType(taskType);
                EventPoster.post(event);
                LogUtil.info("lq", "downloadOssPhotos completed!!! taskType=" + taskType);
            }
        }
    }

}
