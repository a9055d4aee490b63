/*
 * Draws a progress bar as rounded rectangles. Style 0 is a horizontal track with a left-to-right
 * fill; any other style is a vertical bar with an outer background, an inset track and a fill
 * rising from the bottom. onMeasure stores the chosen size in measuredWidth and measuredHeight,
 * which onDraw uses for every rectangle. setProgress clamps the value to max and requests a
 * redraw. Colors, style, insets and corner radius are read once from layout attributes.
 */
package com.dradera.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.llgic.huiyou.R;

import com.blankj.utilcode.util.SizeUtils;

public class DrinkWidgetProgressView extends View {

    public static final String TAG = DrinkWidgetProgressView.class.getSimpleName();

    public float max = 100.0f;

    public float progress = 30.0f;

    public int progressColor;
    public int trackColor;

    public int style;

    public int insetX;
    public int insetY;

    public int radius;

    public int backgroundColor;

    public int measuredHeight;
    public int measuredWidth;

    public int defaultWidth = SizeUtils.dp2px(17.0F);
    public int defaultHeight = SizeUtils.dp2px(120.0F);

    public Paint paint;

    public void setDefaultDimensions(int width, int height) {
        defaultWidth = width;
        defaultHeight = height;
    }

    public Paint maskPaint;

    public DrinkWidgetProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrinkWidgetProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Attributes are read by index into R.styleable.DrinkWidgetProgressView, with the
        // fallbacks shown; the array must be recycled after reading.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrinkWidgetProgressView);
        backgroundColor = ta.getColor(5, 0xffff0000);
        progressColor = ta.getColor(4, 0xff00ff00);
        trackColor = ta.getColor(1, 0);
        style = ta.getInt(3, 1);
        insetX = ta.getDimensionPixelOffset(2, 0);
        insetY = ta.getDimensionPixelOffset(6, 0);
        radius = ta.getDimensionPixelOffset(0, 0);
        ta.recycle();
    }

    /**
     * Picks a size from a measure spec. EXACTLY takes the spec size, AT_MOST takes the smaller of
     * default and spec (default 120 and limit 80 give 80), and UNSPECIFIED keeps the default.
     */
    public int measureDimension(int measureSpecValue, int defaultSize) {
        int newSize = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpecValue);
        int specSize = MeasureSpec.getSize(measureSpecValue);
        switch (specMode) {
            case MeasureSpec.EXACTLY: {
                newSize = specSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                newSize = Math.min(newSize, specSize);
                break;
            }
        }
        return newSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        try {
            if (style == 0) {
                // The pill's corner radius is half the measured height, ignoring the radius
                // attribute, and both rects are inset 2 px on every side.
                int radius = measuredHeight / 2;
                paint.setColor(trackColor);
                // 背景 轨道
                RectF rectF = new RectF(2, 2, measuredWidth - 2, measuredHeight - 2);
                canvas.drawRoundRect(rectF, radius, radius, paint);
                // 进度
                float percent = progress / max;
                // The fill scales the track's right edge: width 200 and progress 30 of 100 give a
                // right edge of 198 × 0.3 = 59.4.
                rectF = new RectF(2, 2, (measuredWidth - 2) * percent, measuredHeight - 2);
                // Zero progress paints the fill transparent rather than skipping the draw.
                if (percent != 0) {
                    paint.setColor(progressColor);
                } else {
                    paint.setColor(Color.TRANSPARENT);
                }
                canvas.drawRoundRect(rectF, radius, radius, paint);
            } else {
                // Corners default to half the width, giving fully rounded ends, unless the radius
                // attribute is positive.
                int radius = measuredWidth / 2;
                if (this.radius > 0) {
                    radius = this.radius;
                }
                RectF rectF = new RectF(0, 0, measuredWidth, measuredHeight);

                canvas.drawRoundRect(rectF, radius, radius, paint);

                // bg
                paint.setColor(trackColor);
                rectF = new RectF(insetX, insetY, measuredWidth - insetX, measuredHeight - insetY);
                canvas.drawRoundRect(rectF, radius, radius, paint);

                // 进度
                float percent = progress / max;
                // The fill grows upward from the inner bottom. Height 120, insetY 4 and 30 percent
                // give an inner height of 112 and a fill of 33.6, so the top sits at 82.4 over a
                // bottom at 116.
                rectF = new RectF(insetX, measuredHeight - insetY - (measuredHeight - insetY * 2) * percent,
                        measuredWidth - insetX, measuredHeight - insetY);

                if (percent != 0) {
                    paint.setColor(progressColor);
                } else {
                    paint.setColor(Color.TRANSPARENT);
                }
                canvas.drawRoundRect(rectF, radius, radius, paint);
            }
        } catch (Exception e) {
            // Any drawing error is only logged, so super.onDraw still runs.
            e.printStackTrace();
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = measureDimension(widthMeasureSpec, defaultWidth);
        measuredHeight = measureDimension(heightMeasureSpec, defaultHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Negative values are ignored; a new max neither re-clamps the current progress nor redraws
     * until something else invalidates.
     */
    public void setMax(float max) {
        if (max < 0) {
            return;
        }
        this.max = max;
    }

    /**
     * Negative values leave progress unchanged, and values above max are stored as max.
     * postInvalidate allows this to be called from any thread.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            return;
        }
        if (progress > max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }
        postInvalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        postInvalidate();
    }
}
