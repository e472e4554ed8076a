/*
 * An enum singleton that sends the app's home-screen and list requests to the server and reports
 * each outcome only by posting a typed event on EventBus, never through a return value. Most
 * methods wrap the caller's data in a JSON object whose "info" holds device parameters and whose
 * "param" holds the payload, then post it through OkHttpUtils, ApiUrls.postJsonWithListener or
 * HttpRequests.getWithCallback. An anonymous HttpCallback turns the reply into an event stamped
 * with the caller's eventCount, so subscribers can tell which request an event answers. Transport
 * and build failures produce FAILED events, and requestProject keeps a per-user copy of its reply
 * in ObjectStore.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.ApproveEvent;
import com.alrebex.cooperate.event.ApprovePersonEvent;
import com.alrebex.cooperate.event.BannerEvent;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.event.ContractEvent;
import com.alrebex.cooperate.event.CountSyncEvent;
import com.alrebex.cooperate.event.CountUpdateEvent;
import com.alrebex.cooperate.event.ProjectEvent;
import com.alrebex.cooperate.event.TaskEvent;
import com.alrebex.cooperate.event.TipEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.HttpRequests;
import com.alrebex.cooperate.http.RequestParams;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.HomeHttpApi;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.gson.ApprovePerson;
import com.alrebex.cooperate.model.gson.Banner;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.Count;
import com.alrebex.cooperate.model.gson.GProject;
import com.alrebex.cooperate.model.gson.UserTask;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.model.gson.common.Tip;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.AppInfo;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ObjectStore;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implemented as a single-constant enum so that every caller shares one stateless instance; the
 * callbacks capture only method arguments, so concurrent requests do not share data here.
 */
public enum CommonHttp implements HomeHttpApi {
    /**
     * The sole instance; it is also passed as the OkHttpUtils tag of each request sent from this
     * enum, which groups those requests under one tag object.
     */
    INSTANCE;

    @Override
    public void requestUserTask(final Context context, JSONObject body, final int eventCount) {
        HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String postResult,int method) {
                com.alrebex.cooperate.model.gson.UserTask userTask = new Gson().fromJson(postResult, UserTask.class);
                TaskEvent taskEvent = new TaskEvent();
                // On a success flag only the data list is filled and the result is left as the
                // event already holds it; otherwise FAILED is set and no list is attached.
                if (userTask.isSuccess()){
                    taskEvent.setDataList( userTask.getData());
                }else {
                    taskEvent.setResult(EventResult.FAILED);
                }
                // The count is set after the branch so both the success and the failure paths
                // carry the caller's eventCount.
                taskEvent.setCount(eventCount);
                EventBus.post(taskEvent);
            }

