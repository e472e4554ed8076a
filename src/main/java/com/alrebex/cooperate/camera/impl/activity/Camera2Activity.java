/*
 * Captures one or more photos in a loop and returns the collected paths through PhotoSelector.
 * Cached weather is loaded first and a fresh lookup starts once permissions are granted: the
 * location SDK reports a city, WeatherRequester is asked for that city, and the weatherInfoBack
 * callback replaces the weather field. Each capture is written to a temp file and appended to
 * photoList, and the whole list goes to TuYaPhotoListActivity. That editor returns the updated
 * list and a goOn flag, which either restarts the camera or ends the flow. photoList is the shared
 * state across these round trips and is delivered as it stands on cancel or finish.
 */
package com.alrebex.cooperate.camera.impl.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDAbstractLocationListener;
import com.alrebex.cooperate.camera.impl.PhotoSelector;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.RefreshEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.ui.base.BaseActivity;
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
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Camera2Activity extends BaseActivity implements WeatherCallback {
    private Uri photoUri;
    private final int requestCodeCapture = 1;
    private final int requestCodeEdit = 2;
    /**
     * Stays -1 unless the launching intent carries a "size" extra; it is forwarded unchanged to
     * the list editor.
     */
    private int size = -1;

    /**
     * Replaced by the editor's returned list after each edit round, so the next capture is
     * appended to whatever the editor kept.
     */
    private ArrayList<String> photoList;
    private WeatherInfo weather;

    private LocationService locationService;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the permission request because onPermissionsGranted can run straight away
        // and reach code that reads photoList.
        onPostInit();
        requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    @Override
    protected void initView() {

    }

    /**
     * Despite its name, this starts a camera capture into a new temp file, or ends the flow when
     * external storage is not mounted.
     */
    private void showPermissionChangedDialog() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The file name is the formatted current date, a random four-digit number and the user
            // id joined by dashes, so two captures in the same moment still get different names.
            String imagePath = DateUtil.format(new Date()) +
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
            ToastUtil.show(this, "请确认已经插入SD卡");
            // Photos already collected are still delivered before closing.
            PhotoSelector.INSTANCE.notifyPhotoSelected(photoList);
            finish();
        }
    }

    @Override
    protected void onPermissionsGranted() {
        // 天气根据定位获取
        startLocation();
        showPermissionChangedDialog();
    }

    private void startLocation() {
        //获取地图定位LocationClient对象
        locationService = new LocationService(getApplicationContext());
        //注册监听
        locationService.registerListener(locationListener);
        //配置参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    protected void onPermissionsDenied(String[] permissions) {
        // Every permission this screen requests is in the list, so any denied one closes the
        // screen.
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.CAMERA) ||
                    permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                finish();
                return;
            }
        }
        showPermissionChangedDialog();
    }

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
        // The new path is added before the launch, so the editor receives all photos taken so far
        // plus this one.
        photoList.add(path);

        Intent intent = new Intent(Camera2Activity.this, TuYaPhotoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("photoList", photoList);
        bundle.putInt("size", size);
        // Weather goes in only if the cache or the weather callback has filled it by now; a reply
        // that arrives later does not reach this editor.
        if (weather != null) {
            bundle.putSerializable("weather", weather);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCodeEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            // Cancelling the camera or the editor still returns the photos gathered so far.
            PhotoSelector.INSTANCE.notifyPhotoSelected(photoList);
            finish();
            return;
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCodeCapture:
                    try {
                        // The camera result intent is not read; the photo is found again through
                        // photoUri, saved when the capture was launched.
                        String realPath = FileUtils.getRealPathFromUri(photoUri, this);
                        if (!TextUtils.isEmpty(realPath)) {
                            Logger.debug("拍完照后的大小", FileUtils.formatFileSize(new File(realPath).length()));
                            openTuyaEditor(realPath);
                        } else {
                            ToastUtil.show(this, "拍照失败，请重试");
                        }
                    } catch (TException e) {
                        e.printStackTrace();
                        ToastUtil.show(this, "拍照失败，请重试");
                        // A path-resolution exception restarts the camera, while an empty path
                        // only shows the toast and waits.
                        showPermissionChangedDialog();
                    }
                    break;
                case requestCodeEdit:
                    photoList = data.getStringArrayListExtra("dataTuyaPhoto");
                    boolean goOn = data.getBooleanExtra("goOn", false);
                    Logger.debug("lq", Camera2Activity.this + " REQUEST_CODE_CAPTURE_EDIT_IMAGE == " + photoList);
                    // For example, goOn true after two photos reopens the camera and a third
                    // capture makes a three-item list; goOn false delivers the two and closes.
                    if (goOn) {
                        showPermissionChangedDialog();
                    } else {
                        PhotoSelector.INSTANCE.notifyPhotoSelected(photoList);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationService is null when permissions were never granted, so there is nothing to
        // stop.
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
    }

    /**
     * Sets up photoList and size from the intent, then reuses cached weather if it is recent
     * enough.
     */
    @Override
    protected void onPostInit() {
        photoList = new ArrayList<>();
        if (this.getIntent().hasExtra("size")) {
            size = getIntent().getIntExtra("size", -1);
        }
        long lastTime = SpUtils.getLong(mContext, "key_last_time", 0L);
        Object lastWeather = SpUtils.get(mContext, "key_last_weather", "");
        String json = "";
        if (lastWeather != null) {
            json = (String) lastWeather;
        }
        // 3 * 3600 * 1000 ms is three hours: a reply saved two hours ago is used, one saved four
        // hours ago is ignored. Math.abs also accepts a saved time up to three hours ahead of the
        // clock.
        if (!StringUtils.isEmpty(json) && Math.abs(System.currentTimeMillis() - lastTime) < 3 * 3600 * 1000L) {
            try {
                JSONObject object = new JSONObject(json);
                // optInt yields 0 when errCode is missing, so a reply without that key passes this
                // check too; a JSONException leaves weather null.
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
        // The listener is a field initializer, so it exists before onCreate and is non-null when
        // startLocation registers it. A null location or a server error keeps the previous city
        // value.
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // 167 为服务端定位失败
                if (location.getLocType() != BDLocation.TypeServerError) {
                    city = location.getCity();
                }
            }

            // A found city is saved for later runs; with none, the last saved city is used, which
            // may be empty.
            if (!StringUtils.isEmpty(city)) {
                SpUtils.put(mContext, "key_location_city", city);
            } else {
                city = (String) SpUtils.get(mContext, "key_location_city", "");
            }

            // The weather endpoint follows the server address given to the camera config.
            WeatherRequester.requestWeather(mContext, Camera2Activity.this, city);
        }

    };

    @Override
    public void weatherInfoBack(WeatherInfo weather) {
        // Replaces any cached weather; only editor launches after this point carry it.
        this.weather = weather;
    }

    @Override
    public void errorWeatherInfo(String error) {
        ToastUtil.show(mContext, error);
    }
}
