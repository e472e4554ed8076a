/*
 * Sends work-letter requests to the server and reports each outcome as an event on EventBusHelper,
 * not through a return value. Each public method builds an HttpCallback (or an EditHttpListener)
 * that turns the reply into a WorkLetterEvent, WorkLetterDetailEvent, StatusEvent or
 * DefaultEvent2. It then posts the caller's JSON, either through ApiUrls.postJsonWithListener or
 * by wrapping it as {"info": device params, "param": jsonObject} and posting it with OkHttpUtils.
 * Most events carry the caller's index or count back, so a subscriber can match the reply to its
 * request. Results arrive later, so callers must already be subscribed before calling.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.event.DefaultEvent2;
import com.alrebex.cooperate.event.StatusEvent;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.WorkLetterEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.RequestParams;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.WorkLetterHttpApi;
import com.alrebex.cooperate.model.gson.Approve;
import com.alrebex.cooperate.model.gson.WorkLetter;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.network.EditHttpCallback;
import com.alrebex.cooperate.network.EditHttpCallback.EditHttpListener;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.network.HttpCallbacks.HttpCallback;
import com.alrebex.cooperate.util.EventBusHelper;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc  : 工作函－网络请求
 */
public enum WorkLetterHttp implements WorkLetterHttpApi {

    /**
     * The single enum constant is the shared instance, and each method passes it as the request
     * tag, so every request sent from here carries the same tag.
     */
    INSTANCE;

    private static final String TAG = WorkLetterHttp.class.getSimpleName();

    /**
     * Both callbacks copy index into the event's count, so the subscriber knows which
     * turn-to-others action answered. A success leaves the event's result at its default, while a
     * failure sets FAILED and puts the server text in the event text. Sending goes through
     * ApiUrls.postJsonWithListener rather than the inline OkHttpUtils chain used further down.
     */
    @Override
    public void turnTodoWorkLetter(Context context, JSONObject jsonObject, final int index) {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result, int arg1) {
                Logger.debug("lq", "turnTodoWorkLetter httpSucc----"+result);
                WorkLetterEvent mEvent = new WorkLetterEvent();
                mEvent.setCount(index);
                EventBusHelper.post(mEvent);
            }

