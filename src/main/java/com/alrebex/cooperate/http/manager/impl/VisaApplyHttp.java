/*
 * Sends visa-application and work-letter requests to the server and reports each outcome as an
 * event on the app's EventBus, not as a return value. Each method first builds an HttpCallback,
 * then sends a JSON body holding device info plus the caller's parameters, either directly through
 * OkHttpUtils or through ApiUrls.postJsonWithListener. The success branch of a callback may parse
 * the response with Gson and fill an event, while the failure branch posts the same event type
 * marked FAILED. Every event carries the caller's requestCode so a subscriber can tell which
 * request it answers. The enum's single constant holds no fields and serves as the request tag.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;

import com.alrebex.cooperate.event.NativeNoteEvent;
import com.alrebex.cooperate.event.NativeNoteEvent2;
import com.alrebex.cooperate.event.SimpleCodeEvent;
import com.alrebex.cooperate.event.VisaApplyDetailEvent;
import com.alrebex.cooperate.event.VisaEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.RequestParams;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.VisaApplyHttpApi;
import com.alrebex.cooperate.model.gson.NativeNoteItem;
import com.alrebex.cooperate.model.gson.SelectedWorkLetter;
import com.alrebex.cooperate.model.gson.VisaApply;
import com.alrebex.cooperate.model.gson.VisaApplyDetail;
import com.alrebex.cooperate.model.gson.common.OkHttpResult;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.network.HttpCallbacks.HttpCallback;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * An enum with one constant gives a single process-wide instance with no constructor arguments,
 * and there are no fields, so calls from different screens share nothing but that instance.
 */
public enum VisaApplyHttp implements VisaApplyHttpApi {
    /**
     * Because each request is tagged with this constant, every request sent from here shares one
     * OkHttpUtils tag.
     */
    INSTANCE;

