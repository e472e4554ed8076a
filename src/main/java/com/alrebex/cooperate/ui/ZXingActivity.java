/*
 * Scans a QR code either live through an embedded camera fragment or from an image picked in the
 * gallery, and hands the decoded text to RouteHelper for dispatch. On the camera path, initView
 * builds a CaptureFragment with a custom layout and attaches analyzeCallback, which routes the
 * result and closes the screen, or only closes it on failure. On the gallery path, the album
 * button opens a GET_CONTENT picker, and onActivityResult resolves the file path and decodes it
 * with CodeUtils.analyzeBitmap. A failed gallery decode only shows a toast, so the scanner stays
 * open. Camera and storage permissions are requested in onCreate, and the fragment's resume, pause
 * and destroy calls are forwarded by hand from the activity's own lifecycle.
 */
package com.alrebex.cooperate.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.camera.impl.activity.PermissionsActivity;
import com.alrebex.cooperate.event.TaskCodeEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.image.ImageHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * description:The ZXingActivity
 */

public class ZXingActivity extends PermissionsActivity {

    /**
     * Request code for the gallery picker; onActivityResult uses it to tell the picker's reply
     * apart from other results.
     */
    public static final int REQUEST_IMAGE = 1002;

    /**
     * Stays null until initView runs, which is why every lifecycle override checks it first.
     */
    private CaptureFragment captureFragment;
    /**
     * Callback for the live camera scan; both branches call finish, so each activity instance
     * handles at most one camera scan.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Routing starts before finish, so the dispatch screen opens while this activity
            // closes.
            RouteHelper.INSTANCE.gotoZxingResultDispatchActivity(ZXingActivity.this, result);
            Logger.log("lq", "解析结果:" + result);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Logger.log("lq", "解析二维码失败");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);

        // Camera access is needed for live scanning and storage access for reading gallery images;
        // if any permission is refused, the onPermissionsDenied override closes the screen.
        requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    @Override
    protected void onPermissionsDenied(String[] permissions) {
        finish();
    }

    @Override
    protected void onPermissionsGranted() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.common_header_panel).setVisibility(View.VISIBLE);
        titleTv.setText("二维码扫描");

        captureFragment = new CaptureFragment();
        // The layout has to be set on the fragment's arguments before the fragment is attached, so
        // this comes before the transaction.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.fragment_zxing_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace swaps out whatever is in the container, so running initView again does not stack
        // a second camera fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_zxing_camera_container, captureFragment).commit();
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment is only created in initView, so the forward is skipped until then.
        if (captureFragment != null) {
            captureFragment.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureFragment != null) {
            captureFragment.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (captureFragment != null) {
            captureFragment.onDestroy();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_zxing_album_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开手机中的相册
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
                // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream,
                // which the path lookup below relies on.
                innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                innerIntent.setType("image/*");
                startActivityForResult(innerIntent, REQUEST_IMAGE);
            }
        });

        ((CheckBox) findViewById(R.id.activity_zxing_flash_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // CodeUtils switches the torch through a static call, so checking the box turns it
                // on and unchecking turns it off.
                CodeUtils.isLightEnable(isChecked);
            }
        });
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Another screen can close the scanner by posting a TaskCodeEvent whose count is
        // EVENT_CODE_1110.
        if (event instanceof TaskCodeEvent && event.getCount() == TaskCodeEvent.EVENT_CODE_1110) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a cancelled pick normally returns null data and is skipped by
        // the null test.
        if (requestCode == REQUEST_IMAGE && data != null) {
            // analyzeBitmap takes a file path, so the content Uri returned by the picker is turned
            // into one first.
            String path = ImageHelper.getPath(ZXingActivity.this, data.getData());
            try {
                CodeUtils.analyzeBitmap(path, new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        Logger.log("lq", "相册 解析结果:" + result);
                        RouteHelper.INSTANCE.gotoZxingResultDispatchActivity(ZXingActivity.this, result);
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        ToastUtil.show(ZXingActivity.this, "解析二维码失败");
                    }
                });
            } catch (Exception e) {
                // Any exception thrown while decoding gives the same failure toast as
                // onAnalyzeFailed.
                e.printStackTrace();
                ToastUtil.show(ZXingActivity.this, "解析二维码失败");
            }
        }
    }
}
