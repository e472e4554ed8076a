/*
 * Wraps each project-progress endpoint in one method that builds an HttpCallback, picks a URL from
 * ApiUrls and passes the URL, JSON parameters and callback to ApiUrls.request. Outcomes reach the
 * app only as ProgressApplyEvent objects posted through EventBusUtil, each stamped with the
 * caller's count. The task-list method parses a paged list and builds a Page and a capped count
 * label. The detail, child-list and draft-edit methods decide SUCCESS from the server's success
 * flag, and the visa list attaches its data without setting a result. Approve, overrule and save
 * post a bare event on success, and every HTTP failure posts a FAILED event with the response
 * text.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.event.ProgressApplyEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.EditProgressHttpApi;
import com.alrebex.cooperate.model.gson.ProgressApply;
import com.alrebex.cooperate.model.gson.ProgressApplyAttachVisa;
import com.alrebex.cooperate.model.gson.ProgressApplyDetail;
import com.alrebex.cooperate.model.gson.ProgressApplyExChild;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.network.HttpCallbacks.HttpCallback;
import com.alrebex.cooperate.util.EventBusUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

/**
 * Enum singleton with no mutable state; INSTANCE is the only object and the object passed to
 * ApiUrls.request.
 */
public enum ProgressApplyHttp implements EditProgressHttpApi {
    INSTANCE;

    /**
     * Shared log tag for every request, response and parameter line written by this class.
     */
    private static final String TAG = "lq";