    /**
     * Posts the caller's parameters to the common list-checkbox URL and answers with a
     * NativeNoteEvent holding the returned work letters plus a count label.
     */
    public void requestSelectWorkLetterList(Context context, JSONObject mJarData, final int requestCode) {
        // The callback captures requestCode, which is final, so the event posted later, on success
        // or failure, names the request that caused it.
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void httpSucc(String str, int totalNumberOf) {
                Logger.info("lq", "requestSelectWorkLetterList httpSucc----" + str);
                // Gson maps the whole response body onto SelectedWorkLetter, and its success flag
                // and data list drive what goes into the event.
                SelectedWorkLetter workLetter = new Gson().fromJson(str, SelectedWorkLetter.class);
                NativeNoteEvent nativeNoteEvent = new NativeNoteEvent();
                nativeNoteEvent.setCode(requestCode);

                // Data is filled in only when the server reports success and the list is non-null.
                // Otherwise the event is still posted, but with empty text, no list and no result
                // set here.
                if (workLetter.isSuccess() && workLetter.getData() != null && workLetter.getData() != null) {
                    // The label shows the count in brackets, so three letters give "(3)", and an
                    // empty list gives "" rather than "(0)".
                    if (workLetter.getData().isEmpty()) {
                        nativeNoteEvent.setText("");
                    } else {
                        nativeNoteEvent.setText("(" + workLetter.getData().size() + ")");
                    }

                    // The list is attached even when it is empty, so subscribers receive an empty
                    // list in that case, not null.
                    nativeNoteEvent.setDataList(workLetter.getData());

                } else {
                    nativeNoteEvent.setText("");
                }

                // Exactly one event is posted per response, on both the success path and the
                // not-success path.
                EventBus.post(nativeNoteEvent);
            }

            // Unlike the success path, a transport failure sets the result to FAILED and sets no
            // text and no list.
            @Override
            public void httpfalse(String var, int totalNumberOf) {
                Logger.info("lq", "requestSelectWorkLetterList httpfalse----" + var);
                NativeNoteEvent nativeNoteEvent = new NativeNoteEvent();
                nativeNoteEvent.setCode(requestCode);
                nativeNoteEvent.setResult(EventResult.FAILED);
                EventBus.post(nativeNoteEvent);
            }
        };
        // JSONObject.put can throw, and so can the request setup, so everything from building the
        // body to execute sits inside this try.
        try {
            JSONObject jarValue = new JSONObject();
            // The body always has two keys: "info" holds the device parameters built from the
            // context, and "param" holds the caller's JSON object unchanged.
            jarValue.put("info", RequestParams.buildDeviceParams(context));
            jarValue.put("param", mJarData);
            String url = ApiUrls.getCommonListCheckboxUrl();
            Logger.info("lq", "request url:" + url);
            Logger.info("lq", "request params:" + jarValue.toString());
            // Connect, write and read timeouts all use the same 180000 value, and the body is sent
            // as a JSON string, with HttpCallbacks wrapping the callback to adapt it to
            // OkHttpUtils.
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(jarValue.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            // If building or sending fails before any response, the callback's failure branch is
            // called by hand with a fixed message and code 1009, so the subscriber still receives
            // a FAILED event for this requestCode.
            httpCallback.httpfalse("\u83b7\u53d6\u6570\u636e\u5931\u8d25!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * Fetches one page of visa-application tasks and posts a VisaEvent holding the items, a count
     * label and a Page built from the response's paging fields.
     */
    @Override
    public void requestVisaApplyList(final Context context, JSONObject mJarData, final int requestCode) {
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void httpSucc(String str, int totalNumberOf) {
                Logger.info("lq", "requestVisaApplyList httpSucc----" + str);
                VisaApply visaApply = new Gson().fromJson(str, VisaApply.class);
                VisaEvent visaEvent = new VisaEvent();
                visaEvent.setCode(requestCode);

                // A missing data block or items list counts as failure. The event is marked FAILED
                // and posted, and the return skips the label and paging steps that would otherwise
                // dereference null.
                if (visaApply.getData() == null || visaApply.getData().getItems() == null) {
                    visaEvent.setResult(EventResult.FAILED);
                    EventBus.post(visaEvent);
                    return;
                }
                List<VisaApply.DataBean.ItemsBean> itemLists = visaApply.getData().getItems();
                // The label depends on whether this page has items, not on the total. An empty
                // page gives "" even when the total is non-zero, and a page with items and a total
                // of 25 gives "(25)".
                if (!itemLists.isEmpty()) {
                    String value = "";
                    value = value + visaApply.getData().getTotal();
                    // Totals of 1000 or more are shown as "999+"
                    if (visaApply.getData().getTotal() >= 1000) {
                        value = "999+";
                    }
                    // With a total of 1500, value starts as "1500", is replaced by "999+", and the
                    // text becomes "(999+)".
                    visaEvent.setText("(" + value + ")");
                } else {
                    visaEvent.setText("");
                }
                // The items list is attached in both label branches, so an empty page still
                // carries a non-null list.
                visaEvent.setDataList(itemLists);
                // A fresh Page is filled from the response's total, page size and current page
                // number, and generatePageTotal is called only after all three setters.
                Page page = new Page();
                page.setTotal(visaApply.getData().getTotal());
                page.setPageSize(visaApply.getData().getPageSize());
                page.setCurrentPageNumber(visaApply.getData().getCurrentPageNumber());
                page.generatePageTotal();
                visaEvent.setPage(page);
                Logger.info("lq", "total total--" + visaEvent.getText());
                Logger.info("lq", "total type--" + visaEvent.getCount());

                // The event is posted only after the page has been attached, so subscribers
                // receive list and paging together.
                EventBus.post(visaEvent);
            }

            // The failure event carries FAILED and the request code, but no text, so subscribers
            // do not receive the error message from this request.
            @Override
            public void httpfalse(String var, int totalNumberOf) {
                Logger.info("lq", "requestVisaApplyList httpfalse----" + var);
                VisaEvent visaEvent = new VisaEvent();
                visaEvent.setResult(EventResult.FAILED);
                visaEvent.setCode(requestCode);
                EventBus.post(visaEvent);
            }
        };
        // Uses the same body, timeouts and exception handling as the other direct OkHttpUtils
        // calls, but posts to the visa task list URL.
        try {
            JSONObject jarValue = new JSONObject();
            jarValue.put("info", RequestParams.buildDeviceParams(context));
            jarValue.put("param", mJarData);
            String url = ApiUrls.getVisakTaskListUrl();
            Logger.info("lq", "requestVisaApplyList url:" + url);
            Logger.info("lq", "requestVisaApplyList params:" + jarValue.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(jarValue.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            httpCallback.httpfalse("\u83b7\u53d6\u6570\u636e\u5931\u8d25!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * Fetches the details of one visa application and posts a VisaApplyDetailEvent holding the
     * data when the server reports success.
     */
    @Override
    public void requestVisaApplyDetail(Context context, JSONObject mJarData, final int requestCode) {
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void httpSucc(String str, int totalNumberOf) {
                Logger.info("lq", "requestVisaApplyDetail httpSucc----" + str);
                VisaApplyDetail visaApplyDetail = new Gson().fromJson(str, VisaApplyDetail.class);
                VisaApplyDetailEvent visaApplyDetailEvent = new VisaApplyDetailEvent();
                visaApplyDetailEvent.setCode(requestCode);

                // When success is false or the data is null, the event is still posted with its
                // code but without data, and no FAILED result is set here.
                if (visaApplyDetail.isSuccess() && visaApplyDetail.getData() != null) {
                    visaApplyDetailEvent.setData(visaApplyDetail.getData());
                }
                EventBus.post(visaApplyDetailEvent);
            }

            // Failure copies the message into the event's text, so subscribers can show it. On the
            // exception path that message is the fixed string passed in by the catch block.
            @Override
            public void httpfalse(String var, int totalNumberOf) {
                Logger.info("lq", "requestVisaApplyDetail httpfalse----" + var);
                VisaApplyDetailEvent visaApplyDetailEvent = new VisaApplyDetailEvent();
                visaApplyDetailEvent.setResult(EventResult.FAILED);
                visaApplyDetailEvent.setCode(requestCode);
                visaApplyDetailEvent.setText(var);
                EventBus.post(visaApplyDetailEvent);
            }
        };
        try {
            JSONObject jarValue = new JSONObject();
            jarValue.put("info", RequestParams.buildDeviceParams(context));
            jarValue.put("param", mJarData);
            String url = ApiUrls.getVisakGetInfoUrl();
            Logger.info("lq", "requestVisaApplyDetail url:" + url);
            Logger.info("lq", "requestVisaApplyDetail params:" + jarValue.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(jarValue.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            httpCallback.httpfalse("\u83b7\u53d6\u6570\u636e\u5931\u8d25!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * Sends the caller's edited application to the save URL and reports the outcome with a
     * SimpleCodeEvent.
     */
    @Override
    public void postEditVisaApply(Context context, JSONObject mJarData, final int requestCode) {
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void httpSucc(String str, int totalNumberOf) {
                Logger.info("lq", "postEditVisaApply httpSucc----" + str);
                OkHttpResult okHttpResult = new Gson().fromJson(str, OkHttpResult.class);
                // On success the event has only the request code set. Nothing from the parsed
                // response is copied onto it.
                SimpleCodeEvent simpleCodeEvent = new SimpleCodeEvent();
                simpleCodeEvent.setCode(requestCode);
                EventBus.post(simpleCodeEvent);
            }

            // Failure marks the event FAILED and puts the message in its text, using a
            // SimpleCodeEvent despite the variable's name.
            @Override
            public void httpfalse(String var, int totalNumberOf) {
                Logger.info("lq", "postEditVisaApply httpfalse----" + var);
                SimpleCodeEvent visaApplyDetailEvent = new SimpleCodeEvent();
                visaApplyDetailEvent.setCode(requestCode);
                visaApplyDetailEvent.setResult(EventResult.FAILED);
                visaApplyDetailEvent.setText(var);
                EventBus.post(visaApplyDetailEvent);
            }
        };
        try {
            JSONObject jarValue = new JSONObject();
            jarValue.put("info", RequestParams.buildDeviceParams(context));
            jarValue.put("param", mJarData);
            String url = ApiUrls.getVisakSaveNewUrl();
            Logger.info("lq", "postEditVisaApply url:" + url);
            Logger.info("lq", "postEditVisaApply params:" + jarValue.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(jarValue.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            httpCallback.httpfalse("\u83b7\u53d6\u6570\u636e\u5931\u8d25!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * Sends an approval to the approve URL. Both outcomes are reported as a VisaApplyDetailEvent,
     * and the response body is only logged.
     */
    @Override
    public void approve(Context context, JSONObject mJarData, final int requestCode) {
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void httpSucc(String str, int totalNumberOf) {
                Logger.info("lq", "approve httpSucc----" + str);
                VisaApplyDetailEvent visaApplyDetailEvent = new VisaApplyDetailEvent();
                visaApplyDetailEvent.setCode(requestCode);
                EventBus.post(visaApplyDetailEvent);
            }

            // Failure sets FAILED, the request code and the message, the same fields that
            // overrule's failure branch sets.
            @Override
            public void httpfalse(String var, int totalNumberOf) {
                Logger.info("lq", "approve httpfalse----" + var);
                VisaApplyDetailEvent visaApplyDetailEvent = new VisaApplyDetailEvent();
                visaApplyDetailEvent.setResult(EventResult.FAILED);
                visaApplyDetailEvent.setCode(requestCode);
                visaApplyDetailEvent.setText(var);
                EventBus.post(visaApplyDetailEvent);
            }
        };
        try {
            JSONObject jarValue = new JSONObject();
            jarValue.put("info", RequestParams.buildDeviceParams(context));
            jarValue.put("param", mJarData);
            String url = ApiUrls.getVisakApproveUrl();
            Logger.info("lq", "approve url:" + url);
            Logger.info("lq", "approve params:" + jarValue.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(jarValue.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            httpCallback.httpfalse("\u83b7\u53d6\u6570\u636e\u5931\u8d25!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * Sends a rejection to the overrule URL, using the same event type and the same failure fields
     * as approve, so subscribers must tell the two apart by requestCode.
     */
    @Override
    public void overrule(Context context, JSONObject mJarData, final int requestCode) {
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void httpSucc(String str, int totalNumberOf) {
                Logger.info("lq", "overrule httpSucc----" + str);
                VisaApplyDetailEvent visaApplyDetailEvent = new VisaApplyDetailEvent();
                visaApplyDetailEvent.setCode(requestCode);
                EventBus.post(visaApplyDetailEvent);
            }

            @Override
            public void httpfalse(String var, int totalNumberOf) {
                Logger.info("lq", "overrule httpfalse----" + var);
                VisaApplyDetailEvent visaApplyDetailEvent = new VisaApplyDetailEvent();
                visaApplyDetailEvent.setResult(EventResult.FAILED);
                visaApplyDetailEvent.setText(var);
                visaApplyDetailEvent.setCode(requestCode);
                EventBus.post(visaApplyDetailEvent);
            }
        };
        try {
            JSONObject jarValue = new JSONObject();
            jarValue.put("info", RequestParams.buildDeviceParams(context));
            jarValue.put("param", mJarData);
            String url = ApiUrls.getVisakOverruleUrl();
            Logger.info("lq", "overrule url:" + url);
            Logger.info("lq", "overrule params:" + jarValue.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(jarValue.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            httpCallback.httpfalse("\u83b7\u53d6\u6570\u636e\u5931\u8d25!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * Deletes an application through ApiUrls.postJsonWithListener instead of building the request
     * here, and reports both outcomes as a VisaEvent.
     */
    @Override
    public void deleteVisaApply(Context context, JSONObject mJarData, final int requestCode) {
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void httpSucc(String str, int totalNumberOf) {
                Logger.info("lq", "deleteVisaApply httpSucc----" + str);
                VisaEvent visaEvent = new VisaEvent();
                visaEvent.setCode(requestCode);
                EventBus.post(visaEvent);
            }

            // Failure sets FAILED and copies the message into the text. Success sets only the
            // code.
            @Override
            public void httpfalse(String var, int totalNumberOf) {
                Logger.info("lq", "deleteVisaApply httpfalse----" + var);
                VisaEvent visaEvent = new VisaEvent();
                visaEvent.setCode(requestCode);
                visaEvent.setResult(EventResult.FAILED);
                visaEvent.setText(var);
                EventBus.post(visaEvent);
            }
        };
        // The helper receives the context, this instance, the delete URL, the caller's parameters
        // and the callback. This method has no try/catch of its own, so the synthetic failure path
        // used by the direct calls does not apply here.
        ApiUrls.postJsonWithListener(context, this, ApiUrls.getVisakDeleteUrl(), mJarData, httpCallback);
    }

    /**
     * Stops an application through the termination URL, with the same VisaEvent success and
     * failure handling as delete.
     */
    @Override
    public void stopVisaApply(Context context, JSONObject mJarData, final int requestCode) {
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void httpSucc(String str, int totalNumberOf) {
                Logger.info("lq", "stopVisaApply httpSucc----" + str);
                VisaEvent visaEvent = new VisaEvent();
                visaEvent.setCode(requestCode);
                EventBus.post(visaEvent);
            }

            @Override
            public void httpfalse(String var, int totalNumberOf) {
                Logger.info("lq", "stopVisaApply httpfalse----" + var);
                VisaEvent visaEvent = new VisaEvent();
                visaEvent.setCode(requestCode);
                visaEvent.setResult(EventResult.FAILED);
                visaEvent.setText(var);
                EventBus.post(visaEvent);
            }
        };
        ApiUrls.postJsonWithListener(context, this, ApiUrls.getVisakTerminationUrl(), mJarData, httpCallback);
    }

    /**
     * Withdraws an application through the withdraw URL, using the same VisaEvent handling as
     * delete and stop.
     */
    @Override
    public void revokeVisaApply(Context context, JSONObject mJarData, final int requestCode) {
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void httpSucc(String str, int totalNumberOf) {
                Logger.info("lq", "revokeVisaApply httpSucc----" + str);
                VisaEvent visaEvent = new VisaEvent();
                visaEvent.setCode(requestCode);
                EventBus.post(visaEvent);
            }

            @Override
            public void httpfalse(String var, int totalNumberOf) {
                Logger.info("lq", "revokeVisaApply httpfalse----" + var);
                VisaEvent visaEvent = new VisaEvent();
                visaEvent.setCode(requestCode);
                visaEvent.setResult(EventResult.FAILED);
                visaEvent.setText(var);
                EventBus.post(visaEvent);
            }
        };
        String url = ApiUrls.getVisakWithdrawUrl();
        // postJsonWithListener returns a JSONObject, which is logged after the call along with the
        // URL.
        JSONObject o = ApiUrls.postJsonWithListener(context, this, url, mJarData, httpCallback);
        Logger.info("lq", "revokeVisaApply url----" + url);
        Logger.info("lq", "revokeVisaApply obj----" + o);
    }

    /**
     * Hands an application on to others through the turn-others URL, with the same VisaEvent
     * handling as delete.
     */
    @Override
    public void turnTodoVisaApply(Context context, JSONObject mJarData, final int requestCode) {
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void httpSucc(String str, int totalNumberOf) {
                Logger.info("lq", "turnTodoVisaApply httpSucc----" + str);
                VisaEvent visaEvent = new VisaEvent();
                visaEvent.setCode(requestCode);
                EventBus.post(visaEvent);
            }

            @Override
            public void httpfalse(String var, int totalNumberOf) {
                Logger.info("lq", "turnTodoVisaApply httpfalse----" + var);
                VisaEvent visaEvent = new VisaEvent();
                visaEvent.setCode(requestCode);
                visaEvent.setResult(EventResult.FAILED);
                visaEvent.setText(var);
                EventBus.post(visaEvent);
            }
        };
        ApiUrls.postJsonWithListener(context, this, ApiUrls.getVisakTurnOthersUrl(), mJarData, httpCallback);
    }

    /**
     * Fetches evidence items for a work letter from the common evidences URL. Besides the request
     * code, it echoes the caller's state value in a NativeNoteEvent2.
     */
    public void requestTargetWorkLetterNativeNoteItems(Context context, JSONObject mJarData, final int state, final int requestCode) {
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void httpSucc(String str, int totalNumberOf) {
                Logger.info("lq", "requestTargetWorkLetterNativeNoteItems httpSucc----" + str);
                NativeNoteItem nativeNoteItem = new Gson().fromJson(str, NativeNoteItem.class);
                NativeNoteEvent2 nativeNoteEvent = new NativeNoteEvent2();
                nativeNoteEvent.setCode(requestCode);
                // The state is set on both the success and the failure events, so a subscriber
                // gets back the state the request was made with.
                nativeNoteEvent.setState(state);

                // A reply that is not successful, or that has null data, is reported as
                // DATA_ISEMPTY, which keeps it separate from FAILED, used only when no usable
                // response arrived.
                if (nativeNoteItem.isSuccess() && nativeNoteItem.getData() != null && nativeNoteItem.getData() != null) {
                    nativeNoteEvent.setDataList(nativeNoteItem.getData());
                } else {
                    nativeNoteEvent.setResult(EventResult.DATA_ISEMPTY);
                }
                EventBus.post(nativeNoteEvent);
            }

            // Failure sets the code, the state and FAILED, but no message text.
            @Override
            public void httpfalse(String var, int totalNumberOf) {
                Logger.info("lq", "requestTargetWorkLetterNativeNoteItems httpfalse----" + var);
                NativeNoteEvent2 nativeNoteEvent = new NativeNoteEvent2();
                nativeNoteEvent.setCode(requestCode);
                nativeNoteEvent.setState(state);
                nativeNoteEvent.setResult(EventResult.FAILED);
                EventBus.post(nativeNoteEvent);
            }
        };
        // Uses the same two-key body, timeouts and exception handling as the other direct
        // OkHttpUtils calls.
        try {
            JSONObject jarValue = new JSONObject();
            jarValue.put("info", RequestParams.buildDeviceParams(context));
            jarValue.put("param", mJarData);
            String url = ApiUrls.getCommonEvidencesUrl();
            Logger.info("lq", "request url:" + url);
            Logger.info("lq", "request params:" + jarValue.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(jarValue.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown exception goes through the same failure branch, so the subscriber receives
            // a FAILED event with the original state and request code.
            httpCallback.httpfalse("\u83b7\u53d6\u6570\u636e\u5931\u8d25!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }
}
