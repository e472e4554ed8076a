/*
 * Turns a Button into a countdown display: each tick disables and greys it and shows the seconds
 * left, and finish restores the plain label, clickability and red styling. Call bindButton before
 * start, since both callbacks use the bound button.
 */
package com.alrebex.cooperate.widget;

import android.widget.Button;

import com.alrebex.cooperate.R;

public class ButtonCountdown extends CountdownTicker {
	Button button;
	String text;

	public ButtonCountdown(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public ButtonCountdown bindButton(Button button, String text) {
		this.button = button;
		this.text = text;
		return this;
	}

	@Override
	public void onFinish() {
		button.setText(text);
		button.setClickable(true);
		button.setTextColor(0xFFF74C31);
		button.setBackgroundResource(R.drawable.common_radius_rect_red_stroke);
	}

	@Override
	public void onTick(long timeLeft) {
		// Integer division truncates, so 59400 ms left shows as text(59).
		button.setText(text + "(" + timeLeft / 1000 + ")");
		button.setClickable(false);
		button.setTextColor(0xFFE1E1E1);
		button.setBackgroundResource(R.drawable.common_radius_rect_gray_stroke);
	}

}
