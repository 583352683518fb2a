/*
 * Counts ticks of a delayed runnable on the main looper and posts TimerCompletedEvent on the
 * timer's own Otto bus when the count reaches repeatCount; listeners must register on that bus.
 * For delay 1000 and repeatCount 3, ticks fall about 1, 2 and 3 seconds after start, and the event
 * follows the third.
 */
package com.jalsator.time;

import android.os.Handler;
import android.os.Looper;

import com.jalsator.time.events.TimerCompletedEvent;
import com.squareup.otto.Bus;

/**
 * Ticks every delay ms on the main looper and posts one TimerCompletedEvent on its own bus after
 * the last of its repeatCount ticks.
 */
public class Timer {
    protected long m_delay;
    protected int m_repeatCount;
    protected int m_count;
    protected Bus m_bus = new Bus();
    protected Handler m_handler = new Handler(Looper.getMainLooper());
    protected Runnable m_tick = new Runnable() {
        @Override
        public void run() {
            m_count++;
            // With repeatCount 0 or less the first tick overshoots, so nothing is posted and no
            // tick follows.
            if (m_count == m_repeatCount) {
                m_bus.post(new TimerCompletedEvent());
            } else if (m_count < m_repeatCount) {
                m_handler.postDelayed(this, m_delay);
            }
        }
    };

    public Timer(long p_delay, int p_repeatCount) {
        m_delay = p_delay;
        m_repeatCount = p_repeatCount;
    }

    public void registerListener(Object p_listener) {
        m_bus.register(p_listener);
    }

    public void start() {
        // The count is kept, so start after stop resumes, but after completion reset is needed
        // before start runs again.
        m_handler.removeCallbacks(m_tick);
        m_handler.postDelayed(m_tick, m_delay);
    }

    public void stop() {
        m_handler.removeCallbacks(m_tick);
    }

    public void reset() {
        stop();
        m_count = 0;
    }
}
