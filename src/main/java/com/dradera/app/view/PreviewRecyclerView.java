package com.dradera.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Preview pager list. While a page is zoomed in (setLockRequest(true)) the list stops taking
 * swipes, so the gesture pans the zoomed image instead.
 */
public class PreviewRecyclerView extends RecyclerView {
    public boolean lockRequest;

    public PreviewRecyclerView(Context context) {
        super(context);
    }

    public PreviewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLockRequest(boolean lockRequest) {
        this.lockRequest = lockRequest;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !lockRequest && super.onInterceptTouchEvent(e);
    }
}