            @Override
            public void httpfalse(String result, int errorCode) {
                Logger.debug("lq", "turnTodoWorkLetter httpfalse----"+result);
                WorkLetterEvent mEvent = new WorkLetterEvent();
                mEvent.setCount(index);
                mEvent.setResult(EventResult.FAILED);
                mEvent.setText(result);
                EventBusHelper.post(mEvent);
            }
        };
        String url = ApiUrls.getWorkLetterTurnOthersUrl();
        ApiUrls.postJsonWithListener(context, this, url, jsonObject, callback);
    }

    //工作函－发表评论
    @Override
    public void talkWorkLetter(Context context, JSONObject jsonObject, final int index) {
        // Comment posting follows the same pattern as turnTodoWorkLetter. It posts a
        // WorkLetterEvent whose count is index, and on failure it adds FAILED and the server text;
        // only the URL differs.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result, int arg1) {
                Logger.debug("lq", "talkWorkLetter httpSucc----"+result);
                WorkLetterEvent mEvent = new WorkLetterEvent();
                mEvent.setCount(index);
                EventBusHelper.post(mEvent);
            }

            @Override
            public void httpfalse(String result, int errorCode) {
                Logger.debug("lq", "talkWorkLetter httpfalse----"+result);
                WorkLetterEvent mEvent = new WorkLetterEvent();
                mEvent.setCount(index);
                mEvent.setResult(EventResult.FAILED);
                mEvent.setText(result);
                EventBusHelper.post(mEvent);
            }
        };
        String url = ApiUrls.getWorkLetterSaveCommentUrl();
        ApiUrls.postJsonWithListener(context, this, url, jsonObject, callback);
    }

    //工作函－撤回
    @Override
    public void revokeWorkLetter(Context context, JSONObject jsonObject, final int index) {
        // Revoke has the same callback shape as the comment and turn-to-others requests, sent to
        // the revoke URL, so a subscriber can only tell these replies apart by the index it passed
        // in.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result, int arg1) {
                Logger.debug("lq", "revokeWorkLetter httpSucc----"+result);
                WorkLetterEvent mEvent = new WorkLetterEvent();
                mEvent.setCount(index);
                EventBusHelper.post(mEvent);
            }

            @Override
            public void httpfalse(String result, int errorCode) {
                Logger.debug("lq", "revokeWorkLetter httpfalse----"+result);
                WorkLetterEvent mEvent = new WorkLetterEvent();
                mEvent.setCount(index);
                mEvent.setResult(EventResult.FAILED);
                mEvent.setText(result);
                EventBusHelper.post(mEvent);
            }
        };
        String url = ApiUrls.getWorkLetterRevokeUrl();
        ApiUrls.postJsonWithListener(context, this, url, jsonObject, callback);
    }

    //工作函－终止
    @Override
    public void stopWorkLetter(Context context, JSONObject jsonObject, final int index) {
        // Terminate mirrors revoke: the index is echoed as the count and failures carry the server
        // text, sent to the terminate URL.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result, int arg1) {
                Logger.debug("lq", "stopWorkLetter httpSucc----"+result);
                WorkLetterEvent mEvent = new WorkLetterEvent();
                mEvent.setCount(index);
                EventBusHelper.post(mEvent);
            }

            @Override
            public void httpfalse(String result, int errorCode) {
                Logger.debug("lq", "stopWorkLetter httpfalse----"+result);
                WorkLetterEvent mEvent = new WorkLetterEvent();
                mEvent.setCount(index);
                mEvent.setResult(EventResult.FAILED);
                mEvent.setText(result);
                EventBusHelper.post(mEvent);
            }
        };
        String url = ApiUrls.getWorkLetterTerminateUrl();
        ApiUrls.postJsonWithListener(context, this, url, jsonObject, callback);
    }

    /**
     * Convenience overload that wraps a bare id as {"id": id} and then delegates. If the put
     * throws, the error is printed and the delegate still runs with an object that lacks the id.
     */
    public void deleteWorkLetter(Context context, String id, int index2, int count) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both numbers pass through unchanged; the callback below writes index2 to the event's
        // index2 and count to its count.
        deleteWorkLetter(context, jsonObject, index2, count);
    }

    //工作函－删除
    @Override
    public void deleteWorkLetter(Context context, JSONObject jsonObject, final int index2, final int count) {
        // Unlike the single-index methods, this callback fills two fields, count and index2, on
        // both success and failure, so a subscriber can find the affected item by two coordinates.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result, int arg1) {
                Logger.debug("lq", "deleteWorkLetter httpSucc----"+result);
                WorkLetterEvent mEvent = new WorkLetterEvent();
                mEvent.setCount(count);
                mEvent.setIndex2(index2);
                EventBusHelper.post(mEvent);
            }

            @Override
            public void httpfalse(String result, int errorCode) {
                Logger.debug("lq", "deleteWorkLetter httpfalse----"+result);
                WorkLetterEvent mEvent = new WorkLetterEvent();
                mEvent.setIndex2(index2);
                mEvent.setCount(count);
                mEvent.setResult(EventResult.FAILED);
                mEvent.setText(result);
                EventBusHelper.post(mEvent);
            }
        };
        // The envelope pairs RequestParams.buildDeviceParams(context) under "info" with the
        // caller's object under "param", so the server receives {"info": {...}, "param": {"id":
        // ...}}.
        try {
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", jsonObject);
            String url = ApiUrls.getWorkLetterDeleteUrl();
            Logger.debug("lq", "deleteWorkLetter url:" + url);
            Logger.debug("lq", "deleteWorkLetter params:" + params.toString());
            // The connect, write and read timeouts are 180000 ms each, which is 180 seconds per
            // phase. HttpCallbacks adapts the OkHttpUtils response to the HttpCallback above.
            OkHttpUtils.post(url).connTimeOut(180000L).writeTimeOut(180000L).readTimeOut(180000L)
                    .tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            // In this method an exception while building or sending is only printed and logged.
            // The callback is not invoked, so no WorkLetterEvent is posted for this call.
            e.printStackTrace();
            Logger.debug("lq", "Exception----"+e);
        }
    }

    //工作函－列表
    @Override
    public void requestWorkLetterList(Context context, JSONObject jsonObject, final int count) {
        // The list callback converts the raw reply into a WorkLetterEvent that carries the items,
        // a count label and a Page, all tagged with the caller's count.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result, int arg1) {
                Logger.debug("lq", "requestWorkLetterList httpSucc----"+result);
                WorkLetterEvent mEvent = new WorkLetterEvent();
                mEvent.setCount(count);
                // The whole reply string is parsed into a WorkLetter with a fresh Gson instance.
                // The fields read below (success flag, data, items, total, page size, current
                // page) all come from this object.
                WorkLetter workLetterList = new Gson().fromJson(result, WorkLetter.class);
                // All three must hold for the reply to count as usable: a success flag, a non-null
                // data block and a non-null item list. A successful reply whose items are null
                // still goes to the else branch and is reported as FAILED.
                if (workLetterList.isSuccess() && workLetterList.getData() != null
                        && workLetterList.getData().getItems() != null) {
                    // An empty item list sets the text to an empty string instead of "(0)". The
                    // data list and Page are still set below, so the subscriber receives an empty
                    // page rather than a failure.
                    if (workLetterList.getData().getItems().isEmpty()) {
                        mEvent.setText("");
                    } else {
                        // The total becomes a bracketed label that is capped for display. For
                        // example, a total of 57 gives "(57)", a total of 999 gives "(999)", and a
                        // total of 1000 or 1234 hits the >= 1000 test and gives "(999+)".
                        String text = "" + workLetterList.getData().getTotal();
                        text = workLetterList.getData().getTotal() >= 1000
                                ? "999+" : text;
                        mEvent.setText("(" + text + ")");
                    }
                    mEvent.setDataList(workLetterList.getData().getItems());
                    // The Page copies the total, page size and current page number from the reply,
                    // and generatePageTotal then derives its remaining value from them before the
                    // page is attached to the event.
                    Page page = new Page();
                    page.setTotal(workLetterList.getData().getTotal());
                    page.setPageSize(workLetterList.getData().getPageSize());
                    page.setCurrentPageNumber(workLetterList.getData().getCurrentPageNumber());
                    page.generatePageTotal();
                    mEvent.setPage(page);
                } else {
                    // On this path the event carries only the count and FAILED. No list, page or
                    // text is set.
                    mEvent.setResult(EventResult.FAILED);
                }
                EventBusHelper.post(mEvent);
            }

            @Override
            public void httpfalse(String result, int errorCode) {
                Logger.debug("lq", "requestWorkLetterList httpfalse----"+result);
                WorkLetterEvent mEvent = new WorkLetterEvent();
                mEvent.setCount(count);
                mEvent.setResult(EventResult.FAILED);
                EventBusHelper.post(mEvent);
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", jsonObject);
            String url = ApiUrls.getWorkLetterListUrl();
            // The count argument is logged under the label taskType, the same number the callback
            // echoes as the event's count.
            Logger.debug("lq", "request taskType:" + count);
            Logger.debug("lq", "request url:" + url);
            Logger.debug("lq", "request params:" + params.toString());
            OkHttpUtils.post(url).connTimeOut(180000L).writeTimeOut(180000L).readTimeOut(180000L)
                    .tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            // When building or sending fails, the callback's failure branch is called directly on
            // the calling thread with code 1009. The subscriber therefore still receives a FAILED
            // event for this count.
            callback.httpfalse("获取数据失败!", 1009);
            Logger.debug("lq", "Exception----"+e);
        }
    }

    //工作函－查看
    @Override
    public void requestWorkLetterDetail(Context context, JSONObject jsonObject, final int count) {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result, int arg1) {
                Logger.debug("lq", "requestWorkLetterDetail httpSucc----"+result);
                WorkLetterDetailEvent mEvent = new WorkLetterDetailEvent();
                mEvent.setCount(count);
                // The detail reply is parsed into WorkLetterDetail. Only the success flag and a
                // non-null data block decide the outcome.
                WorkLetterDetail workLetterDetail = new Gson().fromJson(result, WorkLetterDetail.class);
                if (workLetterDetail.isSuccess() && workLetterDetail.getData() != null) {
                    mEvent.setData(workLetterDetail.getData());
                    // On success the event carries both the parsed data and the raw reply JSON in
                    // its text field, so a subscriber can re-parse fields the model does not map.
                    mEvent.setText(result);//result json
                } else {
                    mEvent.setResult(EventResult.FAILED);
                }
                EventBusHelper.post(mEvent);
            }

            @Override
            public void httpfalse(String result, int errorCode) {
                Logger.debug("lq", "requestWorkLetterDetail httpfalse----"+result);
                WorkLetterDetailEvent mEvent = new WorkLetterDetailEvent();
                mEvent.setCount(count);
                mEvent.setText(result);
                mEvent.setResult(EventResult.FAILED);
                EventBusHelper.post(mEvent);
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", jsonObject);
            String url = ApiUrls.getWorkLetterLookUrl();
            Logger.debug("lq", "request url:" + url);
            Logger.debug("lq", "request params:" + params.toString());
            OkHttpUtils.post(url).connTimeOut(180000L).writeTimeOut(180000L).readTimeOut(180000L)
                    .tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.debug("lq", "Exception----"+e);
        }
    }

    @Override
    public void postEditWorkLetter(Context context, JSONObject jsonObject, final int index) {
        // Saving a draft uses an EditHttpListener wrapped in EditHttpCallback instead of
        // HttpCallbacks, and reports through a StatusEvent whose count is index. On failure the
        // event also carries FAILED and the message.
        EditHttpListener editHttpListener = new EditHttpListener() {
            @Override
            public void onSuccess(String result, int arg1) {
                Logger.debug("lq", "postEditWorkLetter httpSucc----"+result);
                StatusEvent mEvent = new StatusEvent();
                mEvent.setCount(index);
                EventBusHelper.post(mEvent);
            }

            @Override
            public void onFailure(String result, int errorCode) {
                Logger.debug("lq", "postEditWorkLetter httpfalse----"+result);
                StatusEvent mEvent = new StatusEvent();
                mEvent.setResult(EventResult.FAILED);
                mEvent.setCount(index);
                mEvent.setText(result);
                EventBusHelper.post(mEvent);
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", jsonObject);
            String url = ApiUrls.getWorkLetterSaveDraftUrl();
            Logger.debug("lq", "postEditWorkLetter url:" + url);
            Logger.debug("lq", "postEditWorkLetter params:" +params.toString());
            OkHttpUtils.post(url).connTimeOut(180000L).writeTimeOut(180000L).readTimeOut(180000L)
                    .tag(this).postJson(params.toString())
                    .execute(new EditHttpCallback(editHttpListener));
        } catch (Exception e) {
            e.printStackTrace();
            // As in the other methods, a local exception is routed into the failure branch with
            // code 1009, so a FAILED StatusEvent is still posted for this index.
            editHttpListener.onFailure("获取数据失败!", 1009);
            Logger.debug("lq", "Exception----"+e);
        }
    }

    @Override
    public void dispatchLetter(Context context, JSONObject jsonObject) {
        // Issuing a letter takes no index, so its DefaultEvent2 carries only success or FAILED.
        // The failure branch also drops the server text.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result, int arg1) {
                Logger.debug("lq", "dispatchLetter httpSucc----"+result);
                EventBusHelper.post(new DefaultEvent2());
            }

            @Override
            public void httpfalse(String result, int errorCode) {
                Logger.debug("lq", "dispatchLetter httpfalse----"+result);
                DefaultEvent2 event = new DefaultEvent2();
                event.setResult(EventResult.FAILED);
                EventBusHelper.post(event);
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", jsonObject);
            String url = ApiUrls.getWorkLetterIssueUrl();
            Logger.debug("lq", "dispatchLetter url:" + url);
            Logger.debug("lq", "dispatchLetter params:" +params.toString());
            OkHttpUtils.post(url).connTimeOut(180000L).writeTimeOut(180000L).readTimeOut(180000L)
                    .tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.debug("lq", "Exception----"+e);
        }
    }

    @Override
    public void approve(Context context, JSONObject jsonObject, final boolean checked) {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result, int arg1) {
                Logger.debug("lq", "approve httpSucc----"+result);
                // An HTTP success can still be a business failure: the reply is parsed as Approve,
                // and if its success flag is false the event is marked FAILED. The reply's message
                // is copied to the event text either way.
                Approve approve = new Gson().fromJson(result, Approve.class);
                WorkLetterDetailEvent event = new WorkLetterDetailEvent();
                // Every approval event uses the fixed count WorkLetterDetailEvent.EVENT_CODE_1
                // rather than a caller index, so subscribers to WorkLetterDetailEvent recognise
                // approvals by that code.
                event.setCount(WorkLetterDetailEvent.EVENT_CODE_1);
                if (!approve.isSuccess()) {
                    event.setResult(EventResult.FAILED);
                }
                // The caller's checked flag is echoed back on both business success and business
                // failure, so the subscriber knows which choice the reply belongs to.
                event.setChecked(checked);
                event.setText(approve.getMessage());
                EventBusHelper.post(event);
            }

            @Override
            public void httpfalse(String result, int errorCode) {
                Logger.debug("lq", "approve httpfalse----"+result);
                // On a transport failure only FAILED and EVENT_CODE_1 are set. The checked flag
                // and message are absent, unlike the success branch.
                WorkLetterDetailEvent event = new WorkLetterDetailEvent();
                event.setResult(EventResult.FAILED);
                event.setCount(WorkLetterDetailEvent.EVENT_CODE_1);
                EventBusHelper.post(event);
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", jsonObject);
            String url = ApiUrls.getWorkLetterSaveCheckUrl();
            Logger.debug("lq", "approve url:" + url);
            Logger.debug("lq", "approve params:" +params.toString());
            OkHttpUtils.post(url).connTimeOut(180000L).writeTimeOut(180000L).readTimeOut(180000L)
                    .tag(this).postJson(params.toString()).execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.debug("lq", "Exception----"+e);
        }
    }

    @Override
    public void replyWorkLetter(Context context, JSONObject jsonObject, final int index) {
        // Replying reports through the same StatusEvent type as postEditWorkLetter, with index as
        // the count. A subscriber that listens to both must tell them apart by the index it
        // supplied.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result, int arg1) {
                Logger.debug("lq", "postEditWorkLetter httpSucc----"+result);
                StatusEvent mEvent = new StatusEvent();
                mEvent.setCount(index);
                EventBusHelper.post(mEvent);
            }

            @Override
            public void httpfalse(String result, int errorCode) {
                Logger.debug("lq", "postEditWorkLetter httpfalse----"+result);
                StatusEvent mEvent = new StatusEvent();
                mEvent.setResult(EventResult.FAILED);
                mEvent.setCount(index);
                mEvent.setText(result);
                EventBusHelper.post(mEvent);
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", jsonObject);
            String url = ApiUrls.getWorkLetterSaveMnosrUrl();
            Logger.debug("lq", "postEditWorkLetter url:" + url);
            Logger.debug("lq", "postEditWorkLetter params:" +params.toString());
            OkHttpUtils.post(url).connTimeOut(180000L).writeTimeOut(180000L).readTimeOut(180000L)
                    .tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.debug("lq", "Exception----"+e);
        }
    }

    @Override
    public void receiveWorkLetter(Context context, JSONObject jsonObject, final int index) {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result, int arg1) {
                Logger.debug("lq", "receiveWorkLetter httpSucc----"+result);
                // Receiving reports through WorkLetterDetailEvent with the caller's index as
                // count. Subscribers to that event type must keep these indices apart from
                // EVENT_CODE_1, which approve uses.
                WorkLetterDetailEvent mEvent = new WorkLetterDetailEvent();
                mEvent.setCount(index);
                EventBusHelper.post(mEvent);
            }

            @Override
            public void httpfalse(String result, int errorCode) {
                Logger.debug("lq", "receiveWorkLetter httpfalse----"+result);
                WorkLetterDetailEvent mEvent = new WorkLetterDetailEvent();
                mEvent.setCount(index);
                // The failure event carries only FAILED and the count. The server text is not
                // copied into it.
                mEvent.setResult(EventResult.FAILED);
                EventBusHelper.post(mEvent);
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", jsonObject);
            String url = ApiUrls.getWorkLetterReceiveUrl();
            Logger.debug("lq", "receiveWorkLetter url:" + url);
            Logger.debug("lq", "receiveWorkLetter params:" +params.toString());
            OkHttpUtils.post(url).connTimeOut(180000L).writeTimeOut(180000L).readTimeOut(180000L)
                    .tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.debug("lq", "Exception----"+e);
        }
    }

    @Override
    public void deleteAttachment(Context context, JSONObject jsonObject, final int index) {
        // Both branches only log, so deleting an attachment posts no event, and callers get no
        // outcome through EventBusHelper.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String result, int arg1) {
                Logger.debug("lq", "deleteAttachment httpSucc----"+result);
            }

            @Override
            public void httpfalse(String result, int errorCode) {
                Logger.debug("lq", "deleteAttachment httpfalse----"+result);
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", jsonObject);
            String url = ApiUrls.getWorkLetterDeleteFileUrl();
            Logger.debug("lq", "deleteAttachment url:" + url);
            Logger.debug("lq", "deleteAttachment params:" +params.toString());
            OkHttpUtils.post(url).connTimeOut(180000L).writeTimeOut(180000L).readTimeOut(180000L)
                    .tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.debug("lq", "Exception----"+e);
        }
    }

    /**
     * The bean overload returns without sending anything when the bean is null or its id is empty.
     * Otherwise it asks OssHelper for the delete id value and sends it under "delAttachmentIds".
     */
    public void deleteAttachment(Context context, CommonFilesBean bean) {
        if(bean == null || TextUtils.isEmpty(bean.getId()))
            return;
        JSONObject jsonObject = new JSONObject();
        try {
            // If the put fails, the exception is printed and the request below is still sent with
            // an object that lacks delAttachmentIds.
            jsonObject.put("delAttachmentIds",
                    OssHelper.INSTANCE.getDeleteAttachmentId(bean));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The index -100 is passed to the JSON overload, whose callbacks never read their index,
        // so the value does not reach any event.
        deleteAttachment(context, jsonObject, -100);
    }
}
