/*
 * Lets the user draw on the last photo of a list passed as the "photoList" extra, while the
 * earlier photos appear as thumbnails in a horizontal strip that can be browsed or pruned. Confirm
 * and take-photo both save the drawing into the last file and compress it. They then write the
 * resulting path back into the last slot and return the whole list as "dataTuyaPhoto", together
 * with a goOn flag. Back skips the save. goOn asks the caller for another photo and is refused
 * once the optional "size" limit is reached. The last slot of photoPaths holds the edited photo
 * throughout, so every removal and replacement preserves that position.
 */
package com.alrebex.cooperate.camera.impl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonOssPhotoAdapter;
import com.alrebex.cooperate.camera.impl.view.TuyaView;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.sdk.camera.model.WeatherInfo;
import com.alrebex.sdk.camera.utils.BitmapUtils;
import com.alrebex.sdk.camera.utils.ImageCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.OnCompressListener;

/**
 * 在列表最后一张照片上涂鸦并保存
 */
public class TuYaPhotoListActivity extends BaseActivity implements View.OnClickListener {
  private ArrayList<String> photoPaths;
  /**
   * True only when the take-photo button started the current save; finishWithPath reads it to
   * decide whether a further photo is requested.
   */
  private boolean goOn = false;
  private TuyaView tuyaView;
  private HorizontialListView photoListView;
  /**
   * Thumbnails for every path except the last, in the same order, so a position in this list is
   * also an index into photoPaths.
   */
  private List<CommonFilesBean> files;
  private TextView takePhotoButton;
  /**
   * Maximum number of photos, or -1 when the caller gave no "size" extra.
   */
  private int maxCount = -1;
  private WeatherInfo weatherInfo;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    onPostInit();
    initView();

