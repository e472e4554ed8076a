/*
 * Requests notice lists and notice details for the buildings visible to the logged-in user, and
 * broadcasts non-empty results over the event bus. Both requests look up the user's project
 * numbers, collect each matching building's mansion number through BuildingMgr, and wrap them with
 * device info into a JSON body shaped {"info": ..., "param": {...}}. The body is POSTed with
 * 180-second timeouts. The response is parsed with Gson into Notice and posted as a NoticeEvent2
 * only when it reports success and has at least one item. A single instance is served through the
 * holder idiom.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;

import com.alrebex.cooperate.event.NoticeEvent2;
import com.alrebex.cooperate.http.RequestParams;
import com.alrebex.cooperate.http.manager.ResidentHttpApi;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.Notice;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.util.EventBusUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeManagerImpl implements ResidentHttpApi {
    private static final String TAG = "a";
    private static final String BASE_URL = "https://203.0.113.10:6300";
    private static final String NOTICE_LIST_PATH = "/cooperates3/m3/notice/list.do";
    private static final String NOTICE_VIEW_PATH = "/cooperates3/m3/notice/view.do";

    private NoticeManagerImpl() {
    }

    public static NoticeManagerImpl getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this class only on the first getInstance call, and class initialization
     * runs once, so exactly one instance is created.
     */
    private static final class SingletonHolder {
        static final NoticeManagerImpl instance = new NoticeManagerImpl();
    }

    @Override
    public void loadResidents(Context context) {

        // Responses that fail, or that have no data or no items, are only logged, so subscribers
        // receive no event for them.
        HttpCallbacks.HttpCallback notifyCallBack = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String success, int what) {
                Logger.info("lq", "httpSucc----" + success);
                Notice notice = new Gson().fromJson(success, Notice.class);
                if (notice.isSuccess() && notice.getData() != null && notice.getData().getItems() != null
                        && !notice.getData().getItems().isEmpty()) {
                    NoticeEvent2 notifyEvent = new NoticeEvent2();

                    notifyEvent.setDataList(notice.getData().getItems());
                    // The raw response text travels with the parsed items, so subscribers can read
                    // fields that Notice does not map.
                    notifyEvent.setText(success);
                    EventBusUtils.post(notifyEvent);
                }
            }

            @Override
            public void httpfalse(String error, int what) {
                Logger.info("lq", "httpfalse----" + error);
            }
        };
        try {
            // Any exception while gathering buildings or building the JSON lands in the catch
            // below, and no request is sent.
            User user = new UserMgr(context).getCurrentLoginUser();
            BuildingMgr buildingMgr = new BuildingMgr(context);
            List<Building> buildingList = new ArrayList<>();

            // Buildings from every project number are concatenated. Duplicates across projects are
            // kept.
            for (String proj : user.getZprojNos()) {
                buildingList.addAll(buildingMgr.findByProjNo(proj, user));
            }

            // Mansion numbers are not de-duplicated, so a building listed under two projects is
            // sent twice.
            ArrayList<String> mastonList = new ArrayList<>();
            for (Building bldg : buildingList) {
                mastonList.add(bldg.getZmansionNo());
            }

            JSONObject params = new JSONObject();
            JSONArray mastonJsonList = new JSONArray();
            for (String item : mastonList) {
                mastonJsonList.put(item);
            }

            // The final body is {"info": device params, "param": {"mastonNos": [...]}}.
            params.put("mastonNos", mastonJsonList);
            JSONObject param = new JSONObject();
            param.put("info", RequestParams.buildDeviceParams(context));
            param.put("param", params);

            String url = BASE_URL + NOTICE_LIST_PATH;
            Logger.info("lq", "request url:" + url);
            Logger.info("lq", "request params:" + param.toString());
            // Tagged with the singleton itself, so every request from this class shares one tag.
            OkHttpUtils.post(url)
                    .connTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .readTimeOut(180000L)
                    .tag(this)
                    .postJson(param.toString())
                    .execute(new HttpCallbacks(notifyCallBack));
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported directly to the callback on the calling thread with code
            // 1009; that callback only logs it.
            notifyCallBack.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * Sends the same body as loadResidents plus "id", to the view path. Results are posted as the
     * same NoticeEvent2 type, so subscribers cannot tell list responses from detail responses by
     * event type.
     */
    public void requestNoticeDetail(Context context, String id) {
        HttpCallbacks.HttpCallback notifyDetailCallBack = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String success, int what) {
                Logger.info("lq", "requestNoticeDetail httpSucc----" + success);
                Notice notice = new Gson().fromJson(success, Notice.class);
                if (notice.isSuccess() && notice.getData() != null && notice.getData().getItems() != null
                        && !notice.getData().getItems().isEmpty()) {
                    NoticeEvent2 notifyEvent = new NoticeEvent2();

                    notifyEvent.setDataList(notice.getData().getItems());
                    notifyEvent.setText(success);
                    EventBusUtils.post(notifyEvent);
                }
            }

            @Override
            public void httpfalse(String error, int what) {
                Logger.info("lq", "requestNoticeDetail httpfalse----" + error);
            }
        };
        try {
            User user = new UserMgr(context).getCurrentLoginUser();
            BuildingMgr buildingMgr = new BuildingMgr(context);
            List<Building> buildingList = new ArrayList<>();

            for (String proj : user.getZprojNos()) {
                buildingList.addAll(buildingMgr.findByProjNo(proj, user));
            }

            ArrayList<String> mastonList = new ArrayList<>();
            for (Building bldg : buildingList) {
                mastonList.add(bldg.getZmansionNo());
            }

            JSONObject paramObj = new JSONObject();
            JSONArray mastonJsonList = new JSONArray();
            for (String item : mastonList) {
                mastonJsonList.put(item);
            }

            paramObj.put("mastonNos", mastonJsonList);
            // With org.json, putting a null value removes the key, so a null id sends a body with
            // no "id" field.
            paramObj.put("id", id);
            JSONObject params = new JSONObject();
            params.put("info", RequestParams.buildDeviceParams(context));
            params.put("param", paramObj);

            String url = BASE_URL + NOTICE_VIEW_PATH;
            Logger.info("lq", "request params:" + params.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(180000L)
                    .writeTimeOut(180000L)
                    .readTimeOut(180000L)
                    .tag(this)
                    .postJson(params.toString())
                    .execute(new HttpCallbacks(notifyDetailCallBack));
        } catch (Exception e) {
            e.printStackTrace();
            // The failure goes through the detail callback, which only logs it, so no event is
            // posted.
            notifyDetailCallBack.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

}
