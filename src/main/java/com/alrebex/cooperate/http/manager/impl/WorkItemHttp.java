/*
 * WorkItemHttp sends work-item requests through ApiUrls.postJsonWithListener, passing itself and
 * an anonymous HttpCallback. Results are never returned: each callback builds a WorkItemEvent
 * stamped with the caller's count and posts it through EventHelper, so subscribers can match each
 * response to the request that caused it. On the failure path every method sets EventResult.FAILED
 * and puts the raw response in the event text. The methods share no state, so they can be called
 * in any order.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;

import com.alrebex.cooperate.event.WorkItemEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.WorkItemHttpApi;
import com.alrebex.cooperate.model.gson.DialogWorkItem;
import com.alrebex.cooperate.model.gson.WorkItem;
import com.alrebex.cooperate.model.gson.WorkItemDetail;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.network.HttpCallbacks.HttpCallback;
import com.alrebex.cooperate.util.EventHelper;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 任务Http实现类
 */
public enum WorkItemHttp implements WorkItemHttpApi
{
    /**
     * The single enum constant is the one shared instance, and it is the object each request
     * passes to ApiUrls as itself.
     */
    INSTANCE;

    /**
     * 获取待办事项列表
     *
     * @param context 上下文
     * @param params  参数
     * @param count   标识
     */
    @Override
    public void requestWorkItemList(Context context, JSONObject params, final int count)
    {
        // The callback runs later, when the request finishes; count is final so the anonymous
        // class can capture it and copy it into whichever event it posts.
        HttpCallback callback = new HttpCallback()
        {
            @Override
            public void httpSucc(String response, int statusCode)
            {
                Logger.debug("lq", "requestWorkItemList httpSucc----" + response);
                WorkItemEvent event = new WorkItemEvent();
                event.setCount(count);
                // Gson maps the whole response body onto WorkItem before any field is checked.
                WorkItem workItem = new Gson().fromJson(response, WorkItem.class);

                // Success needs three things: the success flag, a non-null data block and a
                // non-null items list. Anything else becomes FAILED with no text, unlike
                // httpfalse, which carries the response.
                if ((workItem.isSuccess()) && (workItem.getData() != null)
                        && (workItem.getData().getItems() != null))
                {
                    String text;
                    // An empty list gives an empty label even when the total is nonzero. For
                    // example, total 42 gives "(42)", total 1500 gives "(999+)", and a total of
                    // exactly 1000 also gives "(999+)".
                    if (!workItem.getData().getItems().isEmpty())
                    {
                        text = "" + workItem.getData().getTotal();
                        // 如果任务数大于等于1000，显示999+
                        text = "(" + ((workItem.getData().getTotal() >= 1000) ? "999+" : text)
                                + ")";
                    } else
                    {
                        text = "";
                    }
                    event.setText(text);
                    event.setDataList(workItem.getData().getItems());
                    // The page fields are copied from the response, and generatePageTotal is
                    // called only after all three setters so that it sees the final values.
                    Page page = new Page();
                    page.setTotal(workItem.getData().getTotal());
                    page.setPageSize(workItem.getData().getPageSize());
                    page.setCurrentPageNumber(workItem.getData().getCurrentPageNumber());
                    page.generatePageTotal();
                    event.setPage(page);
                } else
                {
                    event.setResult(EventResult.FAILED);
                }
                EventHelper.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode)
            {
                Logger.debug("lq", "requestWorkItemList httpfalse----" + response);
                WorkItemEvent event = new WorkItemEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventHelper.post(event);
            }
        };
        String url = ApiUrls.getWorkItemListUrl();
        // The returned JSON is the body that was actually sent, and it is used here only for
        // logging.
        JSONObject json = ApiUrls.postJsonWithListener(context, this, url, params, callback);
        Logger.debug("lq", "requestWorkItemList url----" + url);
        Logger.debug("lq", "requestWorkItemList param----" + json);
    }

