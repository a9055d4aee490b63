/*
 * Shows a live countdown on one list item, with `display` as the entry point. `display` stores the
 * remaining milliseconds and cancels any tick left over from an earlier bind. `updateTimerState`
 * then either shows the finished look or schedules a one-second tick on the main looper. Each tick
 * subtracts 1000 ms and calls `updateTimerState` again, so ticks chain until the count reaches
 * zero. `onRecycled` stops the chain so a reused holder does not keep counting for an old item.
 */
package com.dradera.app.adapter.viewholder;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;

import app.util.ActivityUtils;
import app.util.DateUtils;
import app.ui.widget.DelayedTaskScheduler;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CutPetExpeditionViewHolder extends BaseViewHolder {
    private long delay;
    private int position;
    /**
     * Posts to the main looper, so the tick can update views directly.
     */
    private final DelayedTaskScheduler timerHandler = new DelayedTaskScheduler(Looper.getMainLooper());
    /**
     * Each tick assumes exactly one second has passed; for example, 2500 ms becomes 1500, then
     * 500, then -500, which ends the countdown.
     */
    private final Runnable timerRunnable = () -> {
        delay -= 1000L;
        updateTimerState();
    };

    public CutPetExpeditionViewHolder(View view) {
        super(view);
    }

    private void endTimer() {
        timerHandler.removeCallback(timerRunnable);
    }

    private void startTimer() {
        timerHandler.postDelayed(timerRunnable, 1000L);
    }

    private void updateTimerState() {
        TextView tvName = (TextView) getView(R.id.tvName);
        if (tvName == null) return;

        // A delay that starts at zero or below shows the finished state at once, with no tick
        // scheduled.
        if (delay <= 0L) {
            endTimer();
            setVisible(R.id.vShadow, false);
            setVisible(R.id.ivLock, false);
            setVisible(R.id.ivPet, false);
            setVisible(R.id.ivTip, true);
            tvName.setSelected(true);
            tvName.setText("探险完成");
            tvName.setTextColor(ContextCompat.getColor(ActivityUtils.getContext(), R.color.white));
        } else {
            // Scheduling the next tick from here is what keeps the countdown running, because the
            // tick calls back into this method.
            startTimer();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            tvName.setText("探险中 " + DateUtils.formatDuration(delay));
        }
    }

    public void display(int position, long delay) {
        this.delay = delay;
        this.position = position;
        // Cancels a pending tick from a previous bind first; otherwise a rebound holder would run
        // two chains and count down twice as fast.
        endTimer();
        updateTimerState();
    }

    /**
     * Called when the holder leaves the list, so its pending tick stops touching views that now
     * belong to another item.
     */
    public void onRecycled() {
        try {
            TextView tvName = (TextView) getView(R.id.tvName);
            if (tvName == null) return;
            endTimer();
        } catch (Exception ignore) {
        }
    }

}
