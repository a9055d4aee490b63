/*
 * Shows a countdown label that updates itself once per second on the main looper. start() drops
 * any pending tick, stores the time and calls updateText(). If time remains, updateText() queues
 * the next tick and shows the prefix plus the formatted time. At zero or below, it stops ticking,
 * notifies the listener, marks the view selected and shows the finished text in white.
 */
package com.dradera.app.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;

import com.llgic.huiyou.R;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.util.DateUtils;
import app.ui.widget.DelayedTaskScheduler;

public class CutePetExpeditionTextView extends AppCompatTextView {

    public final DelayedTaskScheduler handler = new DelayedTaskScheduler(Looper.getMainLooper());
    public long remainingMillis;
    public Listener listener;
    public String prefix = "探险中 ";
    public final Runnable tickRunnable = () -> tick();

    // Counts down one second and refreshes the label
    private void tick() {
        // Subtracts a fixed second on every tick, whatever time actually passed: start(2500) shows
        // 2500, then 1500, then 500, and finishes on the third tick at -500.
        remainingMillis -= 1000;
        updateText();
    }

    public void start(long initialMillis, final Listener listener) {
        stopTicking();
        this.remainingMillis = initialMillis;
        this.listener = listener;
        updateText();
    }

    public final void stopTicking() {
        handler.removeCallback(tickRunnable);
    }

    public long getDelay() {
        return remainingMillis;
    }

    public void cancel() {
        stopTicking();
        // Clearing the listener as well means any later updateText() that reaches zero finishes
        // without calling onFinish.
        listener = null;
    }

    public final void scheduleTick() {
        handler.postDelayed(tickRunnable, 1000);
    }

    // Shows the remaining time, or the finished state once the countdown reaches zero
    public final void updateText() {
        if (remainingMillis <= 0) {
            stopTicking();
            if (listener != null) {
                listener.onFinish();
            }
            setSelected(true);
            setText("探险完成");
            setTextColor(ContextCompat.getColor(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), R.color.white));
        } else {
            scheduleTick();
            setText(prefix + DateUtils.formatDuration(remainingMillis));
        }
    }

    public interface Listener {
        void onFinish();
    }

    public CutePetExpeditionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Overloads View.setTag(Object): a String argument lands here and replaces the countdown
     * prefix instead of setting the view tag.
     */
    public void setTag(String prefix) {
        this.prefix = prefix;
    }
}
