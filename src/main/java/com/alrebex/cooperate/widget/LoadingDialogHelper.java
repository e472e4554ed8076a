/*
 * Static helpers for modal UI: one shared loading dialog with a timeout watch, PopupWindow
 * builders that set the host window's alpha and put it back to 1.0 on dismiss, a tab menu builder
 * and a confirm dialog wrapper. The loading dialog, its TimerTask and its Timer are static shared
 * state. showLoading creates or reuses the dialog and starts the watch. dismissLoading clears all
 * three, so the next showLoading builds a new dialog and starts a new watch. The watch ticks on a
 * Timer thread and posts its check through AppContextHolder.runOnUiThread before it touches the
 * dialog.
 */
package com.alrebex.cooperate.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialogHelper {
	/**
	 * A null value means no loading dialog exists; dismissLoading resets it to null so the next
	 * showLoading builds a new one.
	 */
	public static Dialog loadingDialog;
	private static TimerTask timeoutTask;
	private static Timer timeoutTimer;
	
	/**
	 * All three pieces are null-checked, so a repeated call or a call with nothing shown does
	 * nothing, and any failure is printed rather than thrown.
	 */
	public static void dismissLoading() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			if (timeoutTask != null) {
				timeoutTask.cancel();
				timeoutTask = null;
			}
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				timeoutTimer = null;
			}
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}
	
	// 显示底部弹框
	public static PopupWindow showBottomPopup(View rootView, View parentView, final Window window) {
		// Sets the window alpha to 0.4 and shows the popup at the bottom of parentView; the
		// dismiss listener puts alpha back to 1.0 however the popup is closed.
		PopupWindow popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Focusable plus INPUT_METHOD_NEEDED lets text fields inside the popup open the soft
		// keyboard, and ADJUST_RESIZE resizes the popup content to make room for it.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.update();
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style); // 设置动画效果
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 1.0f;
				window.setAttributes(lp);
			}
		});
		
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.4F;
		window.setAttributes(lp);
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		
		return popupWindow;
	}
	
	/**
	 * Unlike the other builders, this one neither dims the window nor shows the popup, so the
	 * caller must show it; the dismiss listener still sets alpha to 1.0.
	 */
	public static PopupWindow showPopupWithBackground(View rootView, final Window window) {
		final PopupWindow popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.update();

		// A view with id v_background in the layout, if present, closes the popup when tapped;
		// layouts without one skip this.
		View backgroundView = rootView.findViewById(R.id.v_background);
		if (backgroundView != null) {
			backgroundView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}

		popupWindow.setAnimationStyle(R.style.popwindow_anim_style); // 设置动画效果
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 1.0f;
				window.setAttributes(lp);
			}
		});

		// Reapplies the current attributes unchanged, so the alpha stays whatever it already was.
		window.setAttributes(window.getAttributes());
		return popupWindow;
	}

	// 显示带动画的弹框
	public static PopupWindow showPopupWithAnimation(View rootView, final Window window, int animID) {
		// Builds the popup and sets the window alpha to 0.4 but does not show it; the caller
		// decides where to show it.
		final PopupWindow popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.update();

		// A value of 0 or below leaves the PopupWindow's default animation in place.
		if (animID > 0) {
			popupWindow.setAnimationStyle(animID); // 设置动画效果
		}
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 1.0f;
				window.setAttributes(lp);
			}
		});

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.4F;
		window.setAttributes(lp);

		return popupWindow;
	}

	// 显示定制大小的弹框
	public static PopupWindow showSizedPopup(View rootView, final Window window, int w, int h, float alpha) {
		// w and h go straight to the PopupWindow, so either pixel sizes or
		// MATCH_PARENT/WRAP_CONTENT work. The dim level is the caller's alpha, e.g. 0.5 for half
		// opacity, and the popup is not shown here.
		final PopupWindow popupWindow = new PopupWindow(rootView, w, h);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.update();
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style); // 设置动画效果
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 1.0f;
				window.setAttributes(lp);
			}
		});

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = alpha;
		window.setAttributes(lp);
		
		return popupWindow;
	}

	/**
	 * Inflates the layout whose id is passed as title. The indicator arrow points left, middle or
	 * right for positions 0, 1 or 2; any other value leaves the layout's own image. Then one text
	 * row is added per list entry.
	 */
	public static View buildTabMenu(int indicatorPosition, int title, LayoutInflater inflater, String[] list, int selectedIndex, OnClickListener listener) {
		View rootView = inflater.inflate(title, null);

		ImageView iv_indicator = (ImageView) rootView.findViewById(R.id.iv_indicator);
		switch (indicatorPosition) {
		case 0:
			iv_indicator.setImageResource(R.drawable.tab_arrow_l);
			break;
		case 1:
			iv_indicator.setImageResource(R.drawable.tab_arrow_m);
			break;
		case 2:
			iv_indicator.setImageResource(R.drawable.tab_arrow_r);
			break;
		}

		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.list);
		for (int i = 0; i < list.length; i++) {
			View itemView = inflater.inflate(R.layout.item_unitlist_popup_text, null);

			TextView tv = (TextView) itemView.findViewById(R.id.text);
			tv.setText(list[i]);
			// Each row carries its index as tag, so a shared listener can call getTag() to tell
			// which entry was tapped; the third entry, for example, has tag 2.
			tv.setTag(Integer.valueOf(i));
			tv.setOnClickListener(listener);
			// Only the row at selectedIndex gets the red color and the trailing icon; a value such
			// as -1 or one past the end marks no row.
			if (i == selectedIndex) {
				tv.setTextColor(rootView.getResources().getColor(R.color.main_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected_red, 0);
			} else {
				tv.setTextColor(rootView.getResources().getColor(R.color.black));
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			layout.addView(itemView);
		}

		return rootView;
	}

	/**
	 * No show call is made here. flag is only echoed back to onConfirm as an Integer.
	 */
	public static MyAlertDialog showConfirmDialog(Context context, final MyAlertDialog.ConfirmCallback callback, String title, final int flag) {
		MyAlertDialog myAlertDialog = new MyAlertDialog(context).builder().setTitle(title).setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onCancel();
			}
		});

		myAlertDialog.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onConfirm(Integer.valueOf(flag));
			}
		});

		return myAlertDialog;
	}

	public static boolean isLoadingShowing() {
		if (loadingDialog != null) {
			return loadingDialog.isShowing();
		}
		return false;
	}
	
	/**
	 * start the loading dialog
	 * 
	 * @param context
	 */
	public static void showLoading(final Context context, Object str, boolean isAllowDismiss, final OnCancelListener listener) {
		if (context != null) {
			try {
				// The dialog is built once and reused; later calls only replace the cancel
				// listener, the cancelable flag, the content and the text.
				if (loadingDialog == null) {
					// 屏蔽 HOME 键和搜索键
					OnKeyListener keyListener = new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							// Returning true consumes the key, so HOME and SEARCH events stop
							// here, while all other keys, BACK included, keep their default
							// handling.
							if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
								return true;
							} else {
								return false;
							}
						}
					};

					loadingDialog = new AlertDialog.Builder(context, R.style.style_loadingdialog).create();
					loadingDialog.setOnKeyListener(keyListener);
					loadingDialog.setOnDismissListener(null);
					loadingDialog.setCanceledOnTouchOutside(false);
				}
				
				// Replaced on every call, so only the latest caller's listener is notified. The
				// identity check tears down shared state only when the cancelled dialog is the
				// current loadingDialog.
				loadingDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (dialog == loadingDialog) {
							dismissLoading();
						}
						if (listener != null) {
							listener.onCancel(dialog);
						}
					}
				});
				// 是否允许点击返回退出
				loadingDialog.setCancelable(isAllowDismiss);

				// The dialog is shown before setContentView because AlertDialog installs its own
				// layout when first created on show, which would replace a content view set
				// earlier.
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
				loadingDialog.setContentView(R.layout.loading_process_dialog_anim06);

				TextView tv = (TextView) loadingDialog.findViewById(R.id.textView1);
				// A String is shown as is. Anything else must have a toString that is an integer
				// string resource id; other text makes parseInt throw, and the catch below prints
				// it.
				if (str != null) {
					if (str instanceof String) {
						tv.setText(str.toString());
					} else {
						tv.setText(Integer.parseInt(str.toString()));
					}
				}
				
				// This runs on every call, but a watch starts only when none is active, so
				// repeated showLoading calls do not reset the timeout.
				startTimeoutWatch(context, tv);
			} catch (Exception | Error e) {
				e.printStackTrace();
			}
		}
	}

	private static int retryCount = 0;
	private static void startTimeoutWatch(final Context context, final TextView tv) {
		// 启动超时监测
		if (timeoutTask == null && timeoutTimer == null) {
			retryCount = 0;
			// Ticks count only while the dialog is showing, and the count is read before it is
			// incremented. With the dialog up throughout, ticks at 5 s, 15 s and so on see counts
			// 0 to 10, and the eleventh tick, at 105 s, dismisses the dialog and shows the busy
			// toast.
			timeoutTask = new TimerTask() {
				@Override
				public void run() {
		            if(loadingDialog != null && loadingDialog.isShowing()){
		            	AppContextHolder.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(retryCount ==  10){ // loading 超时
		            				dismissLoading();
		            				ToastUtil.showMessage(context, "服务器繁忙...请稍候再试试");
		            			}
		            			retryCount++;
							}
						});
					}
				}
			};
			timeoutTimer = new Timer();
			// Fixed-rate schedule: the first run is 5000 ms after start, then one every 10000 ms
			// until dismissLoading cancels the timer.
			timeoutTimer.scheduleAtFixedRate(timeoutTask, 5000, 10 * 1000);
		}

	}
}
