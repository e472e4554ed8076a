/*
 * Sends the job-site and signature requests as JSON POSTs through OkHttpUtils and reports results
 * as ActionEvent posts on the app's EventBus, not as return values. Most methods take a URL from
 * ApiUrls and build a body shaped as {"info": user params, "param": {...}}. They wrap an anonymous
 * HttpCallback in an HttpResultListener. Success posts a positive event code with the raw response
 * text, and failure posts the matching negative code with the error text, so subscribers switch on
 * the event count. getValidCode reports to the caller's callback instead, and getResidentList only
 * logs.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;
import android.util.Log;

import com.alrebex.cooperate.event.ActionEvent;
import com.alrebex.cooperate.http.RequestParams;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.JobSiteApi;
import com.alrebex.cooperate.network.ElectronicResultListener;
import com.alrebex.cooperate.network.HttpResultListener;
import com.alrebex.cooperate.util.EventBus;
import com.lzy.okhttputils.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：实现网络请求
 */

public enum AllMaterialHttp implements JobSiteApi {
    /**
     * The enum's single constant makes the class a singleton. It is also passed to tag() on every
     * request, so every request sent from here shares one tag.
     */
    INSTANCE;


    @Override
    public void getSignToken(Context context) {
        // Success posts EVENT_CODE_102 and failure EVENT_CODE_MINUS_102, each with the response or
        // error text.
        HttpResultListener.HttpCallback callback = new HttpResultListener.HttpCallback() {
            @Override
            public void httpSucc(String resp, int page) {
                ActionEvent event = new ActionEvent();
                event.setCount(ActionEvent.EVENT_CODE_102);
                event.setText(resp);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String e, int page) {
                ActionEvent event = new ActionEvent();
                event.setCount(ActionEvent.EVENT_CODE_MINUS_102);
                event.setText(e);
                EventBus.post(event);
            }
        };
        try {
            String url = ApiUrls.buildAltServiceUrl("/gdshd/syncUserGetToken.do");
            JSONObject jsonObject = new JSONObject();
            JSONObject infoParam = RequestParams.buildUserParams(context);
            // The body holds only the "info" user block, with no "param" object. For example the
            // posted JSON is {"info":{...}}.
            jsonObject.put("info", infoParam);

            // 180000L milliseconds is three minutes, applied to connect, write and read
            // separately. A stalled call can therefore wait up to three minutes in each phase.
            OkHttpUtils.post(url)
                    .connTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .readTimeOut(180000L)
                    .tag(this)
                    .postJson(jsonObject.toString())
                    .execute(new HttpResultListener(callback));

        } catch (JSONException e) {
            // If building the JSON throws, the exception is only printed. No request is sent and
            // no event is posted, so subscribers hear nothing back.
            e.printStackTrace();
        }
    }

    /**
     * 携带token请求头请求指定地址
     * @param contains
     * @param traceId
     */
    @Override
    public void getELectronic(final String contains, final String traceId,final int  count) {
        // Fetches the given address with the token as a header and no JSON body.
        HttpResultListener.HttpCallback callback = new HttpResultListener.HttpCallback() {
            @Override
            public void httpSucc(String resp, int page) {
                ActionEvent event = new ActionEvent();
                event.setText(resp);
                // The success event code is whatever count the caller passed. Several callers can
                // therefore share this method and still tell their responses apart.
                event.setCount(count);
                EventBus.post(event);

            }

            @Override
            public void httpfalse(String e, int page) {
                ActionEvent event = new ActionEvent();
                event.setText(e);
                // Failure always uses EVENT_CODE_MINUS_100, whatever count was passed. A failure
                // cannot be traced back to the caller's count.
                event.setCount(ActionEvent.EVENT_CODE_MINUS_100);
                EventBus.post(event);
            }
        };
        // contains is used as the complete URL and is not passed through ApiUrls. traceId is sent
        // in a header named "token".
        OkHttpUtils.post(contains)
                .connTimeOut(180000L)
                .writeTimeOut(180000L)
                .readTimeOut(180000L)
                .tag(this)
                .headers("token", traceId)
                .execute(new ElectronicResultListener(callback));
    }

