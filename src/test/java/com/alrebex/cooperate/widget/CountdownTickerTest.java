/*
 * Checks CountdownTicker on Robolectric's main looper, using Recorder to log each tick's remaining
 * time and to count onFinish calls.
 */
package com.alrebex.cooperate.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;

/** The SMS-code countdown: ticks once a second on the main looper, then finishes; cancel stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountdownTickerTest {

    static class Recorder extends CountdownTicker {
        final List<Long> ticks = new ArrayList<>();
        int finished;
        Recorder(long total, long interval) { super(total, interval); }
        @Override public void onTick(long left) { ticks.add(left); }
        @Override public void onFinish() { finished++; }
    }

    @Test
    public void ticksEachIntervalThenFinishes() {
        Recorder r = new Recorder(3000, 1000);
        r.start();
        // 3500 ms covers ticks at 0, 1000, 2000 and 3000 ms, which report 3000, 2000, 1000 and 0
        // left, plus the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(4, r.ticks.size());
        assertEquals(3000L, (long) r.ticks.get(0));
        assertEquals(0L, (long) r.ticks.get(3));
        assertEquals(1, r.finished);
        // Another second must bring no second onFinish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, r.finished);
    }

    @Test
    public void cancelStopsTicksWithoutFinishing() {
        Recorder r = new Recorder(3000, 1000);
        r.start();
        // idle() runs only what is due now, the first tick with 3000 left, before cancel.
        shadowOf(Looper.getMainLooper()).idle();
        r.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, r.ticks.size());
        assertEquals(0, r.finished);
        // A negative total must still let start() return a non-null value.
        assertTrue(new Recorder(-1, 1000).start() != null);
    }
}
