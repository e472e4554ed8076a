/*
 * Takes a single photo and returns its edited path through PhotoSelector. After the permission
 * request it starts location, which leads to a weather request, then launches the camera into a
 * temp file. The captured file's path goes to TuYaPhotoActivity together with whatever weather is
 * known by then, whether cached from the last three hours or freshly returned. The path the editor
 * returns is delivered and the screen closes. Any cancel, a capture-path exception, a denied
 * camera or storage permission, or a RefreshEvent carrying CANCEL closes it without delivering.
 */
package com.alrebex.cooperate.camera.impl.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.baidu.location.BDLocation;
import com.baidu.location.BDAbstractLocationListener;
import com.alrebex.cooperate.camera.impl.PhotoSelector;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.RefreshEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.IdGenerator;
import com.alrebex.cooperate.util.TException;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.sdk.camera.location.LocationService;
import com.alrebex.sdk.camera.model.WeatherInfo;
import com.alrebex.sdk.camera.utils.SpUtils;
import com.alrebex.sdk.camera.utils.StringUtils;
import com.alrebex.sdk.camera.weather.WeatherCallback;
import com.alrebex.sdk.camera.weather.WeatherRequester;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraActivity extends PermissionsActivity implements WeatherCallback {
    private Uri photoUri;
    private final int requestCodeCapture = 1;
    private final int requestCodeEdit = 2;
    /**
     * Created once with the activity, so the file name's date part is the time this screen opened,
     * not the time of capture.
     */
    private final Date date = new Date();
    private WeatherInfo weather;
    private LocationService locationService;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPostInit();
        requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }


    private void initHeaderViews() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String imagePath = DateUtil.format(date) +
                    "-" + IdGenerator.generateRandom4Digits() + "-" + SpMgr.getUserId() + ".jpg";
            File imgFile = new File(AppConfig.StoragePaths.tempDir + imagePath);
            if (!imgFile.getParentFile().exists()) {
                imgFile.getParentFile().mkdirs();
            }
            Uri uri = Uri.fromFile(imgFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileUtils.getFileProviderUri(this, uri);
            } else {
                photoUri = uri;
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, requestCodeCapture);

        } else {
            // Without mounted external storage there is nowhere to put the temp file, so the
            // screen closes.
            ToastUtil.show(this, "请确认已经插入SD卡");
            finish();
        }
    }

    @Override
    protected void onPermissionsGranted() {
        // Location starts before the camera, so the weather lookup runs while the user is taking
        // the photo and may finish before openTuyaEditor reads weather.
        initEmptyViews();
        initHeaderViews();
    }

    private void initEmptyViews() {
        // 天气根据定位获取
        locationService = new LocationService(getApplicationContext());
        //注册监听
        locationService.registerListener(locationListener);
        //配置参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    protected void onPermissionsDenied(String[] permissions) {
        // Only camera or storage denials close the screen; a denied location permission alone
        // still goes on to capture, leaving weather to the cache.
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.CAMERA) ||
                    permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                finish();
                return;
            }
        }
        initHeaderViews();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof RefreshEvent) {
            RefreshEvent rf = (RefreshEvent) event;
            if (rf.getResult() == EventResult.CANCEL) {
                finish();
            }
        }
    }

    /**
     * 打开涂涂编辑
     */
    private void openTuyaEditor(String path) {
        // Weather is attached only if it is known at this moment.
        Intent intent = new Intent(CameraActivity.this, TuYaPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("photoPath", path);
        if (weather != null) {
            bundle.putSerializable("weather", weather);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCodeEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the camera or the editor closes the screen without delivering a photo.
        if (resultCode == RESULT_CANCELED) {
            finish();
            return;
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCodeCapture:
                    try {
                        // The file is located through photoUri, saved when the capture was
                        // launched, not through the result intent.
                        String realPath = FileUtils.getRealPathFromUri(photoUri, this);
                        Logger.debug("拍完照后的大小", FileUtils.formatFileSize(new File(realPath).length()));
                        openTuyaEditor(realPath);
                    } catch (TException e) {
                        e.printStackTrace();
                        // If the captured file's path cannot be resolved, the flow ends.
                        finish();
                    }
                    break;
                case requestCodeEdit:
                    // The editor returns a single path string, which is delivered as the selected
                    // photo.
                    String stringExtra = data.getStringExtra("dataTuyaPhoto");
                    Logger.debug("lq", CameraActivity.this + " REQUEST_CODE_CAPTURE_EDIT_IMAGE == " + stringExtra);
                    PhotoSelector.INSTANCE.notifyPhotoSelected(stringExtra);
                    finish();
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationService stays null when permissions were never granted.
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {

    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    @Override
    protected void onPostInit() {
        // Reuses a saved weather reply less than 3 * 3600 * 1000 ms (three hours) old. The reply
        // is accepted when success is true or errCode is 0, and optInt also gives 0 when errCode
        // is missing. A JSONException leaves weather null.
        long lastTime = SpUtils.getLong(mContext, "key_last_time", 0L);
        Object lastWeather = SpUtils.get(mContext, "key_last_weather", "");
        String json = "";
        if (lastWeather != null) {
            json = (String) lastWeather;
        }
        if (!StringUtils.isEmpty(json) && Math.abs(System.currentTimeMillis() - lastTime) < 3 * 3600 * 1000L) {
            try {
                JSONObject object = new JSONObject(json);
                if (object.optBoolean("success") || object.optInt("errCode") == 0) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        weather = new WeatherInfo();
                        weather.setCity(data.optString("city"));
                        weather.setImg1(data.optString("img1"));
                        weather.setTemp1(data.optString("temp1"));
                        weather.setWeather(data.optString("weather"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //定位结果回调
    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        // The listener is a field initializer, so it is ready before onCreate registers it. A null
        // location or a server error keeps the old city. An empty city falls back to the last
        // saved one, and the weather request is made either way.
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // 167 为服务端定位失败
                if (location.getLocType() != BDLocation.TypeServerError) {
                    city = location.getCity();
                }
            }

            if (!StringUtils.isEmpty(city)) {
                SpUtils.put(mContext, "key_location_city", city);
            } else {
                city = (String) SpUtils.get(mContext, "key_location_city", "");
            }

            WeatherRequester.requestWeather(mContext, CameraActivity.this, city);
        }

    };

    @Override
    public void weatherInfoBack(WeatherInfo weather) {
        this.weather = weather;
    }

    @Override
    public void errorWeatherInfo(String error) {
        ToastUtil.show(mContext, error);
    }
}