    /**
     * 获取弹窗待办列表
     *
     * @param context 上下文
     * @param params  参数
     * @param count   标识
     */
    public void requestDialogWorkItemList(Context context, JSONObject params, final int count)
    {

        // The callbacks follow the same pattern as the list request but parse DialogWorkItem
        // instead.
        HttpCallback callback = new HttpCallback()
        {


            @Override
            public void httpSucc(String response, int statusCode)
            {

                Logger.info("lq", "requestDialogWorkItemList httpSucc----" + response);
                WorkItemEvent event = new WorkItemEvent();
                event.setCount(count);
                DialogWorkItem dialogWorkItem = new Gson().fromJson(response, DialogWorkItem.class);

                // Unlike the list request, items are not checked here. Any non-null data block is
                // handed to the event unchanged through setDialogData.
                if (dialogWorkItem.isSuccess() && dialogWorkItem.getData() != null)
                {
                    event.setDialogData(dialogWorkItem.getData());
                } else
                {
                    event.setResult(EventResult.FAILED);
                }
                EventHelper.post(event);

            }

            @Override
            public void httpfalse(String response, int statusCode)
            {
                Logger.debug("lq", "requestDialogWorkItemList httpfalse----" + response);
                WorkItemEvent event = new WorkItemEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventHelper.post(event);
            }
        };

        // The URL comes from getSelectWorkItemUrl, so this request goes to a different endpoint
        // from requestWorkItemList.
        String url = ApiUrls.getSelectWorkItemUrl();
        JSONObject json = ApiUrls.postJsonWithListener(context, this, url, params, callback);
        Logger.debug("lq", "requestDialogWorkItemList url----" + url);
        Logger.debug("lq", "requestDialogWorkItemList param----" + json);


    }

    /**
     * 获取代办任务详情
     *
     * @param context 上下文
     * @param params  参数
     * @param count   标识
     */
    @Override
    public void requestWorkItemDetail(Context context, JSONObject params, final int count)
    {

        HttpCallback callback = new HttpCallback()
        {
            @Override
            public void httpSucc(String response, int statusCode)
            {
                Logger.debug("lq", "requestWorkItemDetail httpSucc----" + response);
                // The detail response is not checked for success or null data; the event's result
                // is left at its default value, and getData() is passed through as it is.
                WorkItemDetail workItemDetail = new Gson().fromJson(response, WorkItemDetail.class);

                WorkItemEvent workItemEvent = new WorkItemEvent();
                workItemEvent.setData(workItemDetail.getData());
                workItemEvent.setCount(count);

                EventHelper.post(workItemEvent);
            }

            @Override
            public void httpfalse(String response, int statusCode)
            {
                Logger.debug("lq", "requestWorkItemDetail httpfalse----" + response);
                WorkItemEvent workItemEvent = new WorkItemEvent();
                workItemEvent.setCount(count);
                workItemEvent.setResult(EventResult.FAILED);
                workItemEvent.setText(response);
                EventHelper.post(workItemEvent);
            }
        };

        String url = ApiUrls.getWorkItemDetailUrl();
        JSONObject json = ApiUrls.postJsonWithListener(context, this, url, params, callback);
        Logger.debug("lq", "requestWorkItemDetail url----" + url);
        Logger.debug("lq", "requestWorkItemDetail param----" + json);
    }

    /**
     * 获取代办任务详情
     *
     * @param context 上下文
     * @param id      代办任务ID
     * @param count   标识
     */
    @Override
    public void requestWorkItemDetail(Context context, String id, int count)
    {
        // This overload wraps the id in a one-key body of the form {"id": id} and delegates, so
        // both detail overloads share one callback path.
        JSONObject json = new JSONObject();
        JsonUtils.putJsonValue(json, "id", id);

        requestWorkItemDetail(context, json, count);
    }

    /**
     * 提交代办任务
     *
     * @param context 上下文
     * @param params  参数
     * @param count   标识
     */
    @Override
    public void postWorkItem(Context context, JSONObject params, final int count)
    {
        HttpCallback callback = new HttpCallback()
        {
            @Override
            public void httpSucc(String response, int statusCode)
            {
                Logger.debug("lq", "postWorkItem httpSucc----" + response);
                // A successful submit does not parse the response body; the event carries only the
                // count, and the default result marks success to subscribers.
                WorkItemEvent workItemEvent = new WorkItemEvent();

                workItemEvent.setCount(count);
                EventHelper.post(workItemEvent);
            }

            @Override
            public void httpfalse(String response, int statusCode)
            {
                Logger.debug("lq", "postWorkItem httpfalse----" + response);
                WorkItemEvent workItemEvent = new WorkItemEvent();

                workItemEvent.setCount(count);
                // A failed submit is reported the same way as the other requests: FAILED, the
                // count, and the raw response as the text.
                workItemEvent.setResult(EventResult.FAILED);
                workItemEvent.setText(response);
                EventHelper.post(workItemEvent);
            }
        };

        String url = ApiUrls.getAddWorkItemUrl();
        // The submit body is sent exactly as the caller built it in params; the logged JSON is
        // whatever ApiUrls returned for that request.
        JSONObject json = ApiUrls.postJsonWithListener(context, this, url, params, callback);
        Logger.debug("lq", "postWorkItem url----" + url);
        Logger.debug("lq", "postWorkItem param----" + json);
    }
}