    setListeners();
  }

  @Override protected void initView() {
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_tuya_photo_2_list);
    tuyaView = (TuyaView) findViewById(R.id.ty_view);
    photoListView = (HorizontialListView) findViewById(R.id.listview);

    takePhotoButton = (TextView) findView(R.id.ib_take_photo);

    tuyaView.setNeedZoomView(true);
    tuyaView.setNeedTuYaTime(true);
    tuyaView.setmWeatherInfo(weatherInfo);

    initButtons();
    Logger.info("型号", Build.MODEL);
    // The last path is the photo being edited. It is decoded and turned by the angle read from the
    // file before display.
    String filePath = photoPaths.get(photoPaths.size() - 1);
    Bitmap temp = BitmapUtils.decodeBitmap(this, filePath);
    Bitmap bitmap = BitmapUtils.rotate(BitmapUtils.readDegree(filePath), temp);
    // One device model gets an extra 90-degree turn off the main thread, and the view stays hidden
    // until the turned bitmap is ready.
    if ("MI MAX 2".equals(Build.MODEL)) {
      tuyaView.setVisibility(View.GONE);
      showProgress("加载中...");
      showRotatedBitmap(bitmap);
    } else {
      tuyaView.setmBitmap(bitmap);
    }

    // With one photo there is nothing to show besides the edited one, so the strip is hidden and
    // no adapter is set.
    if (photoPaths == null || photoPaths.size() <= 1) {
      photoListView.setVisibility(View.GONE);
      return;
    }
    photoListView.setVisibility(View.VISIBLE);
    files = new ArrayList<>();
    // The loop stops before the last index, so four paths give three thumbnails, for indices 0 to
    // 2.
    for (int i = 0; i < photoPaths.size() - 1; i++) {
      String path = photoPaths.get(i);
      CommonFilesBean commonFilesBean = new CommonFilesBean();
      commonFilesBean.setLocalSavePath(path);
      commonFilesBean.setPicture(true);
      files.add(commonFilesBean);
    }

    CommonOssPhotoAdapter mPhotoListAdapter = new CommonOssPhotoAdapter(this);
    mPhotoListAdapter.setDataAndListener(files, new CommonOssPhotoAdapter.OnPhotoRemovedListener() {
      @Override public void onRemoved(int position) {
        // Removing the same index from photoPaths keeps the edited photo last: [a,b,c,d] with
        // position 1 removed becomes [a,c,d].
        photoPaths.remove(position);
      }
    });
    photoListView.setAdapter(mPhotoListAdapter);
  }

  /**
   * The copy is built on the fast pool, with width and height swapped by the 90-degree turn, and
   * handed to the view on the main thread.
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

    findViewById(R.id.iv_pre).setOnClickListener(this);
    findViewById(R.id.iv_next).setOnClickListener(this);

    // Pen colour by index: 0 for red and 1 for blue. Any other id changes nothing.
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
   * A view missing from the layout gives null from findViewById. The exception is caught and
   * printed, so setup goes on.
   */
  private void bindClickListener(int layoutId) {
    try {
      findViewById(layoutId).setOnClickListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs before initView, which needs photoPaths. The "size" extra sets the photo limit, and
   * "weather" is optional.
   */
  @Override protected void onPostInit() {
    Bundle bundle = getIntent().getExtras();
    photoPaths = bundle.getStringArrayList("photoList");
    if (bundle.containsKey("size")) {
      maxCount = bundle.getInt("size");
    }

    if (bundle.containsKey("weather")) {
      weatherInfo = (WeatherInfo) bundle.getSerializable("weather");
    }
  }

  protected void setListeners() {
    takePhotoButton.setOnClickListener(this);

    // Returning false hands each touch on to the view's own handling.
    tuyaView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });
    photoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the image browser at the tapped position over the thumbnail list, which does not
        // contain the edited photo.
        RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position, files);
      }
    });
  }

  @Override public void onClick(View v) {
    // Both buttons save the drawing and then compress it, and only goOn differs. It is set before
    // saving because finishWithPath reads it after compression ends.
    if (v.getId() == R.id.ib_ok || v.getId() == R.id.ib_take_photo) {
      if (v.getId() == R.id.ib_take_photo) {
        goOn = true;
      } else {
        goOn = false;
      }

      saveImage(new Runnable() {
        @Override public void run() {
          compressAndReturn(photoPaths.get(photoPaths.size() - 1));
        }
      });
    } else if (v.getId() == R.id.btn_undo) {
      tuyaView.undo();
    }
  }

  @Override public void onBackPressed() {
    // Back does not save the drawing and never asks for another photo.
    goOn = false;
    compressAndReturn(photoPaths.get(photoPaths.size() - 1));
  }

  private void finishWithPath(String path) {
    // Asking for another photo is refused when a limit is set and already reached. With a size of
    // 3 and three paths, the toast appears and the screen stays open with no result. Confirm and
    // back set goOn false, so the limit does not stop them.
    if (goOn && maxCount != -1 && maxCount <= photoPaths.size()) {
      ToastUtil.show(this, "最多只能拍" + maxCount + "张照片");
      return;
    }
    Intent intent = new Intent();
    // The last slot now holds the compressed file, or the original path after a failed
    // compression.
    photoPaths.set(photoPaths.size() - 1, path);
    intent.putStringArrayListExtra("dataTuyaPhoto", photoPaths);
    intent.putExtra("goOn", goOn);
    setResult(RESULT_OK, intent);
    finish();
  }

  public void saveImage(final Runnable onSaved) {
    ThreadPools.getFastPool().execute(new Runnable() {
      @Override public void run() {
        // The drawing is written over the last file, which is the same path compressAndReturn
        // reads afterwards.
        tuyaView.saveToFileAsync(photoPaths.get(photoPaths.size() - 1), new TuyaView.SaveCallback() {
          @Override public void onSuccess() {
            runOnUiThread(onSaved);
          }

          @Override public void onFailure() {
            runOnUiThread(new Runnable() {
              @Override public void run() {
                ToastUtil.show(TuYaPhotoListActivity.this, "保存失败，请重试");
              }
            });
          }
        });
      }
    });
  }

  /**
   * Progress shows on start and is hidden in both end callbacks. Each end calls finishWithPath,
   * which can still keep the screen open when the photo limit is hit.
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
    // Requests a garbage collection once the activity is torn down; the runtime treats this only
    // as a hint.
    System.gc();
  }
}
