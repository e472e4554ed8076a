/*
 * A full-width, wrap-content PopupWindow with a white background that lists strings through a
 * LetterPopAdapter, and touches outside it close it. The window owns one item list, handed to the
 * adapter at construction; setItems refills that same list object in place and then notifies the
 * adapter.
 */
package com.alrebex.cooperate.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.LetterPopAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带列表的弹出窗口
 */
public class SyncPopupWindow extends PopupWindow {

	public static final float DIM_ALPHA = 0.3f;

	private final Activity activity;
	private final LetterPopAdapter adapter;

	private boolean multiSelect;
	private int mode;
	private final List<String> items = new ArrayList<String>();

	public SyncPopupWindow(Activity context) {
		activity = context;

		View view = LayoutInflater.from(context).inflate(R.layout.layout_sync_pop_window, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		// multiSelect and mode are still false and 0 here because the constructor runs before any
		// setter. Later values reach the adapter only through setShowPrefix and setGravity.
		adapter = new LetterPopAdapter(activity, items, multiSelect, mode);
		listView.setAdapter(adapter);

		setContentView(view);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		setOutsideTouchable(true);

		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setItems(List<String> items) {
		this.items.clear();
		this.items.addAll(items);
		// multiSelect is passed on only here, so setMultiSelect must be called before setItems for
		// it to apply.
		adapter.setShowPrefix(multiSelect);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateDimAlpha(float from, float to) {
		final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		ValueAnimator alphaAnimator = ValueAnimator.ofFloat(from, to);
		alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				attributes.alpha = (Float) animation.getAnimatedValue();
				activity.getWindow().setAttributes(attributes);
			}
		});
		alphaAnimator.setDuration(250L);
		alphaAnimator.start();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		adapter.setOnItemClickListener(onItemClickListener);
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	/**
	 * mode reaches the adapter's gravity at once, unlike multiSelect, which waits for setItems.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		adapter.setGravity(mode);
	}

}
