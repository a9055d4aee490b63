/*
 * Scrolls a RecyclerView continuously by re-posting a Runnable every 6 ms that moves the list by
 * speed pixels, while touches pause it. start() and stop() set the flags and post or remove the
 * task. onTouchEvent calls them, so a finger down or move halts scrolling and lifting it resumes
 * scrolling after start() has been called.
 */
package com.dradera.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    //是否开始滚动 = true
    public boolean started;
    //是否正在滚动 = true
    public boolean running;
    //速度
    public int speed = 2;
    //滚动任务
    public PollTask task = new PollTask(this);

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isRunning(AutoPollRecyclerView view) {
        return view.running;
    }

    public static boolean isStarted(AutoPollRecyclerView view) {
        return view.started;
    }

    public static int getSpeed(AutoPollRecyclerView view) {
        return view.speed;
    }

    public static PollTask getTask(AutoPollRecyclerView view) {
        return view.task;
    }

    /**
     * 滚动
     */
    public class PollTask implements Runnable {
        public final WeakReference<AutoPollRecyclerView> viewRef;

        public PollTask(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            // The loop continues only while both flags are set. stop() clears running, so the next
            // run() neither scrolls nor re-posts.
            if (view != null && isRunning(view) && isStarted(view)) {
                try {
                    // The same speed is passed for both axes. RecyclerView.scrollBy drops any axis
                    // its layout manager cannot scroll, so a vertical list moves 2 px per tick by
                    // default.
                    view.scrollBy(getSpeed(AutoPollRecyclerView.this), getSpeed(AutoPollRecyclerView.this));
                } catch (Exception e) {

                }
                // Re-posting happens even if scrollBy threw, so one failed step does not end the
                // loop.
                view.postDelayed(getTask(view), 6);
            }
        }

    }

    /**
     * 开始
     */
    public void start() {
        // Stopping first removes any queued task, so repeated start() calls never leave two chains
        // scrolling at double speed.
        if (running) {
            stop();
        }
        started = true;
        running = true;
        postDelayed(task, 6);
    }

    /**
     * 停止
     */
    public void stop() {
        running = false;
        removeCallbacks(task);
    }

    @Override
    public LayoutManager getLayoutManager() {
        return super.getLayoutManager();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                if (running)
                    stop();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // stop() leaves started true, so after any touch ends, scrolling resumes once
                // start() has been called.
                if (started)
                    start();
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    /**
     * 设置滚动速度
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }


}
