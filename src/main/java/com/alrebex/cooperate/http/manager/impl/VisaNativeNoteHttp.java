/*
 * Sends the visa work-record requests to the backend over HTTP and reports each outcome by posting
 * an event on the app EventBus instead of returning a value. Every method builds an anonymous
 * HttpCallback, sends one JSON POST and returns at once; results arrive later in httpSucc or
 * httpfalse. The turn, stop, delete, revoke and history-list calls go through
 * ApiUrls.postJsonWithListener. The rest wrap their parameters as {"info": device params, "param":
 * caller params} and post them directly with OkHttpUtils. Most callbacks copy the caller's
 * requestCode into the event's count, so subscribers can tell which request an event answers.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.event.HistoryListEvent;
import com.alrebex.cooperate.event.NativeNoteEvent;
import com.alrebex.cooperate.event.SelectedNoteEvent;
import com.alrebex.cooperate.event.VisaNativeNoteEvent;
import com.alrebex.cooperate.event.VisaNoteEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.RequestParams;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.VisaNativeNoteHttpApi;
import com.alrebex.cooperate.model.gson.Approve;
import com.alrebex.cooperate.model.gson.EditVisaNativeNote;
import com.alrebex.cooperate.model.gson.HistoryNativeNoteChange;
import com.alrebex.cooperate.model.gson.SelectedWrokLetterForNativeNote;
import com.alrebex.cooperate.model.gson.VisaNativeNote;
import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.util.AppInfo;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签证记工接口
 *
 */
public enum VisaNativeNoteHttp implements VisaNativeNoteHttpApi {

    /**
     * The single enum constant makes this class a process-wide singleton; it is also passed as the
     * request tag, so every direct OkHttpUtils request from this class carries the same tag.
     */
    INSTANCE;

    /**
     * 请求历史流水
     */
    public void requestHistoryNativeNoteList(final Context context, String workItemId, int requestCode) {
        // Convenience overload that builds the request body from a single work item id and then
        // delegates to the JSONObject overload below.
        JSONObject param = new JSONObject();
        JsonUtils.putJsonValue(param, "workItemId", workItemId);
        // The searchList flag is always false here; callers that need another value must build the
        // JSONObject themselves and call the other overload.
        JsonUtils.putJsonValue(param, "searchList", false);

        requestHistoryNativeNoteList(context, param, requestCode);
    }

