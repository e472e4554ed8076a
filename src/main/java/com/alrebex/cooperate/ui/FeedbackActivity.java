/*
 * Collects a feedback text of up to 200 characters plus optional images and sends them to the
 * server. Images from the gallery or a camera capture are first passed through TuyaPhotoActivity.
 * Only when that editor returns OK is a FeedbackImage with the current photoPath and
 * photoObjectName added to imageList, which the grid adapter displays. Submitting with images
 * uploads them through ImageUploader, whose success callback posts a message to handler2 so that
 * submitFeedback runs on the main thread; without images, submitFeedback runs directly.
 */
package com.alrebex.cooperate.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.FeedbackImageAdapter;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.FeedbackImage;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.IdGenerator;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.PermissionUtil;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.image.ImageHelper;
import com.alrebex.cooperate.widget.GridViewChild;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private View backButton;
	private TextView titleView;

	private EditText feedbackEditText;
	private TextView countTextView;

	/**
	 * Character limit enforced by the text watcher and shown in the counter as length/200.
	 */
	private final int maxTextLength = 200;

	private Button commitButton;

	/**
	 * Text captured in beforeTextChanged. afterTextChanged reads its length both to decide whether
	 * to trim and to fill the counter.
	 */
	private CharSequence lastText;

	/**
	 * Cursor range read in afterTextChanged; the excess characters are removed counting back from
	 * selectionStart.
	 */
	private int selectionStart;

	private int selectionEnd;

	private FeedbackImageAdapter imageAdapter;

	/**
	 * Images chosen so far. The same list instance is handed to the adapter, so after adding an
	 * item only notifyDataSetChanged is needed; it is final and never null.
	 */
	private final ArrayList<FeedbackImage> imageList = new ArrayList<>();

	/**
	 * Request codes that onActivityResult switches on: camera capture, editor, gallery.
	 */
	private final int cameraRequestCode = 1;
	private final int tuyaRequestCode = 2;
	private final int albumRequestCode = 3;

	/**
	 * Message codes for handler2; only uploadDoneWhat triggers work there.
	 */
	private final int uploadDoneWhat = 1;
	private final int savedWhat = 2;

	/**
	 * Local file of the image being handled. It is set by captureImage or the gallery branch and
	 * passed to the editor.
	 */
	private String photoPath;

    /**
     * Name under feedbackCacheDir that is stored with the image and later sent, prefixed by the
     * bucket, in submitFeedback.
     */
    private String photoObjectName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		initView();

		initListeners();

		titleView.setText(getResources().getString(R.string.feedback));
	}

	@Override
	protected void initView() {
		backButton = findViewById(R.id.btn_left);
		titleView = (TextView) findViewById(R.id.title);

		feedbackEditText = (EditText) findViewById(R.id.feedback_et);
		countTextView = (TextView) findViewById(R.id.feedback_count_tv);

		GridViewChild gridView = (GridViewChild) findViewById(R.id.images);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 9 only shows the limit message. The cell at index imageList.size(),
				// right after the last image, opens the gallery; taps on existing images do
				// nothing.
				if (position == 9) {
					ToastUtil.show(mContext, "最多选择8张图片");
					return;
				}
				if (position == imageList.size()) {
					pickImageFromGallery();
				}
			}
		});

		imageAdapter = new FeedbackImageAdapter(this, imageList);

		gridView.setAdapter(imageAdapter);

		commitButton = (Button) findViewById(R.id.feedback_commit_bt);
	}

	private void initListeners() {
		feedbackEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				/**
				 * 记录变化前的字符串
				 * */
				lastText = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				/**
				 * 获取光标位置
				 * */
				selectionStart = feedbackEditText.getSelectionStart();
				selectionEnd = feedbackEditText.getSelectionEnd();
				// Example: if the text reaches 205 characters with the cursor at 205 and nothing
				// selected, the excess is 5 and 205 - 5 = 200, so characters 200 to 205 are
				// deleted.
				if (lastText.length() > maxTextLength) {
					ToastUtil.show(getApplicationContext(), "你输入的字数已经超过了限制！");
					// Removes the characters over the limit just before the cursor plus any selected
					// range. The text is then set again and the cursor is put back where the delete
					// left it.
					s.delete(selectionStart - (lastText.length() - maxTextLength), selectionEnd);
					int tempSelection = selectionStart;
					feedbackEditText.setText(s);
					feedbackEditText.setSelection(tempSelection);
				}

				// The counter is refreshed on every change, including after trimming.
				countTextView.setText(lastText.length() + "/" + maxTextLength);
			}
		});

		commitButton.setOnClickListener(FeedbackActivity.this);
		backButton.setOnClickListener(FeedbackActivity.this);
	}

	/**
	 * Opens the camera at once when PermissionUtil reports it allowed; otherwise asks for CAMERA
	 * with request code 1.
	 */
	@SuppressLint("NewApi")
	private void requestCameraCapture() {
		if (PermissionUtil.isCameraAllowed()) {
			captureImage();
		} else {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
		}
	}

	/**
	 * Builds a dated relative name in which year and month become directories and the file name
	 * joins day, a generated id and the user id, as in <year>/<month>/<day><id><userId>.jpeg. That
	 * name goes under feedbackDir for the camera's output file and under feedbackCacheDir for the
	 * object name. The parent directory is created so the camera app can write there.
	 */
	private void captureImage() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Date date = new Date();
			String relativeFileName = DateUtil.getYear(date) + File.separator
					+ DateUtil.getMonth(date) + File.separator
					+ DateUtil.getDay(date)
					+ IdGenerator.generate() + SpMgr.getUserId()
					+ ".jpeg";

			photoPath = AppConfig.StoragePaths.feedbackDir + relativeFileName;

			photoObjectName = AppConfig.StoragePaths.feedbackCacheDir + relativeFileName;

			File newFile = new File(photoPath);
			File dir = newFile.getParentFile();

			if (!dir.exists()) {
				dir.mkdirs();
			}
			Uri u = Uri.fromFile(newFile);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);

			startActivityForResult(intent, cameraRequestCode);

		} else {
			// Without mounted external storage no capture starts, and the user is asked to check
			// the SD card.
			ToastUtil.show(this, "请确认已经插入SD卡");
		}
	}


	/**
	 * Asks any app handling ACTION_GET_CONTENT for an image; the result arrives under
	 * albumRequestCode.
	 */
	private void pickImageFromGallery() {
		Intent innerIntent = new Intent();
		innerIntent.setType("image/*");
		innerIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(innerIntent, albumRequestCode);
	}

	@Override
	public void onClick(View v) {
		// Empty text blocks the submit. With images the upload runs first and the submit follows
		// from handler2; otherwise the text is sent at once.
		if (v.getId() == R.id.feedback_commit_bt) {
			if (null == feedbackEditText.getText() || feedbackEditText.getText().toString().equals("")) {
				ToastUtil.show(getApplicationContext(), "请输入数据");
				return;
			}

			if (imageList != null && imageList.size() > 0) {
				uploadImages();
			} else {
				submitFeedback();
			}
		} else if (v == backButton) {
			finish();
		}
	}

	/**
	 * Only onFailure and onSuccess act. Failure ends with a message and hidden progress, and no
	 * submit. Success hands off to handler2 instead of calling submitFeedback directly, so the
	 * request starts on the handler's thread.
	 */
	private final ImageUploader.TaskCallback<FeedbackImage> uploadCallback = new ImageUploader.TaskCallback<FeedbackImage>() {

		@Override
		public void onProgress(String message) {

		}

		@Override
		public void onResult(List<FeedbackImage> successList) {

		}

		@Override
		public void onFailure() {
			showMsgAndDisProgress("图片上传失败");
		}

		@Override
		public void onSuccess() {
			handler2.obtainMessage();
			handler2.sendEmptyMessage(uploadDoneWhat);
		}
	};

	/**
	 * Shows progress and uploads every image in imageList. The empty branch calls onSuccess
	 * itself, so the submit still goes through handler2.
	 */
	private void uploadImages() {
		if (imageList != null && imageList.size() > 0) {
			this.showProgress("正在上传图片");

			ImageUploader<FeedbackImage> feedbackImageUploader = new ImageUploader<>();
			feedbackImageUploader.uploadAll(imageList, uploadCallback);
		} else {
			uploadCallback.onSuccess();
		}
	}

	private void submitFeedback() {
		if (!checkNetwork()) {
			return;
		}

		this.showProgress("正在提交反馈");

		// The commit button stays disabled until one of the callbacks re-enables it, so a second
		// tap cannot send a duplicate while the request is in flight.
		commitButton.setEnabled(false);

		String imageObjectNames = "";

		String bucket = SpMgr.getBucket();

		// Builds bucket,name pairs joined by ';'. Two images a and b with bucket B give "B,a;B,b";
		// with no images the string stays empty.
		if (imageList != null && imageList.size() > 0) {
			for (int i = 0; i < imageList.size(); i++) {
				if (i == 0) {
					imageObjectNames = bucket + ","
							+ imageList.get(i).getImageObjectName();
				} else {
					imageObjectNames += ";" + bucket + "," + imageList.get(i).getImageObjectName();
				}
			}
		}

		HttpMgr.appFeedback(feedbackEditText.getText().toString(), imageObjectNames, new HttpCallbacks.HttpCallback() {
			@Override
			public void httpfalse(String e, int tag) {
				commitButton.setEnabled(true);

				showMsgAndDisProgress("数据提交失败");
			}

			@Override
			public void httpSucc(String responseBean, int tag) {
				commitButton.setEnabled(true);

				showMsgAndDisProgress("数据提交成功，感谢您的宝贵意见!");

				// On success the screen closes after the message; on failure it stays open and the
				// button is enabled again for a retry.
				finish();
			}
		}, 1005);
	}

	/**
	 * Passes the current photoPath to TuyaPhotoActivity; the image is added only when that
	 * activity returns RESULT_OK.
	 */
	private void openImageEditor() {
		Intent intent = new Intent(this, TuyaPhotoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("photoPath", photoPath);
		intent.putExtras(bundle);
		startActivityForResult(intent, tuyaRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored, so a cancelled capture, edit or pick adds
		// nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case cameraRequestCode:
					openImageEditor();
					break;
				case tuyaRequestCode:
					// Uses photoPath and photoObjectName as left by the capture or gallery branch,
					// so these fields must not change between launching the editor and receiving
					// its result.
					FeedbackImage feedbackImage = new FeedbackImage();
					feedbackImage.setImagePath(photoPath);
                    feedbackImage.setImageObjectName(photoObjectName);

					imageList.add(feedbackImage);
					imageAdapter.notifyDataSetChanged();

					break;
				case albumRequestCode:

					// A fresh object name is derived the same way as in captureImage. The local
					// path is the picked file's own path, not a copy under feedbackDir.
					Date date = new Date();
					String relativeFileName = DateUtil.getYear(date) + File.separator
							+ DateUtil.getMonth(date) + File.separator
							+ DateUtil.getDay(date)
							+ IdGenerator.generate() + SpMgr.getUserId()
							+ ".jpeg";
			        photoObjectName = AppConfig.StoragePaths.feedbackCacheDir + relativeFileName;


					Uri imageUri = data.getData();
					try {
						if (imageUri != null) {
							// The bitmap is decoded only to check that the URI yields an image. If
							// decoding returns null or throws, the editor is not opened and
							// nothing is added.
							Bitmap mBitmap = MediaStore.Images.Media
									.getBitmap(getContentResolver(), imageUri);
							if (mBitmap != null) {
								String imageFilePath = ImageHelper.getPath(mContext, imageUri);

								photoPath = imageFilePath;

                                photoObjectName = AppConfig.StoragePaths.feedbackCacheDir + relativeFileName;


								openImageEditor();

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Writes a bitmap to filePath through ImageHelper.compressToFile off the main thread, then
	 * sends savedWhat to handler2.
	 */
	class SaveBitmapThread extends Thread {
		private final Bitmap bitmap;
		private final String filePath;

		public SaveBitmapThread(Bitmap bitmap, String filePath) {
			this.bitmap = bitmap;
			this.filePath = filePath;
		}

		@Override
		public void run() {

			ImageHelper.compressToFile(bitmap, filePath);

			Message message = handler2.obtainMessage();
			message.what = savedWhat;
			message.sendToTarget();
		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so its messages are handled
	 * there. For uploadDoneWhat it closes the upload progress before submitFeedback opens its own.
	 */
	private final Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case uploadDoneWhat:
					disShowProgress();
					submitFeedback();
					break;
				default:
					break;
			}
		}
	};
}
