package com.alrebex.cooperate.widget;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with regular notifications
 * on intervals along the way.
 * 
 * Based on the elapsed realtime of the system, not the wall clock time.
 */
public abstract class CountdownTicker {

	/**
	 * Duration of the countdown in millis.
	 */
	private final long millisInFuture;
	
	private long stopTimeInFuture;

	/**
	 * The interval in millis that the user receives callbacks
	 */
	private final long countdownInterval;

	private static final int MSG_TICK = 1;

	// handles counting down
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			synchronized (CountdownTicker.this) {
				final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

				// With exactly 0 ms left, onTick still runs and one more tick is scheduled.
				// onFinish only fires once the stop time has passed.
				if (millisLeft < 0) {
					onFinish();
				} else {
					
					long lastTickStart = SystemClock.elapsedRealtime();
					
					onTick(millisLeft);

					// take into account user's onTick taking time to execute
					long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();

					// special case: user's onTick took more than interval to
					// complete, skip to next interval
					while (delay < 0)
						delay += countdownInterval;

					// The delay is pushed forward whole intervals to skip missed ticks. For
					// example, with a 1000 ms interval and a 2500 ms onTick, -1500 becomes 500.
					// countdownInterval must be positive, or a negative delay never leaves the
					// loop.

					// the last tick waits only until just past the stop time, where onFinish fires
					long untilFinish = stopTimeInFuture - SystemClock.elapsedRealtime();
					if (delay > untilFinish)
						delay = untilFinish + 1;
					sendMessageDelayed(obtainMessage(MSG_TICK), delay);
				}
			}
		}
	};

	/**
	 * @param millisInFuture
	 *            The number of millis in the future from the call to
	 *            {@link #start()} until the countdown is done and
	 *            {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive {@link #onTick(long)}
	 *            callbacks.
	 */
	public CountdownTicker(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countdownInterval = countDownInterval;
	}

	/**
	 * Cancel the countdown.
	 */
	public final void cancel() {
		// Removes pending ticks only; onFinish is not called.
		mHandler.removeMessages(MSG_TICK);
	}

	/**
	 * Start the countdown.
	 */
	public synchronized final CountdownTicker start() {
		// A negative duration finishes at once, with no tick.
		if (millisInFuture < 0) {
			onFinish();
			return this;
		}
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		
		// The first tick is sent without delay, so onTick fires almost at once with close to the
		// full duration.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_TICK));
		return this;
	}

	/**
	 * Callback fired on regular interval.
	 * 
	 * @param millisUntilFinished
	 *            The amount of time until finished.
	 */
	public abstract void onTick(long millisUntilFinished);

	/**
	 * Callback fired when the time is up.
	 */
	public abstract void onFinish();

}