            @Override
            public void httpfalse(String cause,int method) {
                TaskEvent taskEvent = new TaskEvent();
                taskEvent.setCount(eventCount);
                taskEvent.setResult(EventResult.FAILED);
                // Unlike most failure paths in this enum, the transport's cause text is copied
                // into the event so a subscriber can show it.
                taskEvent.setText(cause);
                EventBus.post(taskEvent);
            }
        };
        String url= ApiUrls.getBacklogListUrl();
        // The body is reassigned to what postJsonWithListener returns, so the debug line below
        // logs the object that helper hands back rather than the caller's original.
        body=ApiUrls.postJsonWithListener(context, this, url, body, callback);
        Logger.debug("lq", "requestUserTask url==" + url);
        Logger.debug("lq", "requestUserTask param==" + body);
    }

    @Override
    public void requestCount(final Context context, List<String> qmansionNo, final int eventCount) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String response,int method) {
                Logger.info("lq", "requestCount httpSucc----" + response);
                Count Count = new Gson().fromJson(response, Count.class);
                CountUpdateEvent CountUpdateEvent=new CountUpdateEvent();
                CountUpdateEvent.setCount(eventCount);
                // Both the success flag and a non-null data list are required; a successful reply
                // with null data is still reported as FAILED.
                if (Count.isSuccess()&&(Count.getData()!=null)){
                    CountUpdateEvent.setDataList(Count.getData());
                }else {
                    CountUpdateEvent.setResult(EventResult.FAILED);
                }
                EventBus.post(CountUpdateEvent);
            }

            @Override
            public void httpfalse(String cause,int method) {
                Logger.info("lq", "requestCount httpfalse----" + cause);
                CountUpdateEvent CountUpdateEvent=new CountUpdateEvent();
                CountUpdateEvent.setCount(eventCount);
                CountUpdateEvent.setResult(EventResult.FAILED);
                EventBus.post(CountUpdateEvent);
            }
        };
        try {
            JSONObject param=new JSONObject();
            JSONObject body=new JSONObject();
            // The list is copied into a JSONArray, so a caller passing ["A1","B2"] produces
            // {"info":{...},"param":{"zmansionNo":["A1","B2"]}}.
            JSONArray jsonArray=new JSONArray(qmansionNo);
            param.put("zmansionNo",jsonArray);
            body.put("info",RequestParams.buildDeviceParams(context));
            body.put("param",param);
            String url=ApiUrls.getCountDataUrl();
            Logger.info("lq", "requestCount url:" + url+body.toString());
            // Connect, write and read timeouts are each 180000 ms, three minutes, so a slow server
            // delays the event by up to that long per phase.
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(body.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            // A request that can't be built is routed into httpfalse with 1009, which posts a
            // FAILED CountUpdateEvent.
            httpCallback.httpfalse("获取数据失败!",1009);
            Logger.info("lq","Exception----"+e);
        }
    }
    @Override
    public void requstQuality(final Context context, List<String> transferIds, final int eventCount) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String response,int method) {
                // The log tags reuse the requestCount label, so these entries read like those of
                // requestCount in the log.
                Logger.info("lq", "requestCount httpSucc----" + response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    CountSyncEvent countSyncEvent=new CountSyncEvent();
                    countSyncEvent.setCount(eventCount);
                    // Only the presence of "data" is checked, not a success flag: {"data":7} sets
                    // index 7, while a reply without "data" is reported as FAILED.
                    if(jsonObject.has("data")){
                        countSyncEvent.setIndex(jsonObject.getInt("data"));
                    }else {
                        countSyncEvent.setResult(EventResult.FAILED);
                    }
                    EventBus.post(countSyncEvent);
                } catch (JSONException e) {
                    // A reply that isn't JSON, or whose data can't be read as an int, ends here
                    // and a FAILED CountSyncEvent is posted.
                    e.printStackTrace();
                    CountSyncEvent failedEvent=new CountSyncEvent();
                    failedEvent.setCount(eventCount);
                    failedEvent.setResult(EventResult.FAILED);
                    EventBus.post(failedEvent);
                };
            }
            @Override
            public void httpfalse(String cause,int method) {
                Logger.info("lq", "requestCount httpfalse----" + cause);
                CountSyncEvent countSyncEvent=new CountSyncEvent();
                countSyncEvent.setCount(eventCount);
                countSyncEvent.setResult(EventResult.FAILED);
                EventBus.post(countSyncEvent);
            }
        };
        try {
            JSONObject param=new JSONObject();
            JSONObject body=new JSONObject();
            JSONArray jsonArray=new JSONArray(transferIds);
            // The ids go under the same "zmansionNo" key that requestCount uses, so the two
            // requests differ only in their endpoint and in how the reply is read.
            param.put("zmansionNo",jsonArray);
            body.put("info",RequestParams.buildDeviceParams(context));
            body.put("param",param);
            String url=ApiUrls.getCountQualityUrl();
            Logger.info("lq", "requestCount url:" + url+body.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(body.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending is routed into httpfalse with 1009, so the
            // subscriber still receives a FAILED event.
            httpCallback.httpfalse("获取数据失败!",1009);
            Logger.info("lq","Exception----"+e);
        }
    }

    @Override
    public void requestTodoTips(final Context context, JSONObject body, final int eventCount) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String response,int method) {
                Logger.info("lq", "requestTodoTips httpSucc----" + response);
                Tip Tip = new Gson().fromJson(response, Tip.class);
                TipEvent TipEvent=new TipEvent();
                TipEvent.setCount(eventCount);
                // A TipEvent receives data only when the reply both reports success and carries
                // non-null data; anything else yields FAILED.
                if (Tip.isSuccess()&&(Tip.getData()!=null)){
                    TipEvent.setData(Tip.getData());
                }else {
                    TipEvent.setResult(EventResult.FAILED);
                }
                EventBus.post(TipEvent);
            }

            @Override
            public void httpfalse(String cause,int method) {
                Logger.info("lq", "requestTodoTips httpfalse----" + cause);
                TipEvent TipEvent=new TipEvent();
                TipEvent.setCount(eventCount);
                TipEvent.setResult(EventResult.FAILED);
                EventBus.post(TipEvent);            }
        };
        try {
            JSONObject body1=new JSONObject();
            body1.put("info",RequestParams.buildDeviceParams(context));
            // The caller's object is nested unchanged under "param", so its keys must already
            // match what the endpoint expects.
            body1.put("param",body);
            String url=ApiUrls.getCommonCountUrl();
            Logger.info("lq", "requestTodoTips url:" + url);
            Logger.info("lq", "requestTime url:" + url);
            Logger.info("lq", "requestTodoTips params:" + body1.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(body1.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            httpCallback.httpfalse("获取数据失败!",1009);
            Logger.info("lq","Exception----"+e);
        }
    }
    @Override
    public void requestPeopleList(final Context context, JSONObject body, final int eventCount) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String response,int method) {
                Logger.info("lq", "requestPeopleList httpSucc----" + response);
                ApprovePerson ApprovePerson = new Gson().fromJson(response, ApprovePerson.class);
                ApprovePersonEvent ApprovePersonEvent=new ApprovePersonEvent();
                ApprovePersonEvent.setCount(eventCount);
                // Same rule as the other list requests: success flag and non-null data, otherwise
                // FAILED with no list attached.
                if (ApprovePerson.isSuccess()&&(ApprovePerson.getData()!=null)){
                    ApprovePersonEvent.setDataList(ApprovePerson.getData());
                }else {
                    ApprovePersonEvent.setResult(EventResult.FAILED);
                }
                EventBus.post(ApprovePersonEvent);
            }

            @Override
            public void httpfalse(String cause,int method) {
                Logger.info("lq", "requestPeopleList httpfalse----" + cause);
                ApprovePersonEvent ApprovePersonEvent=new ApprovePersonEvent();
                ApprovePersonEvent.setCount(eventCount);
                ApprovePersonEvent.setResult(EventResult.FAILED);
                EventBus.post(ApprovePersonEvent);
            }
        };
        try {
            JSONObject body1=new JSONObject();
            body1.put("info",RequestParams.buildDeviceParams(context));
            body1.put("param",body);
            // The endpoint path is appended to the value returned by AppInfo.getBuildChannel(),
            // which acts as the host prefix here instead of an ApiUrls getter.
            String url=AppInfo.getBuildChannel()+"/m3/common/roleUserList.do";
            Logger.info("lq", "requestPeopleList url:" + url);
            Logger.info("lq", "requestPeopleList params:" + body1.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(body1.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            httpCallback.httpfalse("获取数据失败!",1009);
            Logger.info("lq","Exception----"+e);
        }
    }

    /**
     * Same request and reply handling as requestPeopleList against the ApiUrls turn-users
     * endpoint; both post ApprovePersonEvent, so a subscriber listening to both must tell them
     * apart by eventCount.
     */
    public void requestNewWorkLetterPeopleList(final Context context, JSONObject body, final int eventCount){
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String response,int method) {
                Logger.info("lq", "requestNewWorkLetterPeopleList httpSucc----" + response);
                ApprovePerson ApprovePerson = new Gson().fromJson(response, ApprovePerson.class);
                ApprovePersonEvent ApprovePersonEvent=new ApprovePersonEvent();
                ApprovePersonEvent.setCount(eventCount);
                if (ApprovePerson.isSuccess()&&(ApprovePerson.getData()!=null)){
                    ApprovePersonEvent.setDataList(ApprovePerson.getData());
                }else {
                    ApprovePersonEvent.setResult(EventResult.FAILED);
                }
                EventBus.post(ApprovePersonEvent);
            }

            @Override
            public void httpfalse(String cause,int method) {
                Logger.info("lq", "requestNewWorkLetterPeopleList httpfalse----" + cause);
                ApprovePersonEvent ApprovePersonEvent=new ApprovePersonEvent();
                ApprovePersonEvent.setCount(eventCount);
                ApprovePersonEvent.setResult(EventResult.FAILED);
                EventBus.post(ApprovePersonEvent);
            }
        };
        try {
            JSONObject body1=new JSONObject();
            body1.put("info",RequestParams.buildDeviceParams(context));
            body1.put("param",body);
            // Only this URL and the log labels differ from requestPeopleList; the body layout and
            // event type are identical.
            String url=ApiUrls.getTurnUsersUrl();
            Logger.info("lq", "requestNewWorkLetterPeopleList url:" + url);
            Logger.info("lq", "requestNewWorkLetterPeopleList params:" + body1.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(body1.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            httpCallback.httpfalse("获取数据失败!",1009);
            Logger.info("lq","Exception----"+e);
        }
    }
    @Override
    public void requestAgreementList(final Context context, JSONObject body, final int eventCount) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String response,int method) {
                Logger.info("lq", "requestAgreementList httpSucc----" + response);
                Contract Contract = new Gson().fromJson(response, Contract.class);
                ContractEvent ContractEvent=new ContractEvent();
                ContractEvent.setCount(eventCount);
                // On success the event is explicitly marked SUCCESS, and the page figures are
                // copied from the reply's data before generatePageTotal derives the total page
                // count from them.
                if (Contract.isSuccess()&&(Contract.getData()!=null)){
                    ContractEvent.setDataList(Contract.getData().getItems());
                    ContractEvent.setResult(EventResult.SUCCESS);
                    Page page=new Page();
                    page.setTotal(Contract.getData().getTotal());
                    page.setPageSize(Contract.getData().getPageSize());
                    page.setCurrentPageNumber(Contract.getData().getCurrentPageNumber());
                    // Must run after total and page size are set, since those are the values it
                    // works from.
                    page.generatePageTotal();
                    ContractEvent.setPage(page);
                    // These logs print the event's text, which is not set on this path, and its
                    // count.
                    Logger.info("lq", "total total--" + ContractEvent.getText());
                    Logger.info("lq", "total type--" + ContractEvent.getCount());
                }else {
                    ContractEvent.setResult(EventResult.FAILED);
                }
                EventBus.post(ContractEvent);
            }

            @Override
            public void httpfalse(String cause,int method) {
                Logger.info("lq", "requestAgreementList httpfalse----" + cause);
                ContractEvent ContractEvent=new ContractEvent();
                ContractEvent.setCount(eventCount);
                ContractEvent.setResult(EventResult.FAILED);
                EventBus.post(ContractEvent);
            }
        };
        try {
            UserMgr userMgr=new UserMgr(context);
            List<String> zprojNos=userMgr.getCurrentLoginUser().getZprojNos();
            JSONArray projectNos=new JSONArray();
            for(String projectNo:zprojNos){
                projectNos.put(projectNo);
            }
            projectNos.length();
            JSONObject body1=new JSONObject();
            body1.put("info",RequestParams.buildDeviceParams(context));
            body1.put("param",body);
            // Like requestPeopleList, the host prefix comes from AppInfo.getBuildChannel() with a
            // fixed path appended.
            String url=AppInfo.getBuildChannel()+"/m3/common/getCompact.do";
            Logger.info("lq", "requestAgreementList url:" + url);
            Logger.info("lq", "requestAgreementList params:" + body1.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(body1.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            e.printStackTrace();
            // Failures anywhere in the try, including reading the current user's project numbers
            // above, end in a FAILED ContractEvent with code 1009.
            httpCallback.httpfalse("获取数据失败!",1009);
            Logger.info("lq","Exception----"+e);
        }
    }

    /**
     * Loads project data for the given ids and posts a ProjectEvent, serving a cached copy first
     * when one exists; the cache lives in ObjectStore under a key built from the user id.
     */
    public void requestProject(final Context context, List<String> gQprojectId, final int eventCount) {
        // The key joins the user id and a fixed suffix, so a user id of "42" gives "42gproject"
        // and each user has a separate cached reply.
        final String cacheKey = SpMgr.getUserId() + "gproject";
        // Serve the cached project list of this user when one is stored
        String projectStr = (String) ObjectStore.get(context, cacheKey, null);
        // A cache hit posts the event synchronously and returns before any network call, and that
        // event has no result set explicitly.
        if (!TextUtils.isEmpty(projectStr)) {
            GProject gproject = new Gson().fromJson(projectStr, GProject.class);
            ProjectEvent evnet = new ProjectEvent();
            evnet.setData(gproject.getData());
            evnet.setCount(eventCount);
            EventBus.post(evnet);
            Logger.info("lq","requestProject from sp");
            return;
        }
        // The callback captures cacheKey so a reply is stored under the same per-user key that the
        // lookup above uses.
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String json,int method) {
                Logger.info("lq","requestProject httpSucc ");
                // The reply is parsed before posting so the same object serves both the event and
                // the decision to cache.
                GProject gproject = new Gson().fromJson(json, GProject.class);
                ProjectEvent evnet = new ProjectEvent();
                evnet.setData(gproject.getData());
                evnet.setCount(eventCount);
                EventBus.post(evnet);
                // The raw reply is cached only when it carries data, and only after the event has
                // been posted.
                if (gproject.getData() != null) {
                    ObjectStore.put(context, cacheKey, json);
                }
            }

            @Override
            public void httpfalse(String cause,int method) {
                Logger.info("lq","requestProject httpfalse ");
                ProjectEvent evnet = new ProjectEvent();
                evnet.setResult(EventResult.FAILED);
                evnet.setCount(eventCount);
                EventBus.post(evnet);
                // A failed request also drops any cached reply for this user, so the next call
                // goes to the network.
                ObjectStore.remove(context, cacheKey);
            }
        };
        try {
            JSONObject parms = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Each id is copied in order into the "projectIds" array; an empty list sends an empty
            // array.
            for (String id : gQprojectId)
                jsonArray.put(id);
            parms.put("projectIds",jsonArray);
            JSONObject body = new JSONObject();
            body.put("info", RequestParams.buildDeviceParams(context));
            body.put("param", parms);
            // The application context, not the caller's, is passed to the request, and eventCount
            // is given both to HttpCallbacks and to the call itself.
            HttpRequests.getWithCallback(BaseApplication.getInstance().getApplicationContext(), ((AppConfig) null).getProjectUrl(), body.toString(), new HttpCallbacks(httpCallback, eventCount), eventCount);
        } catch (Exception e) {
            // This path reports code 1002 instead of the 1009 used by most other methods in this
            // enum.
            httpCallback.httpfalse("获取数据失败!",1002);
            e.printStackTrace();
        }
    }

    @Override
    public void requestBanner(final Context context, JSONObject parms, final int eventCount) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String json,int method) {
                Banner bannerList =  new Gson().fromJson(json, Banner.class);
                Logger.info("lq","requestBanner httpSucc ==" + json);
                BannerEvent evnet = new BannerEvent();
                evnet.setCount(eventCount);
                // The reply counts as usable only when it parsed, reports success and holds a
                // non-empty list; an empty list is treated as FAILED, unlike the other list
                // requests here.
                if (bannerList != null && bannerList.isSuccess() && bannerList.getData() != null && !bannerList.getData().isEmpty()) {
                    evnet.setResult(EventResult.SUCCESS);
                    evnet.setDataList(bannerList.getData());
                }else{
                    evnet.setResult(EventResult.FAILED);
                }
                EventBus.post(evnet);
            }

            @Override
            public void httpfalse(String cause,int method) {
                Logger.info("lq","requestBanner httpfalse ==" + cause);
                BannerEvent evnet = new BannerEvent();
                evnet.setResult(EventResult.FAILED);
                evnet.setCount(eventCount);
                EventBus.post(evnet);
            }
        };
        try {
            JSONObject body = new JSONObject();
            body.put("info", RequestParams.buildDeviceParams(context));
            JSONObject jsonObj = new JSONObject();
            // The code value is a constant, so every call sends the same parameter object.
            jsonObj.put("code", "cooperate");
            body.put("param", jsonObj);
            String url=ApiUrls.getFileListUrl();
            Logger.info("lq","requestBanner url=" + url);
            Logger.info("lq","requestBanner params=" + body.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(body.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            httpCallback.httpfalse("获取数据失败!",1002);
            e.printStackTrace();
        }
    }

    /**
     * Registers uploaded files with the server and writes the returned ids back into the same
     * CommonFilesBean objects, then posts an ApproveEvent whose flag echoes saveData.
     */
    public void postOssFilesToJava(final Context context, final List<CommonFilesBean> photos, final int eventCount, final boolean saveData) {
        JSONObject body = new JSONObject();
        // OssHelper turns the file list into the "attachmentInfos" array; the reply's ids are
        // later matched to photos purely by position.
        JSONArray array = OssHelper.INSTANCE.getPostOssFilesJSONArray(photos);
        JsonUtils.putJsonValue(body,"attachmentInfos",array);
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String response, int method) {
                JSONArray photoIds = null;
                Logger.debug("lq","postOssFilesToJava onSuccess==" + response);
                ApproveEvent ErrorEvent = new ApproveEvent();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ErrorEvent.setCount(eventCount);
                    // A missing "success" key throws JSONException and is reported through
                    // postFailure like any other parse error.
                    if (jsonObject.getBoolean("success")) {
                        photoIds = jsonObject.getJSONArray("data");
                    } else {
                        ErrorEvent.setResult(EventResult.FAILED);
                    }
                    Logger.debug("lq","postOssFilesToJava success photoIds==" + photoIds);
                    // Ids are assigned by index, so the reply must list them in the same order and
                    // at least as many as the photos: for [image, video] and data ["11","12"], the
                    // image gets id "11" and the video gets frame id "12".
                    for (int i1 = 0; i1 < photos.size(); i1++) {
                        CommonFilesBean photoData = photos.get(i1);
                        // Each photo is flagged as sent before its id is read, so a failure
                        // part-way leaves earlier photos flagged and filled in.
                        photoData.setPhotoIsPostToJava(true);
                        if(photoData.isVideo()) {
                            photoData.setVideoFrameId(photoIds.getString(i1));
                            // For videos the frame fields are filled instead of the id, and the
                            // frame OSS key is copied from the file's own OSS key.
                            photoData.setVideoFrameOssKey(photoData.getOssKey());
                        }else
                            photoData.setId(photoIds.getString(i1));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    // A parse failure is reported through the ApproveEvent's postFailure and the
                    // method returns, so the normal post below is skipped.
                    ErrorEvent.postFailure(ex.getMessage(), eventCount);
                    return;
                }
                // The flag carries the caller's saveData choice through to the subscriber, which
                // decides from it what to do next.
                ErrorEvent.setFlag(saveData);
                EventBus.post(ErrorEvent);
            }

            @Override
            public void httpfalse(String cause, int method) {
                Logger.debug("lq","postOssFilesToJava onError==" + cause);
                CheckBuildingEvent evnet = new CheckBuildingEvent();
                // A transport failure is reported through a CheckBuildingEvent, not an
                // ApproveEvent, so subscribers must listen for that type to see it.
                evnet.postFailure(cause, eventCount);;
            }
        };
        String url= ApiUrls.getAddOssFileUrl();
        // As in requestUserTask, the body is replaced by what postJsonWithListener returns and
        // that is what gets logged.
        body=ApiUrls.postJsonWithListener(context, this, url, body, httpCallback);
        Logger.debug("lq", "postOssFilesToJava url==" + url);
        Logger.debug("lq", "postOssFilesToJava param==" + body);
    }

    /**
     * Fetches a to-be-read count with no caller context, taking the context from AppContextHolder,
     * and posts the result as a TipEvent in the same way as requestTodoTips.
     */
    public void requestKtfglCount(final int eventCount) {
        HttpCallbacks.HttpCallback httpCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String response,int method) {
                Tip Tip = new Gson().fromJson(response, Tip.class);
                TipEvent TipEvent=new TipEvent();
                TipEvent.setCount(eventCount);
                // Reply handling matches requestTodoTips: data only on success with non-null data,
                // otherwise FAILED.
                if (Tip.isSuccess()&&(Tip.getData()!=null)){
                    TipEvent.setData(Tip.getData());
                }else {
                    TipEvent.setResult(EventResult.FAILED);
                }
                EventBus.post(TipEvent);
            }

            @Override
            public void httpfalse(String cause,int method) {
                Logger.info("lq", "requestTodoTips httpfalse----" + cause);
                TipEvent TipEvent=new TipEvent();
                TipEvent.setCount(eventCount);
                TipEvent.setResult(EventResult.FAILED);
                EventBus.post(TipEvent);            }
        };
        try {
            JSONObject body1=new JSONObject();
            // Uses buildDeviceUserParams rather than the buildDeviceParams used elsewhere, and
            // sends an empty "param" object.
            body1.put("info",RequestParams.buildDeviceUserParams(AppContextHolder.getContext()));
            body1.put("param",new JSONObject());
            String url=((AppConfig) null).toBeReadCountUrl();
            // The log lines reuse the requestBanner labels, so these entries read like banner
            // requests in the log.
            Logger.info("lq", "requestBanner url=" + url);
            Logger.info("lq","requestBanner params=" + body1.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000)
                    .writeTimeOut(180000)
                    .readTimeOut(180000)
                    .tag(this)
                    .postJson(body1.toString())
                    .execute(new HttpCallbacks(httpCallback));
        } catch (Exception e) {
            // Failures while building or sending end in a FAILED TipEvent with code 1002.
            httpCallback.httpfalse("获取数据失败!",1002);
            e.printStackTrace();
        }
    }
}
