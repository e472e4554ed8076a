/*
 * Runs a gallery-pick-then-edit flow for one image. Once the storage and camera permissions are
 * granted it opens the system content picker, checks the chosen image decodes, resolves it to a
 * file path and hands that path to TuyaEditActivity. The edited path that comes back is delivered
 * through PhotoSelector and the screen closes. A cancel at any step, a permission denial or a
 * RefreshEvent carrying CANCEL also closes the screen. The photoPath field carries the path from
 * the pick step to the edit step.
 */
package com.alrebex.cooperate.camera.impl.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.alrebex.cooperate.camera.impl.PhotoSelector;
import com.alrebex.cooperate.event.RefreshEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.util.image.ImageHelper;
import com.alrebex.cooperate.util.log.Logger;

public class AlbumActivity extends PermissionsActivity {
    /**
     * These request codes must stay final with constant initializers, because onActivityResult
     * uses them as switch case labels.
     */
    private final int requestCodeCapture = 1;
    private final int requestCodeEdit = 2;
    private final int requestCodePick = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    protected void onPermissionsGranted() {
        initHeaderViews();
    }

    @Override
    protected void onPermissionsDenied(String[] permissions) {
        finish();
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

    @Override
    protected void onPostInit() {

    }


    private void initHeaderViews() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, requestCodePick);
    }

    /**
     * Needs photoPath to be set first; the pick branch of onActivityResult assigns it just before
     * calling this.
     */
    private void initEmptyViews() {
        Intent intent = new Intent(this, TuyaEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("photoPath", photoPath);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCodeEdit);
    }

    private String photoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("lq", "onActivityResult resultCode==" + resultCode);
        // Cancelling either the picker or the editor ends the whole flow without delivering
        // anything.
        if (resultCode == RESULT_CANCELED) {
            finish();
            return;
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCodeEdit:
                    photoPath = data.getStringExtra("dataTuyaPhoto");
                    Logger.debug("lq", "REQUEST_CODE_CAPTURE_EDIT_IMAGE photoPath==" + photoPath);
                    PhotoSelector.INSTANCE.notifyPhotoSelected(photoPath);
                    finish();
                    break;
                case requestCodePick:
                    Logger.debug("lq", "REQUEST_CODE_PICK_PICTURE photoPath" + photoPath);
                    Uri returnUri = data.getData();
                    if (returnUri != null) {
                        try {
                            // Decoding the bitmap acts as a readability check: a null result skips
                            // the editor, and any exception, such as an unreadable URI, closes the
                            // screen.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), returnUri);
                            if (bitmap != null) {
                                photoPath = ImageHelper.getPath(this, returnUri);
                                initEmptyViews();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                    break;
            }
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void handleEvent(BaseEvent event) {

    }

    @Override
    protected void showPermissionChangedDialog() {

    }
}
