/*
 * Shows one photo, given by the "photoPath" extra, in a TuyaView for drawing, then compresses the
 * file and returns its path as the "dataTuyaPhoto" result. onCreate reads the extras before
 * building the view, because initView passes the weather info to the view and decodes the path.
 * Confirm writes the drawing back over the same file on a pool thread and then compresses it.
 * Cancel and back skip the save and compress the file as it is. Every exit goes through
 * compressAndReturn, which finishes with RESULT_OK using the compressed file, or the original path
 * if compression fails.
 */
package com.alrebex.cooperate.camera.impl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.camera.impl.view.TuyaView;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.sdk.camera.model.WeatherInfo;
import com.alrebex.sdk.camera.utils.ImageCompressor;

import java.io.File;

import top.zibin.luban.OnCompressListener;

public class TuYaPhotoActivity extends BaseActivity implements View.OnClickListener {
  private String photoPath;
  private TuyaView tuyaView;
  private WeatherInfo weatherInfo;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    onPostInit();
    initView();

    // Returning false from this listener passes each touch on, so the view still handles every
    // touch itself.
    setTouchListener();
  }

  @Override protected void initView() {
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_tuya_photo_2);
    tuyaView = (TuyaView) findViewById(R.id.ty_view);

    tuyaView.setNeedZoomView(true);
    tuyaView.setNeedTuYaTime(true);
    tuyaView.setmWeatherInfo(weatherInfo);

    initButtons();
    Logger.info("型号", Build.MODEL);
    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
    // On one device model the decoded image gets an extra 90-degree turn off the main thread. The
    // view stays hidden behind a progress dialog until the turned bitmap is set.
    if ("MI MAX 2".equals(Build.MODEL)) {
      tuyaView.setVisibility(View.GONE);
      showProgress("加载中...");
      showRotatedBitmap(bitmap);
    } else {
      tuyaView.setmBitmap(bitmap);
    }
  }

  /**
   * Rotating copies the whole bitmap, so it runs on the fast pool. The result goes back through
   * runOnMain because the view and dialog may only be changed on the main thread. Width and height
   * swap, so 4000x3000 becomes 3000x4000.
   */
  private void showRotatedBitmap(final Bitmap source) {
    ThreadPools.getFastPool().execute(new Runnable() {
      @Override public void run() {
        Matrix matrix = new Matrix();
        matrix.preRotate(90);
        final Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        AppContextHolder.runOnMain(new Runnable() {
          @Override public void run() {
            disShowProgress();
            tuyaView.setVisibility(View.VISIBLE);
            tuyaView.setmBitmap(bitmap);
          }
        });
      }
    });
  }


  public void initButtons() {
    RadioGroup rgColor = (RadioGroup) findViewById(R.id.rg_color);
    bindClickListener(R.id.btn_undo);
    bindClickListener(R.id.ib_ok);
    bindClickListener(R.id.ib_cancel);

    findViewById(R.id.iv_pre).setOnClickListener(this);
    findViewById(R.id.iv_next).setOnClickListener(this);

    // The checked radio button picks the pen by index: 0 for red and 1 for blue. Any other id
    // leaves the pen unchanged.
    rgColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_red) {
          tuyaView.setPenColor(0);
        } else if (checkedId == R.id.rb_blue) {
          tuyaView.setPenColor(1);
        }
      }
    });
  }

  /**
   * A view missing from the layout makes findViewById return null. The exception that follows is
   * caught and printed, so setup continues instead of crashing.
   */
  private void bindClickListener(int layoutId) {
    try {
      findViewById(layoutId).setOnClickListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs before initView, and getExtras must be non-null here. The weather extra is optional, and
   * weatherInfo stays null when it is absent.
   */
  @Override protected void onPostInit() {
    Bundle bundle = getIntent().getExtras();
    photoPath = bundle.getString("photoPath");

    if (bundle.containsKey("weather")) {
      weatherInfo = (WeatherInfo) bundle.getSerializable("weather");
    }
  }

  protected void setTouchListener() {
    tuyaView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.ib_ok) {
      // Confirm saves the drawing into photoPath first, so the compressed copy includes it.
      saveImage(new Runnable() {
        @Override public void run() {
          compressAndReturn(photoPath);
        }
      });
    } else if (v.getId() == R.id.ib_cancel) {
      // Cancel keeps the file as it was but still returns a result.
      compressAndReturn(photoPath);
    } else if (v.getId() == R.id.btn_undo) {
      tuyaView.undo();
    }
  }

  @Override public void onBackPressed() {
    compressAndReturn(photoPath);
  }

  /**
   * Both outcomes report RESULT_OK, so the caller can only tell a compressed file from the
   * fallback by the path it receives.
   */
  private void finishWithPath(String path) {
    Intent intent = new Intent();
    intent.putExtra("dataTuyaPhoto", path);
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * saveToFileAsync runs on a pool thread. onSaved is posted to the UI thread because it shows a dialog
   * and finishes the activity. When saving fails a toast asks for a retry and the screen stays open.
   */
  public void saveImage(final Runnable onSaved) {
    ThreadPools.getFastPool().execute(new Runnable() {
      @Override public void run() {
        tuyaView.saveToFileAsync(photoPath, new TuyaView.SaveCallback() {
          @Override public void onSuccess() {
            runOnUiThread(onSaved);
          }

          @Override public void onFailure() {
            runOnUiThread(new Runnable() {
              @Override public void run() {
                ToastUtil.show(TuYaPhotoActivity.this, "保存失败，请重试");
              }
            });
          }
        });
      }
    });
  }

  /**
   * Progress is shown in onStart and hidden in both end callbacks, so each run ends with the
   * dialog dismissed and the activity finishing.
   */
  private void compressAndReturn(final String path) {
    ImageCompressor.getInstance().compress(getApplicationContext(), path, new OnCompressListener() {
      @Override public void onStart() {
        Logger.debug("鲁班压缩前大小为", "" + FileUtils.formatFileSize(new File(path).length()));
        showProgress("正在压缩中...");
      }

      @Override public void onSuccess(File file) {
        Logger.debug("鲁班压缩后大小为", "" + FileUtils.formatFileSize(file.length()));
        disShowProgress();
        finishWithPath(file.getAbsolutePath());
      }

      @Override public void onError(Throwable e) {
        disShowProgress();
        ToastUtil.show(mContext, "压缩失败，使用原图");
        finishWithPath(path);
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Asks the runtime for a garbage collection once the activity is torn down; the call is only a
    // hint.
    System.gc();
  }
}
