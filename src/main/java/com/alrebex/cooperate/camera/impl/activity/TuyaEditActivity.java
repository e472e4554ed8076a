/*
 * Loads the photo named by the "photoPath" extra at reduced size into a TuyaPhotoView for drawing.
 * On confirm it returns the file the view writes as the "dataTuyaPhoto" result. onCreate sets the
 * layout and reads the path, then calls initView before onPostInit, because decoding hands the
 * bitmap to the view that initView looks up. If the photo cannot be decoded, the screen closes
 * with RESULT_CANCELED. The top-left button instead posts a cancel RefreshEvent and closes without
 * setting a result.
 */
package com.alrebex.cooperate.camera.impl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.camera.impl.view.TuyaPhotoView;
import com.alrebex.cooperate.event.RefreshEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.EventBusUtil;
import com.alrebex.cooperate.util.ToastUtil;

import java.io.File;

/**
 * 编辑涂鸦的界面
 */
public class TuyaEditActivity extends BaseActivity implements View.OnClickListener {

    private String photoPath;

    private TuyaPhotoView photoView;

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuyaedit);

        photoPath = getIntent().getExtras().getString("photoPath");
        initView();
        onPostInit();
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefreshEvent freshEvent = new RefreshEvent();
                freshEvent.setResult(EventResult.CANCEL);
                EventBusUtil.post(freshEvent);
                // No setResult call is made here, so the caller receives the default
                // RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void onPostInit() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 2 keeps every other pixel in each direction, so 4000x3000 loads as
        // 2000x1500.
        options.inSampleSize = 2;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        try {
            System.gc();
            bitmap = BitmapFactory.decodeFile(photoPath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Retries at a quarter of each side, so 4000x3000 becomes 1000x750. If that also runs
            // out of memory, bitmap stays null.
            options.inSampleSize = 4;
            try {
                bitmap = BitmapFactory.decodeFile(photoPath, options);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            System.gc();
        }
        if (bitmap != null) {
            photoView.setmBitmap(bitmap);
        } else {
            ToastUtil.show(getApplicationContext(), "拍照失败，请重试");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void initView() {
        ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.edit_photo));
        photoView = (TuyaPhotoView) findViewById(R.id.pv_edit_photo);
        initButtons();
    }

    public void initButtons() {
        findViewById(R.id.btn_undo).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        RadioGroup rgColor = (RadioGroup) findViewById(R.id.rg_color);
        // Colour by index: 0 for red and 1 for blue. Other ids change nothing.
        rgColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_red:
                        photoView.setColorByIndex(0);
                        break;
                    case R.id.rb_blue:
                        photoView.setColorByIndex(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Confirm clears photoView, so any taps that arrive after it are ignored.
        if (photoView == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_undo:
                photoView.undo();
                break;
            case R.id.btn_clear:
                photoView.clear();
                break;
            case R.id.btn_sure:
                // The view writes the drawing to a file and returns it, and that file's path
                // becomes the result.
                File photo = photoView.getTuyaFileFromSDCard();
                // Drops this activity's references before requesting a collection. The null
                // photoView also makes onClick ignore later taps.
                bitmap = null;
                photoView = null;
                try {
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("dataTuyaPhoto", photo.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }
}
