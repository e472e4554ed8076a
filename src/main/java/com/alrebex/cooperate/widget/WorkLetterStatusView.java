/*
 * Compound view that pairs a colored block with a text label to show a document status. The
 * constructor inflates the child layout, then reads XML attributes for block color, text, label
 * left margin and status type. The chosen Type is applied last and overwrites the color and text,
 * so the type's values win over the raw color and text attributes.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;

/**
 * 公文状态视图
 */
public class WorkLetterStatusView extends LinearLayout {

	/**
	 * Each constant pairs a hex color string for Color.parseColor with its label. The XML
	 * attribute selects a constant by ordinal, so reordering constants changes what existing
	 * layouts display.
	 */
	public enum Type {
		TYPE_0("#3216E2", "待回复"),
		TYPE_1("#FF9C00", "待审核"),
		TYPE_2("#00B9C0", "待接收"),
		TYPE_3("#CC3300", "已驳回"),
		TYPE_4("#9E9E9E", "待分发"),
		TYPE_5("#000000", "已分发"),
		TYPE_6("#AAAAAA", "草稿"),
		TYPE_7("#F2584F", "进行中"),
		TYPE_8("#000000", "已结束"),
		TYPE_9("#09B536", "同意"),
		TYPE_10("#F2584F", "不同意"),
		TYPE_11("#4C80FF", "已回复"),
		TYPE_12("#AC83FF", "已阅"),
		TYPE_13("#2f009c", "已查收"),
		TYPE_14("#A78282", "已废弃"),
		TYPE_15("#F45DBC", "撤回");
		
		public String colorStr;
		public String stateText;

		private Type(String colorStr, String stateText) {
			this.colorStr = colorStr;
			this.stateText = stateText;
		}
	};

	/**
	 * 颜色视图
	 */
	private View colorView;

	/**
	 * 文字视图
	 */
	private TextView labelView;

	public WorkLetterStatusView(Context context) {
		this(context, null);
	}

	public WorkLetterStatusView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
		// Must follow initViews because it writes to colorView and labelView.
		applyAttributes(attrs);
	}

	private void initViews() {
		inflate(getContext(), R.layout.widget_colorlump, this);
		colorView = findViewById(R.id.widget_colorlump_view);
		labelView = (TextView) findViewById(R.id.widget_colorlump_tv);
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		// Only the color block is hidden; the label stays visible.
		colorView.setVisibility(GONE);
	}
	
	/**
	 * 应用属性
	 * 
	 * @param attrs
	 */
	private void applyAttributes(AttributeSet attrs) {
		// 获取属性
		TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.WorkLetterStatusView, 0, 0);
		try {
			// Attributes are read by index into the styleable array (0, 1, 3, 5), so these indices
			// must match the attribute order declared for WorkLetterStatusView.
			int colorLumpColor = ta.getColor(0, Color.DKGRAY);
			String text = ta.getString(1);
			float textMarginLeft = ta.getDimension(3,
					getResources().getDimension(R.dimen.colorlump_textmarginleft));
			// Defaults to TYPE_0's ordinal; a value outside 0 to 15 makes the Type.values() lookup
			// below throw ArrayIndexOutOfBoundsException.
			int type = ta.getInt(5, Type.TYPE_0.ordinal());

			colorView.setBackgroundColor(colorLumpColor);

			if (!TextUtils.isEmpty(text)) {
				labelView.setText(text);
			}

			// 边距
			LayoutParams layoutParams = (LayoutParams) labelView.getLayoutParams();
			layoutParams.leftMargin = (int) textMarginLeft;
			labelView.setLayoutParams(layoutParams);

			setTypeWithLabel(Type.values()[type]); // 依当前状态重新设置类型

		} finally {
			// Recycling in finally releases the TypedArray even if a lookup throws.
			ta.recycle();
		}
	}

	/**
	 * 设置类型颜色
	 * 
	 * @param type
	 */
	public void setTypeColor(Type type) {
		// Changes only the block color and leaves the label text as it was.
		colorView.setBackgroundColor(Color.parseColor(type.colorStr));
	}

	/**
	 * 设置文字标签
	 * 
	 * @param text
	 */
	public void setLabel(String text) {
		labelView.setText(text);
	}

	/**
	 * 设置类型颜色和文字标签
	 * 
	 * @param type
	 */
	public void setTypeWithLabel(Type type) {
		colorView.setBackgroundColor(Color.parseColor(type.colorStr));
		labelView.setText(type.stateText);
	}

}