    /**
     * Loads one page of progress tasks; the flow matches the pricing task list but parses
     * ProgressApply and uses the project-progress task URL.
     */
    @Override
    public void requestTaskList(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "requestTaskList httpSucc----" + response);
                Gson gson = new Gson();
                ProgressApply bean = gson.fromJson(response, ProgressApply.class);

                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                // Null data and null items both end in a FAILED event without text; the nested
                // getters below run only once this check has passed.
                List<ProgressApply.DataBean.ItemsBean> list = bean.getData() != null ? bean.getData().getItems() : null;
                if (list != null) {
                    event.setResult(EventResult.SUCCESS);
                    event.setDataList(list);
                    if (!bean.getData().getItems().isEmpty()) {
                        String totalStr = bean.getData().getTotal() + "";
                        // The count label is capped at "999+": a total of 7 gives "(7)", a total
                        // of 1000 gives "(999+)", and an empty item list gives an empty label.
                        if (bean.getData().getTotal() >= 1000) {
                            totalStr = "999+";
                        }
                        event.setText("(" + totalStr + ")");
                    } else {
                        event.setText("");
                    }
                    Page page = new Page();
                    page.setTotal(bean.getData().getTotal());
                    page.setPageSize(bean.getData().getPageSize());
                    page.setCurrentPageNumber(bean.getData().getCurrentPageNumber());
                    // Page's derived fields are generated only after total, page size and current
                    // page number have been set from the response.
                    page.generatePageTotal();
                    event.setPage(page);
                    Logger.info(TAG, "total total--" + event.getText());
                    Logger.info(TAG, "total type--" + event.getCount());
                } else {
                    event.setResult(EventResult.FAILED);
                }
                // Exactly one event is posted per response whichever branch ran, so a subscriber
                // can wait for a single event per call.
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "requestTaskList httpfalse----" + response);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        String url = ApiUrls.getProjectProgressTaskListUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.debug(TAG, "requestTaskList url----" + url);
        Logger.debug(TAG, "requestTaskList param----" + params);
    }

    /**
     * Fetches the child entries of a progress application as a list attached to the event.
     */
    @Override
    public void requestProgressApplyExChildList(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "requestProgressApplyExChildList httpSucc----" + response);
                Gson gson = new Gson();
                ProgressApplyExChild bean = gson.fromJson(response, ProgressApplyExChild.class);

                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                // The parsed success flag decides the result; on FAILED no children and no text
                // are attached.
                if (bean.isSuccess()) {
                    event.setResult(EventResult.SUCCESS);
                    event.setExChildren(bean.getData());
                } else {
                    event.setResult(EventResult.FAILED);
                }
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "requestProgressApplyExChildList httpfalse----" + response);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        // This method's endpoint comes from getProjectProgressListUrl, not the task-list URL used
        // by requestTaskList.
        String url = ApiUrls.getProjectProgressListUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.debug(TAG, "requestProgressApplyExChildList url----" + url);
        Logger.debug(TAG, "requestProgressApplyExChildList param----" + params);
    }

    /**
     * Fetches one progress application's detail; it parses the same model as
     * requestEditProgressApplyDraftOrNoPass but sends to the get-info URL.
     */
    @Override
    public void requestItemDetail(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "requestItemDetail httpSucc----" + response);
                Gson gson = new Gson();
                ProgressApplyDetail bean = gson.fromJson(response, ProgressApplyDetail.class);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                // Only a true success flag attaches the detail; otherwise the event is FAILED with
                // no detail and no text.
                if (bean.isSuccess()) {
                    event.setResult(EventResult.SUCCESS);
                    event.setProgressDetail(bean.getData());
                } else {
                    event.setResult(EventResult.FAILED);
                }
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "requestItemDetail httpfalse----" + response);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        String url = ApiUrls.getProjectProgressGetInfoUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.debug(TAG, "requestItemDetail url----" + url);
        Logger.debug(TAG, "requestItemDetail param----" + params);
    }

    /**
     * Approves a progress application; success posts an event with only the count set, failure a
     * FAILED event with the response text.
     */
    @Override
    public void approve(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "approve httpSucc----" + response);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "approve httpfalse----" + response);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        String url = ApiUrls.getProjectProgressApproveUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.debug(TAG, "approve url----" + url);
        Logger.debug(TAG, "approve param----" + params);
    }

    /**
     * Rejects a progress application, with the same event shape as approve but against the
     * overrule URL.
     */
    @Override
    public void overrule(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "overrule httpSucc----" + response);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "overrule httpfalse----" + response);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        String url = ApiUrls.getProjectProgressOverruleUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.debug(TAG, "overrule url----" + url);
        Logger.debug(TAG, "overrule param----" + params);
    }

    /**
     * Saves an edited progress application; unlike the other failure paths, its failure text has
     * HTML line breaks stripped before it is posted.
     */
    @Override
    public void postEdit(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "postEdit httpSucc----" + response);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "postEdit httpfalse----" + response);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                // Each "</br>" becomes five spaces, so "a</br>b" is shown as "a     b"; the empty
                // check also covers a null response, which would otherwise throw on contains.
                if (!TextUtils.isEmpty(response) && response.contains("</br>"))
                    response = response.replaceAll("</br>", "     ");
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        String url = ApiUrls.getProjectProgressSaveUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.debug(TAG, "postEdit url----" + url);
        Logger.debug(TAG, "postEdit param----" + params);
    }

    /**
     * Loads a draft or rejected progress application for editing and posts it as progress detail,
     * exactly as requestItemDetail does.
     */
    @Override
    public void requestEditProgressApplyDraftOrNoPass(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "requestEditProgressApplyDraftOrNoPass httpSucc----" + response);
                Gson gson = new Gson();
                // The response shape is ProgressApplyDetail, so subscribers read the result
                // through the same detail field as for requestItemDetail.
                ProgressApplyDetail bean = gson.fromJson(response, ProgressApplyDetail.class);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                if (bean.isSuccess()) {
                    event.setResult(EventResult.SUCCESS);
                    event.setProgressDetail(bean.getData());
                } else {
                    event.setResult(EventResult.FAILED);
                }
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "requestEditProgressApplyDraftOrNoPass httpfalse----" + response);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        // Only the edit URL separates this request from requestItemDetail; the parameters decide
        // which application is loaded.
        String url = ApiUrls.getProjectProgressEditUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.debug(TAG, "requestEditProgressApplyDraftOrNoPass url----" + url);
        Logger.debug(TAG, "requestEditProgressApplyDraftOrNoPass param----" + params);
    }

    /**
     * Loads the visa entries that can be attached to a progress application.
     */
    @Override
    public void requestVisaList(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "requestVisaList httpSucc----" + response);
                Gson gson = new Gson();
                ProgressApplyAttachVisa bean = gson.fromJson(response, ProgressApplyAttachVisa.class);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                // No success check and no result are set on success: the parsed data, possibly
                // null, is attached and the event keeps the result a new event starts with.
                event.setAttachVisas(bean.getData());
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "requestVisaList httpfalse----" + response);
                ProgressApplyEvent event = new ProgressApplyEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        // The visa list comes from getSelectVisaUrl; the returned params are logged below.
        String url = ApiUrls.getSelectVisaUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.debug(TAG, "requestVisaList url----" + url);
        Logger.debug(TAG, "requestVisaList param----" + params);
    }
}
