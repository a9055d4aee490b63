/*
 * Extends the pager so touch events also pass through a gesture detector. Its listener turns
 * mostly vertical drags into swipe-up or swipe-down callbacks and confirmed single taps into a tap
 * callback. onTouchEvent gives each event to the detector, then to the pager, so horizontal paging
 * keeps working. Both swipe checks share swipedDownTime, which holds the down time of the drag
 * that already fired, so each drag reports at most one swipe. The listener may stay null; the
 * callbacks are skipped then.
 */
package com.dradera.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * 自定义手势
 */
public class GestureViewPager extends ViewPager {

    public SimpleGestureListener listener;
    public GestureDetector.SimpleOnGestureListener gestureListener;
    public GestureDetectorCompat gestureDetector;
    /**
     * Down time of the gesture that has already fired a swipe, so one drag fires it once.
     */
    public long swipedDownTime = -1;

    public GestureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 can be null when the detector saw no down event; with no start point no angle
                // exists, so the scroll is ignored.
                if (e1 == null) {
                    return false;
                }
                // Screen y grows downward, so an upward drag gives a negative angle: dx 10, dy
                // -100 gives about -84 degrees, whose absolute value lies in the vertical band.
                double angle = Math.atan2(e2.getY() - e1.getY(), e2.getX() - e1.getX());
                //角度计算公式
                angle = angle * (180 / Math.PI);

                //70到100度之间视为上下滑动
                if (Math.abs(angle) > 70 && Math.abs(angle) < 100) {
                    //上划
                    if (e1.getY() - e2.getY() > 50 && e1.getDownTime() != swipedDownTime) {
                        // Storing the down time here also blocks the swipe-down check below for
                        // this same drag.
                        swipedDownTime = e1.getDownTime();
                        if (listener != null) {
                            listener.onSwipeUp();
                        }
                    }
                    //下划
                    if (e2.getY() - e1.getY() > 50 && e1.getDownTime() != swipedDownTime) {
                        swipedDownTime = e1.getDownTime();
                        if (listener != null) {
                            listener.onSwipeDown();
                        }
                    }
                }
                // onScroll fires on every move of a drag; past 50 px the swipe callback fires once
                // for the gesture.
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null)
                    listener.onSingleTap();

                return super.onSingleTapConfirmed(e);
            }
        };
        // Built after the listener exists, since the detector is created around it.
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's result is ignored; the pager's own handling decides whether the event is
        // consumed.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void setOnSimpleGestureListener(SimpleGestureListener _listener) {
        listener = _listener;
    }


    public interface SimpleGestureListener {

        void onSwipeDown();

        void onSingleTap();

        void onSwipeUp();
    }
}
