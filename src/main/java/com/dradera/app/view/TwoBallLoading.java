/*
 * A two-ball loading animation in which the balls slide toward each other, cross in the middle and
 * slide back, repeating. setLoading(true) makes the view visible and starts one shared
 * ValueAnimator. Each update stores the fraction and redraws, and onDraw places the balls from
 * that fraction. setLoading(false) and detaching both cancel the animator.
 */
package com.dradera.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 双球加载动画：两个小球左右交替移动，setLoading(true) 显示并开始，false 停止并隐藏
 */
public class TwoBallLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public TwoBallLoading(Context context) {
        this(context, null);
    }

    public TwoBallLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            setVisibility(VISIBLE);
            // Created on first use and reused afterwards, so one update listener is ever attached.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(800);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                // REVERSE makes the fraction run 0 to 1 and back, each leg taking 800 ms, so the
                // balls bounce rather than jump back to their start.
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(a -> {
                    fraction = (float) a.getAnimatedValue();
                    invalidate();
                });
            }
            // Repeated setLoading(true) calls leave a running animation alone instead of
            // restarting it mid-swing.
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            if (animator != null) {
                animator.cancel();
            }
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops update callbacks from invalidating a view that is no longer
        // on screen.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius fits three diameters across the width and one down the height. For a 120 by
        // 40 view the radius is 20, the balls travel between 20 and 100, and at fraction 0.5 both
        // sit at 60.
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f);
        if (radius <= 0) {
            return;
        }
        float cy = getHeight() / 2f;
        float left = radius;
        float right = getWidth() - radius;
        float x1 = left + (right - left) * fraction;
        float x2 = right - (right - left) * fraction;
        paint.setColor(0xFF3BB36F);
        canvas.drawCircle(x1, cy, radius, paint);
        paint.setColor(0xFFFFB74D);
        canvas.drawCircle(x2, cy, radius, paint);
    }
}