    @Override
    public void requestHistoryNativeNoteList(final Context context, JSONObject params, final int requestCode) {
        // On success the whole response is parsed with Gson into HistoryNativeNoteChange and only
        // its data part is forwarded; on failure the raw response text goes into the event so the
        // screen can show it.
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Logger.info("lq", "requestHistoryNativeNoteList httpSucc----" + sourceData);

                Gson gson = new Gson();
                HistoryNativeNoteChange bean = gson.fromJson(sourceData, HistoryNativeNoteChange.class);
                HistoryListEvent event = new HistoryListEvent();
                event.setData(bean.getData());
                // The count field carries the caller's requestCode rather than a record count, and
                // the second callback argument is ignored.
                event.setCount(requestCode);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "requestHistoryNativeNoteList httpfalse----" + sourceData);
                HistoryListEvent event = new HistoryListEvent();
                event.setCount(requestCode);
                event.setResult(EventResult.FAILED);
                event.setText(sourceData);
                EventBus.post(event);
            }
        };
        // Unlike the direct OkHttpUtils methods further down, this call lets ApiUrls build and
        // send the request; the body it actually sent is returned only so it can be logged.
        String url = ApiUrls.getEvidencesListUrl();
        JSONObject jsonParams = ApiUrls.postJsonWithListener(context, this, url, params, callback);

        Logger.debug("lq", "requestHistoryNativeNoteList url----" + url);
        Logger.debug("lq", "requestHistoryNativeNoteList param----" + jsonParams);
    }

    @Override
    public void turnTodoNativeNote(Context context, JSONObject params, final int requestCode) {
        // Turn, stop, delete and revoke share the same callback shape: success posts a bare
        // HistoryListEvent holding only the requestCode, and failure adds FAILED plus the raw
        // response text.
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Logger.info("lq", "turnTodoNativeNote httpSucc----" + sourceData);
                // No response data is parsed on success, so subscribers only learn that the action
                // finished and must reload the list themselves if they need fresh rows.
                HistoryListEvent event = new HistoryListEvent();
                event.setCount(requestCode);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "turnTodoNativeNote httpfalse----" + sourceData);
                HistoryListEvent event = new HistoryListEvent();
                event.setCount(requestCode);
                event.setResult(EventResult.FAILED);
                event.setText(sourceData);
                EventBus.post(event);
            }
        };
        // The endpoint is the only thing that differs between this method and stopNativeNote,
        // deleteNativeNote and revokeNativeNote.
        String url = ApiUrls.getEvidencesTurnOthersUrl();
        ApiUrls.postJsonWithListener(context, this, url, params, callback);
    }

    @Override
    public void stopNativeNote(Context context, JSONObject params, final int requestCode) {
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Logger.info("lq", "stopNativeNote httpSucc----" + sourceData);
                HistoryListEvent event = new HistoryListEvent();
                event.setCount(requestCode);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "stopNativeNote httpfalse----" + sourceData);
                HistoryListEvent event = new HistoryListEvent();
                event.setCount(requestCode);
                event.setResult(EventResult.FAILED);
                event.setText(sourceData);
                EventBus.post(event);
            }
        };
        String url = ApiUrls.getEvidencesTerminationUrl();
        ApiUrls.postJsonWithListener(context, this, url, params, callback);
    }

    @Override
    public void deleteNativeNote(Context context, JSONObject params, final int requestCode) {
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Logger.info("lq", "deleteNativeNote httpSucc----" + sourceData);
                HistoryListEvent event = new HistoryListEvent();
                event.setCount(requestCode);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "deleteNativeNote httpfalse----" + sourceData);
                HistoryListEvent event = new HistoryListEvent();
                event.setCount(requestCode);
                event.setResult(EventResult.FAILED);
                event.setText(sourceData);
                EventBus.post(event);
            }
        };
        String url = ApiUrls.getEvidencesDeleteUrl();
        Logger.info("lq", url);
        // Device parameters are taken from the application context here, while the sibling turn,
        // stop and revoke calls pass the caller's context unchanged.
        ApiUrls.postJsonWithListener(context.getApplicationContext(), this, url, params, callback);
    }

    @Override
    public void revokeNativeNote(Context context, JSONObject params, final int requestCode) {
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Logger.info("lq", "revokeNativeNote httpSucc----" + sourceData);
                HistoryListEvent event = new HistoryListEvent();
                event.setCount(requestCode);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "revokeNativeNote httpfalse----" + sourceData);
                HistoryListEvent event = new HistoryListEvent();
                event.setCount(requestCode);
                event.setResult(EventResult.FAILED);
                event.setText(sourceData);
                EventBus.post(event);
            }
        };
        // Sends the revoke request; its events carry the same HistoryListEvent type as the other
        // list actions, so subscribers tell them apart only by requestCode.
        String url = ApiUrls.getEvidencesRetractUrl();
        ApiUrls.postJsonWithListener(context, this, url, params, callback);
    }

    /**
     * 获取签证相关工作联系单
     */
    @Override
    public void requestSelectWorkLetterList(Context context, JSONObject param, final int requestCode) {
        // Success posts a SelectedNoteEvent but failure posts a NativeNoteEvent, so a screen must
        // subscribe to both event types to see both outcomes.
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Logger.info("lq", "requestSelectWorkLetterList httpSucc----" + count);

                Gson gson = new Gson();
                // Gson maps the response onto SelectedWrokLetterForNativeNote; the success flag
                // and the page fields all come from that parsed object.
                SelectedWrokLetterForNativeNote note = gson.fromJson(sourceData, SelectedWrokLetterForNativeNote.class);
                SelectedNoteEvent event = new SelectedNoteEvent();
                event.setCount(requestCode);

                // The list, the page and the count text are filled only when the server reports
                // success and both data and its items are present; otherwise the event is still
                // posted with an empty text and no list.
                if (note.isSuccess() && note.getData() != null && note.getData().getItems() != null) {
                    if (note.getData().getItems().isEmpty()) {
                        event.setText("");
                    } else {
                        // The badge text counts the items on this page only, not the server total;
                        // for example, 7 returned items give "(7)", and an empty list gives "" so
                        // no bracket is shown.
                        event.setText("(" + note.getData().getItems().size() + ")");
                    }
                    event.setDataList(note.getData().getItems());
                    Page page = new Page();
                    page.setTotal(note.getData().getTotal());
                    page.setPageSize(note.getData().getPageSize());
                    page.setCurrentPageNumber(note.getData().getCurrentPageNumber());
                    // Page is filled with the total, page size and current page number before
                    // generatePageTotal is called, so the derived page count is computed from all
                    // three values.
                    page.generatePageTotal();
                    event.setPage(page);
                } else {
                    event.setText("");
                }

                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "requestSelectWorkLetterList httpfalse----" + sourceData);

                // The failure event carries FAILED and the requestCode but no text, so the server
                // message is only logged, not shown.
                NativeNoteEvent event = new NativeNoteEvent();
                event.setCount(requestCode);
                event.setResult(EventResult.FAILED);

                EventBus.post(event);
            }
        };

        try {
            // Envelope used by every direct request in this class: "info" holds device parameters
            // built from the context and "param" holds the caller's own object unchanged.
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", param);

            // The base address comes from AppInfo.getBuildChannel(), so each build channel sends
            // its requests to its own server.
            String url = AppInfo.getBuildChannel() + "/m3/workLetter/select/list.do";
            Logger.info("lq", "request url:" + url);
            Logger.info("lq", "request params:" + params.toString());

            // 30 * 6000 evaluates to 180000 and is used for the connect, write and read timeouts
            // alike; the response is handed to the callback through the HttpCallbacks wrapper.
            OkHttpUtils.post(url).connTimeOut(30 * 6000).writeTimeOut(30 * 6000)
                    .readTimeOut(30 * 6000).tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the request is turned into a synchronous
            // httpfalse call with a fixed message, so the caller still gets exactly one failure
            // event; the code 1009 is ignored because the callback reports requestCode instead.
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * 签证记工消息列表
     */
    @Override
    public void requestVisaNativeNoteList(Context context, JSONObject param, final int requestCode) {
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                // Parses the task list response into VisaNativeNote; if the success and data
                // checks below fail, the event is posted with neither a list nor a page, and its
                // result is not set to FAILED.
                Gson gson = new Gson();
                VisaNativeNote visaNativeNote = gson.fromJson(sourceData, VisaNativeNote.class);

                HistoryListEvent event = new HistoryListEvent();
                event.setCount(requestCode);

                // Unlike the work-letter list, the badge here is built from the server total, not
                // from the number of items on the page.
                if (visaNativeNote.isSuccess() && visaNativeNote.getData() != null && visaNativeNote.getData().getItems() != null) {
                    event.setDataList(visaNativeNote.getData().getItems());

                    if (visaNativeNote.getData().getItems().isEmpty()) {
                        event.setText("");
                    } else {
                        String text = visaNativeNote.getData().getTotal() + "";
                        // The badge is capped so it stays short: a total of 1234 becomes "(999+)",
                        // 999 stays "(999)", and 12 gives "(12)".
                        if (visaNativeNote.getData().getTotal() >= 1000) {
                            text = "999+";
                        }
                        event.setText("(" + text + ")");
                    }

                    // Page values come straight from the response, and generatePageTotal runs
                    // after all three fields are set so the derived page count uses them.
                    Page page = new Page();
                    page.setTotal(visaNativeNote.getData().getTotal());
                    page.setPageSize(visaNativeNote.getData().getPageSize());
                    page.setCurrentPageNumber(visaNativeNote.getData().getCurrentPageNumber());

                    page.generatePageTotal();
                    event.setPage(page);

                    Logger.info("lq", "total total--" + event.getText());
                    Logger.info("lq", "total type--" + event.getCount());
                }

                // Posted in every success case, including a server-side failure, so subscribers
                // must check the data list or page rather than the result to know whether rows
                // arrived.
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "requestVisaNativeNoteList httpfalse----" + sourceData);

                // Network failure posts FAILED with the requestCode but without the response text.
                HistoryListEvent event = new HistoryListEvent();
                event.setCount(requestCode);
                event.setResult(EventResult.FAILED);

                EventBus.post(event);
            }
        };

        try {
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", param);

            String url = AppInfo.getBuildChannel() + "/m3/evidences/taskList.do";
            Logger.info("lq", "request url:" + url);
            Logger.info("lq", "request params:" + params.toString());

            OkHttpUtils.post(url).connTimeOut(30 * 6000).writeTimeOut(30 * 6000)
                    .readTimeOut(30 * 6000).tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * 签证记工详情
     */
    @Override
    public void requestVisaNativeNoteDetail(Context context, String id, final int requestCode) {
        // Detail, history-child and completed-child requests all post VisaNativeNoteEvent, and so
        // do the approve and reject calls with the fixed counts 1 and 2, so subscribers separate
        // them by count.
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Logger.info("lq", "requestVisaNativeNoteDetail httpSucc----" + sourceData);

                Gson gson = new Gson();
                VisaNativeNoteDetail bean = gson.fromJson(sourceData, VisaNativeNoteDetail.class);

                VisaNativeNoteEvent event = new VisaNativeNoteEvent();
                event.setCount(requestCode);

                // The detail is forwarded only when the approval list is present and not empty; a
                // record with no approvals produces an event without data or text.
                if (bean.isSuccess() && bean.getData() != null
                        && bean.getData().getApproves() != null && !bean.getData().getApproves().isEmpty()) {
                    event.setData(bean.getData());
                    // The raw response JSON is also attached as text alongside the parsed data.
                    event.setText(sourceData);
                }

                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "requestVisaNativeNoteDetail httpfalse----" + sourceData);
                VisaNativeNoteEvent event = new VisaNativeNoteEvent();
                event.setCount(requestCode);
                event.setText(sourceData);
                event.setResult(EventResult.FAILED);
                EventBus.post(event);
            }
        };

        try {
            JSONObject content = new JSONObject();
            content.put("id", id);
            // Only requestCode 4 adds searchList=false to the query; every other code sends the id
            // alone.
            if (requestCode == 4) {
                content.put("searchList", false);
            }

            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", content);

            String url = AppInfo.getBuildChannel() + "/m3/evidences/getInfo.do";
            Logger.info("lq", "request url:" + url);
            Logger.info("lq", "request params:" + params.toString());

            OkHttpUtils.post(url).connTimeOut(30 * 6000).writeTimeOut(30 * 6000)
                    .readTimeOut(30 * 6000).tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * 签证记工历史子节点
     */
    public void requestHistoryChildNativeNote(Context context, String workItemId,
                                              final int requestCode, final int index) {
        // Queries the same getInfo endpoint as the detail call, but always with searchList=false.
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Logger.info("lq", "requestHistoryChildNativeNote httpSucc----" + sourceData);

                Gson gson = new Gson();
                VisaNativeNoteDetail bean = gson.fromJson(sourceData, VisaNativeNoteDetail.class);

                VisaNativeNoteEvent event = new VisaNativeNoteEvent();
                event.setCount(requestCode);

                if (bean.isSuccess() && bean.getData() != null
                        && bean.getData().getApproves() != null && !bean.getData().getApproves().isEmpty()) {
                    event.setData(bean.getData());
                    // The index given by the caller is copied back into the event so the
                    // subscriber knows which child node of the history tree this detail belongs
                    // to; on a server-side failure or empty approval list neither data nor index
                    // is set.
                    event.setIndex(index);
                }

                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "requestHistoryChildNativeNote httpfalse----" + sourceData);
                VisaNativeNoteEvent event = new VisaNativeNoteEvent();
                event.setCount(requestCode);
                event.setText(sourceData);
                event.setResult(EventResult.FAILED);
                EventBus.post(event);
            }
        };

        try {
            JSONObject content = new JSONObject();
            content.put("id", workItemId);
            content.put("searchList", false);

            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", content);

            String url = AppInfo.getBuildChannel() + "/m3/evidences/getInfo.do";
            Logger.info("lq", "requestHistoryChildNativeNote url:" + url);
            Logger.info("lq", "requestHistoryChildNativeNote params:" + params.toString());

            OkHttpUtils.post(url).connTimeOut(30 * 6000).writeTimeOut(30 * 6000)
                    .readTimeOut(30 * 6000).tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * 签证记工详情已完成子节点
     */
    public void requestCompletedChildNativeNote(Context context, String id,
                                                final int requestCode, final int index) {
        // Same flow as requestHistoryChildNativeNote, but it targets the completed-item endpoint
        // and sends no searchList flag.
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Logger.info("lq", "requestCompletedChildNativeNote httpSucc----" + sourceData);

                Gson gson = new Gson();
                VisaNativeNoteDetail bean = gson.fromJson(sourceData, VisaNativeNoteDetail.class);

                VisaNativeNoteEvent event = new VisaNativeNoteEvent();
                event.setCount(requestCode);

                if (bean.isSuccess() && bean.getData() != null
                        && bean.getData().getApproves() != null && !bean.getData().getApproves().isEmpty()) {
                    event.setData(bean.getData());
                    event.setIndex(index);
                }

                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "requestCompletedChildNativeNote httpfalse----" + sourceData);
                VisaNativeNoteEvent event = new VisaNativeNoteEvent();
                event.setCount(requestCode);
                event.setText(sourceData);
                event.setResult(EventResult.FAILED);
                EventBus.post(event);
            }
        };

        try {
            JSONObject content = new JSONObject();
            // Only the id is sent; no searchList flag is added.
            content.put("id", id);

            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", content);

            // The path here is /m3/complete/getInfo.do rather than /m3/evidences/getInfo.do, while
            // the response is still parsed as VisaNativeNoteDetail.
            String url = AppInfo.getBuildChannel() + "/m3/complete/getInfo.do";
            Logger.info("lq", "requestCompletedChildNativeNote url:" + url);
            Logger.info("lq", "requestCompletedChildNativeNote params:" + params.toString());

            OkHttpUtils.post(url).connTimeOut(30 * 6000).writeTimeOut(30 * 6000)
                    .readTimeOut(30 * 6000).tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * 添加签证记工
     */
    @Override
    public void postEditVisaNativeNote(Context context, JSONObject param, final int requestCode) {
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Logger.info("lq", "postEditVisaNativeNote httpSucc----" + sourceData);

                // Saving a new record produces a VisaNoteEvent, which starts without FAILED; only
                // an explicit false success flag in the response changes that.
                VisaNoteEvent event = new VisaNoteEvent();
                event.setCount(requestCode);
                try {
                    JSONObject jsonObject = new JSONObject(sourceData);
                    // The success value is read straight from the raw JSON instead of through
                    // Gson.
                    Boolean result = (Boolean) jsonObject.get("success");
                    if (!result) {
                        event.setResult(EventResult.FAILED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "postEditVisaNativeNote httpfalse----" + sourceData);

                VisaNoteEvent event = new VisaNoteEvent();
                event.setCount(requestCode);
                event.setResult(EventResult.FAILED);
                event.setText(sourceData);

                EventBus.post(event);
            }
        };

        try {
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", param);

            String url = AppInfo.getBuildChannel() + "/m3/evidences/saveNew.do";
            Logger.info("lq", " url:" + url);
            Logger.info("lq", " params:" + params.toString());

            OkHttpUtils.post(url).connTimeOut(30 * 6000).writeTimeOut(30 * 6000)
                    .readTimeOut(30 * 6000).tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            // Unlike the list requests, this catch block does not print the stack trace; it only
            // reports the fixed failure message through httpfalse.
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * 请求编辑签证记工
     * 待编辑 || 被驳回
     */
    @Override
    public void requestEditVisaNativeNoteDraftOrNoPass(final Context context, JSONObject param, final int requestCode) {
        HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Gson gson = new Gson();
                EditVisaNativeNote bean = gson.fromJson(sourceData, EditVisaNativeNote.class);

                VisaNoteEvent event = new VisaNoteEvent();
                event.setCount(requestCode);
                // DATA_ISEMPTY is set when the response is missing, unsuccessful, has no data, or
                // lacks the project id or project name, because the edit form needs that project
                // to prefill.
                if (bean == null || !bean.isSuccess() || bean.getData() == null ||
                        TextUtils.isEmpty(bean.getData().getProjectId()) ||
                        TextUtils.isEmpty(bean.getData().getProjectName())) {
                    event.setResult(EventResult.DATA_ISEMPTY);
                }

                // The data is attached even when DATA_ISEMPTY was set, so subscribers must check
                // the result before using it; it is null only when Gson returned no object.
                event.setData(bean == null ? null : bean.getData());

                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                VisaNoteEvent event = new VisaNoteEvent();
                event.setCount(requestCode);
                event.setText(sourceData);
                event.setResult(EventResult.FAILED);

                EventBus.post(event);
            }
        };

        try {
            JSONObject params = new JSONObject();
            // Device parameters are built from the application context here, while the other
            // direct requests pass the caller's context.
            params.put("info", RequestParams.buildDeviceParams(context.getApplicationContext()));
            params.put("param", param);

            String url = AppInfo.getBuildChannel() + "/m3/evidences/edit.do";
            Logger.info("lq", " url:" + url);
            Logger.info("lq", " params:" + params.toString());

            OkHttpUtils.post(url).connTimeOut(30 * 6000).writeTimeOut(30 * 6000)
                    .readTimeOut(30 * 6000).tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * 申请通过
     */
    @Override
    public void postApplyPass(Context context, final JSONObject param) {
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Logger.info("lq", "postApplyPass httpSucc----" + sourceData);

                Gson gson = new Gson();
                Approve bean = gson.fromJson(sourceData, Approve.class);

                VisaNativeNoteEvent event = new VisaNativeNoteEvent();
                // Approve has no requestCode parameter; the fixed count 1 marks an approve result,
                // and postApplyNoPass uses 2 for a reject.
                event.setCount(1);

                if (!bean.isSuccess()) {
                    event.setResult(EventResult.FAILED);
                }
                // The server message is shown for both outcomes, so the same text field carries
                // either a confirmation or the reason for a refusal.
                event.setText(bean.getMessage());

                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "postApplyPass httpfalse----" + sourceData);

                VisaNativeNoteEvent event = new VisaNativeNoteEvent();
                event.setResult(EventResult.FAILED);
                event.setCount(1);
                event.setText(sourceData);

                EventBus.post(event);
            }
        };

        try {
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", param);

            String url = AppInfo.getBuildChannel() + "/m3/evidences/approve.do";
            Logger.info("lq", " url:" + url);
            Logger.info("lq", " params:" + params.toString());

            OkHttpUtils.post(url).connTimeOut(30 * 6000).writeTimeOut(30 * 6000)
                    .readTimeOut(30 * 6000).tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * 申请驳回
     */
    @Override
    public void postApplyNoPass(Context context, final JSONObject param) {
        final HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String sourceData, int count) {
                Logger.info("lq", "postApplyNoPass httpSucc----" + sourceData);

                Gson gson = new Gson();
                Approve bean = gson.fromJson(sourceData, Approve.class);

                VisaNativeNoteEvent event = new VisaNativeNoteEvent();
                // The fixed count 2 lets subscribers tell a reject result apart from an approve
                // result, which uses 1, since both post VisaNativeNoteEvent.
                event.setCount(2);
                if (!bean.isSuccess()) {
                    event.setResult(EventResult.FAILED);
                }

                event.setText(bean.getMessage());
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String sourceData, int count) {
                Logger.info("lq", "postApplyNoPass httpfalse----" + sourceData);

                VisaNativeNoteEvent event = new VisaNativeNoteEvent();
                // Network failure keeps the same count 2 and carries the raw response text,
                // mirroring postApplyPass.
                event.setCount(2);
                event.setResult(EventResult.FAILED);
                event.setText(sourceData);

                EventBus.post(event);
            }
        };

        try {

            // Sends the same info/param envelope as the approve call; only the endpoint and the
            // count on the resulting event differ.
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", param);

            String url = AppInfo.getBuildChannel() + "/m3/evidences/overrule.do";
            Logger.info("lq", "request url:" + url);
            Logger.info("lq", "request params:" + params.toString());

            OkHttpUtils.post(url).connTimeOut(30 * 6000).writeTimeOut(30 * 6000)
                    .readTimeOut(30 * 6000).tag(this).postJson(params.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }
}
