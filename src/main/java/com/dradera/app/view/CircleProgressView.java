/*
 * Widget ring view that measures itself to defSize unless the parent fixes the size, and draws a
 * centred square ring whose stroke scales with the view. The setters only store a value and then
 * request a redraw or, for size, a new layout.
 */
package com.dradera.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（桌面组件用）：底环为 trackColor，进度弧为 progressColor；未指定大小时按 defSize 测量。
 */
public class CircleProgressView extends View {
    public int defSize;
    public int max = 100;
    public int progress;
    public int progressColor = 0xFF67B39F;
    public int trackColor = 0x3367B39F;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, e.g. 180 px at density 3.
        defSize = (int) (60 * getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setDefSize(int defSize) {
        this.defSize = defSize;
        // Calls requestLayout rather than invalidate, because defSize changes the measured size.
        requestLayout();
    }

    /**
     * 进度弧颜色与底环颜色
     */
    public void setProgressColors(int progressColor, int trackColor) {
        this.progressColor = progressColor;
        this.trackColor = trackColor;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes the exact spec size, caps defSize by an at-most spec, and keeps
        // defSize when the size is unspecified.
        int w = resolveSize(defSize, widthMeasureSpec);
        int h = resolveSize(defSize, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the smaller side. For a 200x120 view: size 120, stroke 12, half
        // 6, so the ring box runs from (46,6) to (154,114), centred horizontally.
        float stroke = size / 10F;
        float half = stroke / 2;
        float left = (getWidth() - size) / 2F + half;
        float top = (getHeight() - size) / 2F + half;
        rect.set(left, top, left + size - stroke, top + size - stroke);
        paint.setStrokeWidth(stroke);
        paint.setColor(trackColor);
        // The track is drawn every time, even when trackColor is fully transparent.
        canvas.drawArc(rect, 0, 360, false, paint);
        if (max > 0 && progress > 0) {
            paint.setColor(progressColor);
            // progress is cast to float so that 30 of 120 gives 0.25 and a 90-degree arc, where
            // integer division would give 0; the max > 0 check above rules out dividing by zero.
            canvas.drawArc(rect, -90, 360F * Math.min(1F, progress / (float) max), false, paint);
        }
    }
}
