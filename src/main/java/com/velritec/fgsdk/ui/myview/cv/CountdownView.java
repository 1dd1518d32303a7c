/*
 * Counts down against SystemClock.elapsedRealtime, so wall-clock changes do not move the end. One
 * Runnable is re-posted on a main-looper Handler until the remaining time reaches zero, and the
 * end listener is then called once. setCountdown restarts the count from scratch, and the text
 * rounds up to whole seconds.
 */
package com.velritec.fgsdk.ui.myview.cv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView that counts down to zero as HH:mm:ss, one step a second.
 */
public class CountdownView extends TextView {

    public interface CountdownEndListener {
        void onCountdownEnd(CountdownView cv);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownEndListener listener;
    /**
     * The absolute end time on the elapsedRealtime clock; each tick works out what is left from
     * it.
     */
    private long endAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endAt - SystemClock.elapsedRealtime();
            showTime(left);
            if (left > 0) {
                handler.postDelayed(this, nextDelay(left));
            } else if (listener != null) {
                listener.onCountdownEnd(CountdownView.this);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(CountdownEndListener listener) {
        this.listener = listener;
    }

    // The first step is posted, so a listener set right after this call still hears the end.
    public void setCountdown(long millis) {
        handler.removeCallbacks(tick);
        endAt = SystemClock.elapsedRealtime() + millis;
        showTime(millis);
        // A zero or negative length still posts one tick, which shows zero and calls the listener.
        handler.postDelayed(tick, millis > 0 ? nextDelay(millis) : 0);
    }

    // Time to the next whole second, so the text changes on each second boundary.
    private static long nextDelay(long left) {
        // With 2500 ms left, the next step comes in 500 ms, when 2000 remain; exactly 3000 waits a
        // full second.
        return left % 1000 == 0 ? 1000 : left % 1000;
    }

    private void showTime(long left) {
        // Rounded up, so 2500 ms shows 00:00:03, and any time above zero never shows 00:00:00.
        long seconds = left > 0 ? (left + 999) / 1000 : 0;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
