package com.obmeno.chargingstation_android.common;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating ticker on the main thread: after the delay, doChange runs every period until
 * timeStop. timeStart may be called on every poll; a running ticker is left as it is.
 */
public class TimerUtil {

    public interface OnTimerChangeListener {
        void doChange();
    }

    private final long delay;
    private final long period;
    private final OnTimerChangeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.doChange();
            if (running) {
                handler.postDelayed(this, period);
            }
        }
    };

    public TimerUtil(long delay, long period, OnTimerChangeListener listener) {
        this.delay = delay;
        this.period = period;
        this.listener = listener;
    }

    public void timeStart() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, delay);
        }
    }

    public void timeStop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Seconds as "HH:MM:SS", e.g. 3725 gives "01:02:05". */
    public String secondConvertHourMinSecond(long second) {
        return String.format("%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
    }
}
