/*
 * Wraps each pricing-application endpoint in one method that builds an HttpCallback, picks the
 * endpoint URL from ApiUrls and passes the URL, JSON parameters and callback to ApiUrls.request.
 * Results go back to the app through the event bus rather than return values: each callback builds
 * a PricingApplyEvent, copies the caller's count onto it and posts it with EventBusUtil. List and
 * detail calls parse the response body with Gson and mark the event SUCCESS or FAILED from its
 * contents. Save, approve and overrule post a bare event on success and a FAILED event carrying
 * the raw response on failure.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;

import com.alrebex.cooperate.event.PricingApplyEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.PricingApplyHttpApi;
import com.alrebex.cooperate.model.gson.PricingApply;
import com.alrebex.cooperate.model.gson.PricingApplyDetail;
import com.alrebex.cooperate.model.gson.PricingWorkLetter;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.network.HttpCallbacks.HttpCallback;
import com.alrebex.cooperate.util.EventBusUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

/**
 * Enum singleton: INSTANCE is the single object, and it holds no mutable state, so calls through
 * it do not affect each other.
 */
public enum PricingApplyHttp implements PricingApplyHttpApi {
    INSTANCE;

    /**
     * One log tag shared by every log line of this class, so all request, response and parameter
     * logs can be filtered together.
     */
    private static final String TAG = "lq";

