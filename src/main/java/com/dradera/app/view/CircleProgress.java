/*
 * Ring progress view whose state lives in public fields; the setters change a field and
 * invalidate, and onDraw derives the arc from progress relative to maxProgress. setProgress either
 * jumps to the new value or animates to it over 300 ms, and both idle and a disabled animation
 * force a jump.
 */
package com.dradera.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：底环 circleColor，进度弧 progressColor，从 12 点方向顺时针画。
 */
public class CircleProgress extends View {
    public float maxProgress = 100F;
    public float progress;
    public int progressColor = Color.parseColor("#67B39F");
    public int circleColor = Color.TRANSPARENT;
    public boolean animationEnabled = true;
    public float strokeWidth;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public ValueAnimator animator;
    public boolean idle;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A default stroke of 4 dp converted to pixels, e.g. 12 px at density 3.
        strokeWidth = 4 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        invalidate();
    }

    /**
     * 空闲（未计时）状态：下一次 setProgress 直接跳到目标值
     */
    public void setIdle(boolean idle) {
        this.idle = idle;
        invalidate();
    }

    public void setAnimationEnabled(boolean enabled) {
        // No invalidate here, because the flag only affects the next setProgress call.
        this.animationEnabled = enabled;
    }

    /**
     * 设置进度；开启动画时从当前值过渡过去
     */
    public void setProgress(float value) {
        if (animator != null) {
            // Cancelling first stops an earlier animation from writing stale values over the new
            // progress, including in the jump path below.
            animator.cancel();
        }
        if (!animationEnabled || idle) {
            progress = value;
            invalidate();
            return;
        }
        // Starts from the current value, which may be mid-animation, so a change during an
        // animation continues from where the arc is.
        animator = ValueAnimator.ofFloat(progress, value);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        // Insets by half the stroke so the stroke, which is centred on the path, stays inside the
        // padded area; the ring fills that box, so a non-square box gives an oval.
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStrokeWidth(strokeWidth);
        // With the default transparent circleColor, the base ring is skipped entirely.
        if (circleColor != Color.TRANSPARENT) {
            paint.setColor(circleColor);
            canvas.drawArc(rect, 0, 360, false, paint);
        }
        if (maxProgress > 0 && progress > 0) {
            paint.setColor(progressColor);
            // For example, progress 25 of 100 sweeps 90 degrees, and 150 of 100 is capped at a
            // full 360.
            canvas.drawArc(rect, -90, 360F * Math.min(1F, progress / maxProgress), false, paint);
        }
    }
}
