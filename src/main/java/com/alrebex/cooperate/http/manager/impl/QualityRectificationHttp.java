/*
 * Sends quality rectification requests to the server and turns each reply into a QualityEvent
 * posted on the event bus, carrying the caller's count unchanged. Each JSON request method wraps
 * the caller's postData with device parameters under "info" and "postData", posts it through
 * ApiUrls.postJson with a callback, and on success parses the reply into a model class. On failure
 * it posts an event marked FAILED that holds the raw reply text. The upload method instead builds
 * a multipart form of files and problem codes and sends it with its own OkHttp client. No state is
 * kept between calls.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;

import com.alrebex.cooperate.event.QualityEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.RequestParams;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.CheckListHttpApi;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.BuildingUnit;
import com.alrebex.cooperate.model.gson.CheckBigItem;
import com.alrebex.cooperate.model.gson.QualityCheck;
import com.alrebex.cooperate.model.gson.QualityImportantProblem;
import com.alrebex.cooperate.model.gson.QualityUploadedFile;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.util.AppUtils;
import com.alrebex.cooperate.util.EventBusUtils;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 质量水电——整改
 */
public  enum QualityRectificationHttp implements CheckListHttpApi {
    /**
     * The single constant makes the enum a singleton, and this instance is passed as the first
     * argument of ApiUrls.postJson by every JSON request method.
     */
    INSTANCE;

    //获取楼栋单元信息
    public void requestBuildingUnits(Context context, JSONObject postData,final int count) {

        // When BuildingUnit reports success, the event carries the parsed unit and setResult is
        // not called, so the event keeps whatever result QualityEvent starts with; otherwise the
        // event is marked FAILED with no unit attached.
        HttpCallbacks.HttpCallback mCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int code) {
                Logger.info("lq","requestBuildingUnits httpSucc=="+result);
                BuildingUnit buildingUnit= JsonUtils.fromJson(result,BuildingUnit.class);
                QualityEvent event=new QualityEvent();
                if(buildingUnit.isSuccess()){
                    event.setBuildingUnit(buildingUnit);
                }else{
                    event.setResult(EventResult.FAILED);
                }
                // The count is set on both branches, so every event from this request echoes the
                // value the caller passed in.
                event.setCount(count);
                EventBusUtils.post(event);
            }

