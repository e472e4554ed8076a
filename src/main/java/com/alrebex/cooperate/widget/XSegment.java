/*
 * Extends SegmentedGroup so that after every background update each child's text turns white when
 * checked and dark grey (#464646) otherwise.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import info.hoang8f.android.segmented.SegmentedGroup;

public class XSegment extends SegmentedGroup {
	public XSegment(Context context) {
		super(context);
	}

	public XSegment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void updateBackground() {
		super.updateBackground();
		applyTextColors();
	}

	private void applyTextColors() {
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is cast to Button, so the group may hold only Button subclasses such as
			// RadioButton; any other child throws ClassCastException.
			Button rdbtn = (Button) getChildAt(i);

			ColorStateList colorStateList = new ColorStateList(
					new int[][] {
							new int[] { -android.R.attr.state_checked },
							new int[] { android.R.attr.state_checked } 
					}, 
					new int[] { 
							Color.parseColor("#464646"), 
							Color.WHITE 
					});

			rdbtn.setTextColor(colorStateList);
		}
	}
}
