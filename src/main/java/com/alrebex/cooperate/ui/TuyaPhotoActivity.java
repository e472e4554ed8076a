/*
 * Shows the photo at the "photoPath" extra for drawing on and writes the result back to that same
 * file. onPostInit decodes the file at reduced size into the TuyaView, and the buttons undo, clear
 * or save. Saving returns RESULT_OK; a failed decode returns RESULT_CANCELED at once.
 */
package com.alrebex.cooperate.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.TuyaView;

/**
 * 涂鸦拍照界面.
 */
public class TuyaPhotoActivity extends BaseActivity implements View.OnClickListener{
	/**图片文件路径**/
	private String photoPath;
	private TuyaView tuyaView;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuya_photo);
		// The "photoPath" extra is required; initView runs before onPostInit because decoding
		// needs tuyaView.
		photoPath = getIntent().getExtras().getString("photoPath");
		initView();
		onPostInit();
	}

	@Override
	protected void onPostInit() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// A sample size of 2 halves width and height: a 4000x3000 photo decodes as 2000x1500, a
		// quarter of the pixels.
		opt.inSampleSize = 2;//1/2原始大小
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inJustDecodeBounds = false;//完全加载到内存
		try{
			System.gc();
			bitmap = BitmapFactory.decodeFile(photoPath,opt);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			// On out-of-memory the decode is retried once at a quarter of each side; a second
			// failure leaves bitmap null.
			opt.inSampleSize = 4;//继续缩小
			try{
				bitmap = BitmapFactory.decodeFile(photoPath,opt);
			}catch(OutOfMemoryError e2){
				e2.printStackTrace();
			}
		}catch(Throwable e){
			e.printStackTrace();
		}finally{
			System.gc();
		}
		// decodeFile also gives null when the file cannot be read, so a missing photo takes the
		// cancel path too.
		if(bitmap != null){
			tuyaView.setmBitmap(bitmap);
		}else{
			ToastUtil.showToast(getApplicationContext(), "拍照失败，请重试");
			setResult(Activity.RESULT_CANCELED);//拍照失败则退回上一级
			finish();
		}
		
	}

	@Override
	public void initView() {
		((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.edit_photo)); 
		tuyaView = (TuyaView) findViewById(R.id.pv_edit_photo);
		initButtons();
	}

	/**
	 * 初始化控件.
	 */
	public void initButtons(){
		findViewById(R.id.btn_undo).setOnClickListener(this);
		findViewById(R.id.btn_clear).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		((RadioGroup) findViewById(R.id.rg_color)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only these two radio ids change the color; any other id leaves it as it was.
				switch (checkedId) {
				case R.id.rb_red:
					tuyaView.setColor(0);
					break;
				case R.id.rb_blue:
					tuyaView.setColor(1);
					break;
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// tuyaView is null after a save, so clicks arriving while the screen closes are ignored.
		if (tuyaView == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_clear:
			tuyaView.clear();
			break;
		case R.id.btn_undo:
			tuyaView.undo();//撤销操作
			break;
		case R.id.btn_sure://保存图片，销毁资源
			// Overwrites the original file, so the caller reads the edited image from the same
			// photoPath.
			tuyaView.saveToFile(photoPath);
			bitmap = null;
			tuyaView = null;
			try {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
			setResult(Activity.RESULT_OK);
			finish();
			break;
		}
	}

	
}