    /**
     * Saves an edited pricing application; the success event carries only the count, so
     * subscribers learn the outcome only from which callback fired.
     */
    @Override
    public void postEditPricingApply(Context context, JSONObject params, final int count) {
        // The callback is built first because ApiUrls.request needs it; count is final so the
        // anonymous class can capture it.
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "postEditPricingApply httpSucc----" + response);
                // No result or text is set here, so the posted event keeps whatever a new
                // PricingApplyEvent starts with.
                PricingApplyEvent event = new PricingApplyEvent();
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "postEditPricingApply httpfalse----" + response);
                PricingApplyEvent event = new PricingApplyEvent();
                event.setCount(count);
                // On failure the raw response string becomes the event text, so subscribers can
                // show the server's message unchanged.
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        String url = ApiUrls.getCheckpriceSaveUrl();
        // The object ApiUrls.request returns replaces the caller's params, and that returned
        // object is what the debug line below logs.
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.debug(TAG, "postEditPricingApply url----" + url);
        Logger.debug(TAG, "postEditPricingApply param----" + params);
    }

    /**
     * Loads one page of pricing tasks; the event carries the items, a bracketed count label and a
     * Page built from the response's paging fields.
     */
    @Override
    public void requestTaskList(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "requestTaskList httpSucc----" + response);
                Gson gson = new Gson();
                // Gson maps the JSON body onto PricingApply; keys with no matching field are
                // ignored and missing ones leave fields at their defaults.
                PricingApply bean = gson.fromJson(response, PricingApply.class);

                PricingApplyEvent event = new PricingApplyEvent();
                event.setCount(count);
                // A missing data object and a missing items list are both folded into null here,
                // and both lead to a FAILED event.
                List<PricingApply.DataBean.ItemsBean> list = bean.getData() != null ? bean.getData().getItems() : null;
                if (list != null) {
                    event.setResult(EventResult.SUCCESS);
                    event.setDataList(list);
                    // An empty but present list is still SUCCESS; only the label differs, so an
                    // empty page shows no count.
                    if (!bean.getData().getItems().isEmpty()) {
                        String totalStr = bean.getData().getTotal() + "";
                        // The label is capped: a total of 42 gives "(42)", while a total of 1500
                        // gives "(999+)".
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
                    // generatePageTotal runs only after total, page size and current page number
                    // have been copied onto the Page.
                    page.generatePageTotal();
                    event.setPage(page);
                    Logger.info(TAG, "total total--" + event.getText());
                    Logger.info(TAG, "total type--" + event.getCount());
                } else {
                    // This failure carries no text, unlike the HTTP failure path, so subscribers
                    // get no message to show.
                    event.setResult(EventResult.FAILED);
                }
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "requestTaskList httpfalse----" + response);
                PricingApplyEvent event = new PricingApplyEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        String url = ApiUrls.getCheckpriceTaskListUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.debug(TAG, "requestTaskList url----" + url);
        Logger.debug(TAG, "requestTaskList param----" + params);
    }

    /**
     * Fetches one pricing application; the server's own success flag, not the HTTP status, decides
     * SUCCESS or FAILED.
     */
    @Override
    public void requestPricingApplyDetail(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "requestPricingApplyDetail httpSucc----" + response);
                Gson gson = new Gson();
                PricingApplyDetail bean = gson.fromJson(response, PricingApplyDetail.class);
                PricingApplyEvent event = new PricingApplyEvent();
                event.setCount(count);
                if (bean.isSuccess()) {
                    event.setResult(EventResult.SUCCESS);
                    // Only on success is the detail attached; a FAILED event here carries neither
                    // detail nor text.
                    event.setPricingDetail(bean.getData());
                } else {
                    event.setResult(EventResult.FAILED);
                }
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "requestPricingApplyDetail httpfalse----" + response);
                PricingApplyEvent event = new PricingApplyEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        String url = ApiUrls.getCheckpriceGetInfoUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.debug(TAG, "requestPricingApplyDetail url----" + url);
        Logger.debug(TAG, "requestPricingApplyDetail param----" + params);
    }

    /**
     * Approves a pricing application; both callbacks mirror postEditPricingApply, and the URL and
     * parameters are logged at info level instead of debug.
     */
    @Override
    public void approve(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "approve httpSucc----" + response);
                PricingApplyEvent event = new PricingApplyEvent();
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "approve httpfalse----" + response);
                PricingApplyEvent event = new PricingApplyEvent();
                event.setResult(EventResult.FAILED);
                event.setCount(count);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        String url = ApiUrls.getCheckpriceApproveUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.info(TAG, "approve url:" + url);
        Logger.info(TAG, "approve params:" + params.toString());
    }

    /**
     * Rejects a pricing application, with the same event shape as approve but against the overrule
     * URL.
     */
    @Override
    public void overrule(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "overrule httpSucc----" + response);
                PricingApplyEvent event = new PricingApplyEvent();
                event.setCount(count);
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "overrule httpfalse----" + response);
                PricingApplyEvent event = new PricingApplyEvent();
                event.setResult(EventResult.FAILED);
                event.setCount(count);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        String url = ApiUrls.getCheckpriceOverruleUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.info(TAG, "overrule url:" + url);
        Logger.info(TAG, "overrule params:" + params.toString());
    }

    /**
     * Loads the work letters for a pricing application as one unpaged list.
     */
    @Override
    public void requestWorkLetterList(Context context, JSONObject params, final int count) {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int statusCode) {
                Logger.info(TAG, "requestWorkLetterList httpSucc----" + response);
                Gson gson = new Gson();
                PricingWorkLetter bean = gson.fromJson(response, PricingWorkLetter.class);

                PricingApplyEvent event = new PricingApplyEvent();
                event.setCount(count);
                List<PricingWorkLetter.DataBean> list = bean.getData();
                // Any non-null list, including an empty one, counts as SUCCESS; only a missing
                // data field gives FAILED.
                if (list != null) {
                    event.setResult(EventResult.SUCCESS);
                    event.setWorkLetters(list);
                } else {
                    event.setResult(EventResult.FAILED);
                }
                EventBusUtil.post(event);
            }

            @Override
            public void httpfalse(String response, int statusCode) {
                Logger.info(TAG, "requestWorkLetterList httpfalse----" + response);
                PricingApplyEvent event = new PricingApplyEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(response);
                EventBusUtil.post(event);
            }
        };
        String url = ApiUrls.getListCheckboxUrl();
        params = ApiUrls.request(context, this, url, params, httpCallback);
        Logger.debug(TAG, "requestWorkLetterList url----" + url);
        Logger.debug(TAG, "requestWorkLetterList param----" + params);
    }
}