    @Override
    public void getValidCode(Context context, String traceId, com.alrebex.cooperate.network.HttpCallbacks.HttpCallback callback) {
        try {
            String url = ApiUrls.buildAltServiceUrl("/gdshd/confirmSignatureSendSms.do");
            JSONObject jsonObject = new JSONObject();
            JSONObject param = new JSONObject();
            // Built with buildUserParams, like getSignToken and validMsg. The other requests use
            // buildDeviceUserParams.
            JSONObject infoParam = RequestParams.buildUserParams(context);
            param.put("traceId", traceId);
            jsonObject.put("info", infoParam);
            jsonObject.put("param", param);

            OkHttpUtils.post(url)
                    .connTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .readTimeOut(180000L)
                    .tag(this)
                    .postJson(jsonObject.toString())
                    .execute(new HttpResultListener(callback));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void validMsg(Context context, String validCode, String deliveryOrder, String traceId, final int type) {
        HttpResultListener.HttpCallback callback = new HttpResultListener.HttpCallback() {
            @Override
            public void httpSucc(String resp, int page) {
                ActionEvent event = new ActionEvent();
                event.setCount(ActionEvent.EVENT_CODE_204);
                event.setText(resp);
                // Only the success event carries the caller's type. The failure event below has no
                // type set, so a subscriber cannot read type on failure.
                event.setType(type);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String e, int page) {
                ActionEvent event = new ActionEvent();
                event.setCount(ActionEvent.EVENT_CODE_MINUS_204);
                event.setText(e);
                EventBus.post(event);
            }
        };
        try {
            String url = ApiUrls.buildAltServiceUrl("/gdshd/confirmSignature.do");
            JSONObject jsonObject = new JSONObject();
            JSONObject param = new JSONObject();
            JSONObject infoParam = RequestParams.buildUserParams(context);

            // The delivery order, the code the user entered and the traceId all go together under
            // "param".
            param.put("deliveryOrder", deliveryOrder);
            param.put("code", validCode);
            param.put("traceId", traceId);
            jsonObject.put("info", infoParam);
            jsonObject.put("param", param);

            OkHttpUtils.post(url)
                    .connTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .readTimeOut(180000L)
                    .tag(this)
                    .postJson(jsonObject.toString())
                    .execute(new HttpResultListener(callback));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取二次议题
     *
     * @param context
     * @param deliveryOrder
     * @param page
     * @param pageSize
     */
    @Override
    public void getSecondMsg(final Context context, final String deliveryOrder, final int page, final int pageSize, final String userId) {
        // This callback's page parameter comes from the listener and shadows the method's page
        // argument. Inside httpSucc and httpfalse, page is not the requested page number.
        HttpResultListener.HttpCallback callback = new HttpResultListener.HttpCallback() {
            @Override
            public void httpSucc(String resp, int page) {
                ActionEvent event = new ActionEvent();
                event.setText(resp);
                event.setCount(ActionEvent.EVENT_CODE_200);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String e, int page) {
                ActionEvent event = new ActionEvent();
                event.setText(e);
                event.setCount(ActionEvent.EVENT_CODE_MINUS_200);
                EventBus.post(event);
            }
        };
        try {
            // Same body shape as getSecondList, but the URL comes from
            // getSecondSignBacklogCountUrl, and results arrive as EVENT_CODE_200 and MINUS_200.
            String url = ApiUrls.getSecondSignBacklogCountUrl();
            JSONObject json = new JSONObject();
            JSONObject param = new JSONObject();
            JSONObject infoParam = RequestParams.buildDeviceUserParams(context);

            param.put("deliveryOrder", deliveryOrder);
            // The page arguments are sent as pageNum and pageSize under "param".
            param.put("pageNum", page);
            param.put("pageSize", pageSize);
            param.put("userId", userId);
            json.put("info", infoParam);
            json.put("param", param);

            OkHttpUtils.post(url)
                    .connTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .readTimeOut(180000L)
                    .tag(this)
                    .postJson(json.toString())
                    .execute(new HttpResultListener(callback));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取二次议题
     *
     * @param context
     * @param deliveryOrder
     * @param pageNum
     * @param pageSize
     * @param userId
     */
    @Override
    public void getSecondList(final Context context, final String deliveryOrder, final int pageNum, final int pageSize, final String userId) {
        HttpResultListener.HttpCallback callback = new HttpResultListener.HttpCallback() {
            @Override
            public void httpSucc(String resp, int page) {
                ActionEvent event = new ActionEvent();
                event.setCount(ActionEvent.EVENT_CODE_201);
                event.setText(resp);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String e, int page) {
                ActionEvent event = new ActionEvent();
                event.setCount(ActionEvent.EVENT_CODE_MINUS_201);
                event.setText(e);
                EventBus.post(event);
            }
        };
        try {
            // Same parameters as getSecondMsg, but posted to the sign-service secondSignBacklog
            // path, with results as EVENT_CODE_201 and MINUS_201.
            String url = ApiUrls.buildSignServiceUrl("/api/jobSite/secondSignBacklog");
            JSONObject json = new JSONObject();
            JSONObject param = new JSONObject();
            JSONObject infoParam = RequestParams.buildDeviceUserParams(context);

            param.put("deliveryOrder", deliveryOrder);
            param.put("pageNum", pageNum);
            param.put("pageSize", pageSize);
            param.put("userId", userId);
            json.put("info", infoParam);
            json.put("param", param);
            OkHttpUtils.post(url)
                    .connTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .readTimeOut(180000L)
                    .tag(this)
                    .postJson(json.toString())
                    .execute(new HttpResultListener(callback));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将电子签章展示拼接
     * @param domain
     * @param deliveryOrder
     * @return
     */
    @Override
    public String getDdfUrl(String domain, String deliveryOrder) {
        // Appends deliveryOrder directly to the built URL with no separator. For example, domain
        // "/view/" and order "D1" give buildSignServiceUrl("/view/") + "D1", so any slash must
        // already end domain.
        return ApiUrls.buildSignServiceUrl(domain) + deliveryOrder;
    }


    /**
     * 舍弃议题
     *
     * @param context
     * @param deliveryOrder
     * @param userId
     */
    @Override
    public void discardDelivery(final Context context, final String deliveryOrder, final int page, final int pageSize, final String userId, final int type) {
        HttpResultListener.HttpCallback callback = new HttpResultListener.HttpCallback() {
            @Override
            public void httpSucc(String resp, int page) {
                ActionEvent event = new ActionEvent();
                event.setCount(ActionEvent.EVENT_CODE_203);
                event.setText(resp);
                // The caller's type is copied onto the success event only, as in validMsg.
                event.setType(type);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String e, int page) {
                ActionEvent event = new ActionEvent();
                event.setCount(ActionEvent.EVENT_CODE_MINUS_203);
                event.setText(e);
                EventBus.post(event);
            }
        };
        try {
            // Posted through buildTertiaryUrl, while most other job-site paths here use
            // buildSignServiceUrl.
            String url = ApiUrls.buildTertiaryUrl("/api/jobSite/discardDeliveryOrder");
            JSONObject json = new JSONObject();
            JSONObject param = new JSONObject();
            JSONObject infoParam = RequestParams.buildDeviceUserParams(context);

            param.put("deliveryOrder", deliveryOrder);
            param.put("pageNum", page);
            param.put("pageSize", pageSize);
            param.put("userId", userId);
            json.put("info", infoParam);
            json.put("param", param);

            OkHttpUtils.post(url)
                    .connTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .readTimeOut(180000L)
                    .tag(this)
                    .postJson(json.toString())
                    .execute(new HttpResultListener(callback));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求待办数量并输出日志
     *
     * @param context
     */
    @Override
    public void getResidentList(Context context) {
        HttpResultListener.HttpCallback callback = new HttpResultListener.HttpCallback() {
            @Override
            public void httpSucc(String resp, int page) {
                // Both outcomes are only logged under the tag "info". Nothing is posted to the
                // EventBus.
                Log.e("info", resp);
            }

            @Override
            public void httpfalse(String e, int page) {
                Log.e("info", e);
            }
        };
        try {
            // The device user params are the whole body here, not wrapped in "info" and "param" as
            // in the other requests.
            JSONObject json = RequestParams.buildDeviceUserParams(context);
            OkHttpUtils.post(ApiUrls.buildSecondaryUrl("/secondSign/backlog/count"))
                    .connTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .readTimeOut(180000L)
                    .tag(this)
                    .postJson(json.toString())
                    .execute(new HttpResultListener(callback));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取质检报告
     *
     * @param context
     * @param json
     */
    @Override
    public void getQualityReport(Context context, String json) {
        HttpResultListener.HttpCallback callback = new HttpResultListener.HttpCallback() {
            @Override
            public void httpSucc(String resp, int page) {
                ActionEvent event = new ActionEvent();
                event.setCount(ActionEvent.EVENT_CODE_205);
                event.setText(resp);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String e, int page) {
                ActionEvent event = new ActionEvent();
                event.setCount(ActionEvent.EVENT_CODE_MINUS_205);
                event.setText(e);
                EventBus.post(event);
            }
        };
        try {
            String url = ApiUrls.buildSignServiceUrl("/api/jobSite/qualityReport");
            JSONObject infoParam = RequestParams.buildDeviceUserParams(context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("info", infoParam);
            // json is put as a String value. org.json therefore serialises it as a quoted, escaped
            // string, not a nested object. For example, {"a":1} is sent as "param":"{\"a\":1}".
            jsonObject.put("param", json);

            OkHttpUtils.post(url)
                    .connTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .readTimeOut(180000L)
                    .tag(this)
                    .postJson(jsonObject.toString())
                    .execute(new HttpResultListener(callback));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 已签收的列表
     */
    @Override
    public void getQuliaList(final Context context, final String deliveryOrder, final int pageNum, final int
            pageSize, final String signBeginDate, final String signEndDate, final String userId) {
        HttpResultListener.HttpCallback callback = new HttpResultListener.HttpCallback() {
            @Override
            public void httpSucc(String resp, int page) {
                ActionEvent event = new ActionEvent();
                // Signed-list results arrive as EVENT_CODE_206 and MINUS_206.
                event.setCount(ActionEvent.EVENT_CODE_206);
                event.setText(resp);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String e, int page) {
                ActionEvent event = new ActionEvent();
                event.setCount(ActionEvent.EVENT_CODE_MINUS_206);
                event.setText(e);
                EventBus.post(event);
            }
        };
        try {
            String url = ApiUrls.buildSignServiceUrl("/api/jobSite/singedList");
            JSONObject json = new JSONObject();
            JSONObject param = new JSONObject();
            JSONObject infoParam = RequestParams.buildDeviceUserParams(context);

            param.put("deliveryOrder", deliveryOrder);
            param.put("pageNum", pageNum);
            param.put("pageSize", pageSize);
            // org.json's put removes the key when the value is null. A null signBeginDate or
            // signEndDate simply leaves that filter out of "param".
            param.put("signBeginDate", signBeginDate);
            param.put("signEndDate", signEndDate);
            param.put("userId", userId);

            json.put("info", infoParam);
            json.put("param", param);
            OkHttpUtils.post(url)
                    .connTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .readTimeOut(180000L)
                    .tag(this)
                    .postJson(json.toString())
                    .execute(new HttpResultListener(callback));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 签收
     *
     * @param context
     * @param deliveryOrder
     * @param userId
     * @param userName
     */
    @Override
    public void signDelivery(final Context context, final String deliveryOrder, final String signTime, final int type, final String userId, String userName) {
        HttpResultListener.HttpCallback callback = new HttpResultListener.HttpCallback() {
            @Override
            public void httpSucc(String resp, int page) {
                ActionEvent event = new ActionEvent();
                // Posts the same EVENT_CODE_204 and MINUS_204 as validMsg. Unlike validMsg, it
                // sets no type on the event.
                event.setCount(ActionEvent.EVENT_CODE_204);
                event.setText(resp);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String e, int page) {
                ActionEvent event = new ActionEvent();
                event.setCount(ActionEvent.EVENT_CODE_MINUS_204);
                event.setText(e);
                EventBus.post(event);
            }
        };
        try {
            // Posted through buildQuaternaryUrl, the only request in this class that uses it.
            String url = ApiUrls.buildQuaternaryUrl("/api/jobSite/signingNewNote");
            JSONObject json = new JSONObject();
            JSONObject param = new JSONObject();
            JSONObject infoParam = RequestParams.buildDeviceUserParams(context);

            param.put("deliveryOrder", deliveryOrder);
            param.put("signTime", signTime);
            // Here type is sent to the server inside "param" and is not copied onto the event.
            param.put("type", type);
            param.put("userId", userId);
            // userName is passed straight through. A null value drops the key under org.json's put
            // rule.
            param.put("userName", userName);

            json.put("info", infoParam);
            json.put("param", param);

            OkHttpUtils.post(url)
                    .connTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .readTimeOut(180000L)
                    .tag(this)
                    .postJson(json.toString())
                    .execute(new HttpResultListener(callback));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