            @Override
            public void httpfalse(String result, int code) {
                // Transport or server failure path: the raw result string goes into the event
                // text, so subscribers can show it.
                Logger.info("lq","requestBuildingUnits httpfalse=="+result);
                QualityEvent event=new QualityEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(result);
                EventBusUtils.post(event);
            }
        };
        // Envelope shape is {"info": device params, "postData": caller data}; if a put throws
        // JSONException the error is only logged and the request is still sent with whichever keys
        // were added.
        JSONObject obj = new JSONObject();
        try {
            obj.put("info", RequestParams.buildDeviceParams(context));
            obj.put("postData",postData);

        } catch (JSONException e) {
            Logger.error("lq", "requestBuildingUnits error:"+e);
        }
        String url = ApiUrls.getQualityUnitInfoUrl();
        ApiUrls.postJson(this, url, obj, mCallback);
        Logger.info("lq","requestBuildingUnits url=="+url);
        Logger.info("lq","requestBuildingUnits obj=="+obj);
    }


    @Override
    public void requestCheckBigItems(Context context, JSONObject postData,final int count) {
        // The reply is parsed with a new Gson instance rather than JsonUtils, and on success only
        // the subject classify list from the data object is forwarded, not the whole model.
        HttpCallbacks.HttpCallback mCallback=new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int code) {
                Logger.info("lq","requestCheckBigItems httpSucc=="+result);
                com.alrebex.cooperate.model.gson.CheckBigItem checkBigItem= new Gson().fromJson(result,CheckBigItem.class);
                QualityEvent event=new QualityEvent();
                if(checkBigItem.isSuccess()){
                    // Only the inner list reaches subscribers; the rest of the CheckBigItem
                    // payload is dropped here.
                    event.setClassifyItems(checkBigItem.getData().getMSubjectclassifyInfoList());
                }else{
                    event.setResult(EventResult.FAILED);
                }
                event.setCount(count);
                EventBusUtils.post(event);
            }

            @Override
            public void httpfalse(String result, int code) {
                Logger.info("lq","requestCheckBigItems httpfalse=="+result);
                QualityEvent event=new QualityEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(result);
                EventBusUtils.post(event);
            }
        };
        JSONObject obj = new JSONObject();
        try {
            obj.put("info", RequestParams.buildDeviceParams(context));
            obj.put("postData",postData);
        } catch (JSONException e) {
            Logger.error("lq", "requestCheckBigItems error:"+e);
        }
        // The check items are fetched from the sync model endpoint, not a check-list endpoint.
        String url = ApiUrls.getQualitySyncModelUrl();
        ApiUrls.postJson(this, url, obj, mCallback);
        Logger.info("lq","requestCheckBigItems url=="+url);
        Logger.info("lq","requestCheckBigItems obj=="+obj);
    }


    @Override
    public void requestCheckedList(Context context, final JSONObject postData,final int count) {
        HttpCallbacks.HttpCallback mCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int code) {
                Logger.info("lq","requestCheckedList httpSucc=="+result);
                QualityCheck qualityCheck = JsonUtils.fromJson(result, QualityCheck.class);
                QualityEvent event = new QualityEvent();
                // Success needs two flags: the outer response flag and the nested data object's
                // flag; if either is false the event is marked FAILED and no checks are attached.
                if (qualityCheck.isSuccess() && qualityCheck.getData().isSuccess()) {
                    // The nested data object holds its own data list, which is what gets
                    // forwarded.
                    event.setQualityChecks(qualityCheck.getData().getData());
                }else{
                    event.setResult(EventResult.FAILED);
                }
                event.setCount(count);
                EventBusUtils.post(event);
            }

            @Override
            public void httpfalse(String result, int code) {
                Logger.info("lq","requestCheckedList httpfalse=="+result);
                QualityEvent event=new QualityEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(result);
                EventBusUtils.post(event);
            }
        };
        JSONObject obj = new JSONObject();
        try {
            obj.put("info", RequestParams.buildDeviceParams(context));
            obj.put("postData",postData);

        } catch (JSONException e) {
            Logger.error("lq", "getCommonJsonObj error:" + e);
        }
        // Same envelope as the other requests, sent to the check-list endpoint.
        String url = ApiUrls.getQualityCheckListUrl();
        ApiUrls.postJson(this, url, obj, mCallback);
        Logger.info("lq","requestCheckedList url=="+url);
        Logger.info("lq","requestCheckedList obj=="+obj);
    }

    @Override
    public void requestImportantList(Context context, JSONObject postData, JSONObject js,final int count) {
        HttpCallbacks.HttpCallback mCallback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int code) {
                Logger.info("lq","requestImportantList httpSucc=="+result);

                QualityImportantProblem problem = new Gson().fromJson(result,QualityImportantProblem.class);
                QualityEvent event = new QualityEvent();

                // As in requestCheckedList, both the outer and the nested success flags must be
                // true before the problem list is attached.
                if(problem.isSuccess() && problem.getData().isSuccess()) {
                    event.setImportantProblems(problem.getData().getData());
                } else{
                    event.setResult(EventResult.FAILED);
                }
                event.setCount(count);
                EventBusUtils.post(event);
            }

            // Unlike the other failure callbacks, this one logs nothing before posting the FAILED
            // event.
            @Override
            public void httpfalse(String result, int code) {
                QualityEvent event=new QualityEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(result);
                EventBusUtils.post(event);
            }
        };
        JSONObject obj = new JSONObject();
        try {
            obj.put("info", RequestParams.buildDeviceParams(context));
            obj.put("postData",postData);

        } catch (JSONException e) {
            Logger.error("lq", "getCommonJsonObj error:" + e);
        }
        String url = ApiUrls.getQualityImportantListUrl();
        ApiUrls.postJson(this, url, obj, mCallback);
        Logger.info("lq","requestImportantList url=="+url);
        Logger.info("lq","requestImportantList obj=="+obj);

    }

    @Override
    public void editCheckList(Context context, JSONObject postData,final int count) {
        // The success callback does not parse the reply body; any reply that reaches httpSucc
        // posts an event carrying only the count, with the result left at its default.
        HttpCallbacks.HttpCallback callback=new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int code) {
                Logger.info("lq","editCheckList httpSucc=="+result);
                QualityEvent event=new QualityEvent();
                event.setCount(count);
                EventBusUtils.post(event);
            }

            @Override
            public void httpfalse(String result, int code) {
                Logger.info("lq","editCheckList httpfalse=="+result);
                QualityEvent event=new QualityEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(result);
                EventBusUtils.post(event);
            }
        };
        JSONObject obj=new JSONObject();
        try {
            obj.put("info", RequestParams.buildDeviceParams(context));
            obj.put("postData",postData);
        } catch (JSONException e) {
            Logger.error("lq", "editCheckList error:" + e);
        }
        String url = ApiUrls.getQualityUpdateDatasUrl();
        ApiUrls.postJson(this, url, obj, callback);
        Logger.info("lq","editCheckList url=="+url);
        Logger.info("lq","editCheckList obj=="+obj);
    }

    @Override
    public void editImportantList(Context context, final JSONObject postData, final int count) {
        // Same pattern as editCheckList: success is judged only by httpSucc being called, and the
        // body is logged but never checked for a success flag.
        HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int code) {
                Logger.info("lq", "editImportantList httpSucc == "+result);
                QualityEvent event = new QualityEvent();
                event.setCount(count);
                EventBusUtils.post(event);
            }

            @Override
            public void httpfalse(String result, int code) {
                Logger.info("lq", "editImportantList httpfalse == "+result);
                QualityEvent event = new QualityEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(result);
                EventBusUtils.post(event);
            }
        };
        JSONObject obj = new JSONObject();
        try {
            obj.put("info", RequestParams.buildDeviceParams(context));
            obj.put("postData", postData);
        } catch (JSONException e) {
            Logger.error("lq", "getCommonJsonObj error:"+e);
        }
        // Edits to important problems go to their own update endpoint, separate from the
        // check-list update endpoint.
        String url = ApiUrls.getQualityUpdateImportantUrl();
        ApiUrls.postJson(this, url, obj, callback);
        Logger.info("lq","editImportantList url=="+url);
        Logger.info("lq","editImportantList param=="+obj);
    }

    /**
     * Uploads local files with their problem codes as one multipart form and posts a QualityEvent
     * with the parsed QualityUploadedFile; the request runs asynchronously, so the method returns
     * before any event arrives.
     */
    public   void uploadMultiFilesHasProblemCode(final Context ctx, List<QualityUploadedFile.DataBean> uploads, final int count){
        // Every file part is sent with the image/png media type, whatever the file actually
        // contains.
        MediaType fileType = MediaType.parse("image/png");
        MultipartBody.Builder paramsBuild = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // All paths are checked before anything is built; if one file is missing a toast is shown
        // and the method returns without sending a request or posting any event.
        for (QualityUploadedFile.DataBean file : uploads) {
            if(!new File(file.getLocalPath()).exists()){
                ToastUtil.show(ctx, "file:"+file+"不存在！");
                return;
            }
        }

        // Each upload adds a "file" part followed by its "problemCodes" part, so for uploads A
        // with code P1 and B with code P2 the form holds file A, P1, file B, P2, keeping codes in
        // the same order as files.
        for (QualityUploadedFile.DataBean file : uploads) {
            paramsBuild.addFormDataPart("file",new File(file.getLocalPath()).getName(), RequestBody.create(fileType, new File(file.getLocalPath())));
            paramsBuild.addFormDataPart("problemCodes",file.getProblemCode());
        }

        // Concatenating with an empty string turns a null token into the text "null" instead of
        // passing null to addFormDataPart.
        paramsBuild.addFormDataPart("token","" + SpMgr.getToken());
        // For example, a device on release 9 sends "Android9".
        paramsBuild.addFormDataPart("sysVersion", "Android"+android.os.Build.VERSION.RELEASE);
        paramsBuild.addFormDataPart("appVersion", ""+ AppUtils.getAppVersion(ctx));
        paramsBuild.addFormDataPart("imei", ""+ AppUtils.getImei(ctx));
        String url = ApiUrls.getFileUploadUrl();
        Logger.info("lq", "qproblem uploadMultiFilesHasProblemCode url==" + url);
        Logger.info("lq", "qproblem uploadMultiFilesHasProblemCode uploads==" + uploads.toString());
        RequestBody requestBody =paramsBuild.build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(requestBody) // 使用post请求提交requestBody
                .build();

        // newBuilder derives a client that shares the library client's settings, and the
        // 180-second connect, write and read timeouts apply only to this upload.
        OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .connectTimeout(180, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(180, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(180, TimeUnit.SECONDS)
                .build();

        // enqueue runs the call off the calling thread, and both callbacks run on OkHttp's worker
        // thread, so events are posted from that thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failure: the event is marked FAILED with the count but carries no
                // text.
                Logger.error("lq", "qproblem uploadMultiFiles  onFailure e=" +e);
                QualityEvent event = new QualityEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                EventBusUtils.post(event);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in result for both parsing and the
                // failure text.
                String result = response.body().string();
                Logger.error("lq", "qproblem uploadMultiFiles  result=" + result);
                QualityUploadedFile qualityUploadedFile = null;
                // Any parse exception is caught, which leaves the model null and routes it to the
                // failure branch below instead of throwing out of the callback.
                try {
                     qualityUploadedFile = new Gson().fromJson(result, QualityUploadedFile.class);
                }catch (Exception e){
                    Logger.error("lq", "qproblem uploadMultiFiles fromJson Exception=" +e);
                }
                QualityEvent event = new QualityEvent();
                event.setCount(count);
                // A null model also covers an empty body, since Gson returns null for empty input;
                // the raw text is attached so subscribers can show it.
                if(qualityUploadedFile == null){
                    Logger.error("lq", "qproblem uploadMultiFiles qualityUploadedFile is empty!");
                    event.setResult(EventResult.FAILED);
                    event.setText(result);
                    EventBusUtils.post(event);
                    return;
                }

                // Unlike the JSON request methods, this path sets SUCCESS explicitly before
                // attaching the parsed upload result.
                if(qualityUploadedFile.isSuccess()){
                    event.setResult(EventResult.SUCCESS);
                    event.setUploadedFile(qualityUploadedFile);
                }else{
                    event.setResult(EventResult.FAILED);
                    Logger.error("lq", "qproblem uploadMultiFiles isSuccess=failed!");
                }
                EventBusUtils.post(event);
            }
        });


    }

}
