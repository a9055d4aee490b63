/*
 * Draws a cup-shaped water level: a body with rounded bottom corners and square top corners,
 * filled with fillColor from the bottom up to progress/max of its inner height. onMeasure stores
 * the size in measuredWidth and measuredHeight for onDraw. drawCup lays out the body outline with
 * a transparent paint. onDraw then clips to the body minus the empty part above the water line and
 * paints the fill there. setProgress and setPaintColor update state and request a redraw.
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
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.llgic.huiyou.R;

import com.blankj.utilcode.util.SizeUtils;

public class DrinkWidgetWaterCupView extends View {
    public static final String TAG = DrinkWidgetWaterCupView.class.getSimpleName();
    public float max = 100.0f;

    public float progress = 30.0f;

    public int progressColor;
    public int fillColor;

    public int insetX;
    public int insetY;

    public int radius;

    public int backgroundColor;

    public int measuredHeight;
    public int measuredWidth;

    public int defaultWidth = SizeUtils.dp2px(63.0F);
    public int defaultHeight = SizeUtils.dp2px(55.0F);

    public Paint paint;

    public void setDefaultDimensions(int width, int height) {
        defaultWidth = width;
        defaultHeight = height;
    }

    public Paint maskPaint;

    public DrinkWidgetWaterCupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrinkWidgetWaterCupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Attributes are read by index into R.styleable.DrinkWidgetWaterCupView, with the
        // fallbacks shown.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrinkWidgetWaterCupView);
        backgroundColor = ta.getColor(4, 0xffff0000);
        progressColor = ta.getColor(3, 0xff00ff00);
        fillColor = ta.getColor(1, 0xff0000ff);
        insetX = ta.getDimensionPixelOffset(2, 0);
        insetY = ta.getDimensionPixelOffset(5, 0);
        radius = ta.getDimensionPixelOffset(0, 0);
        ta.recycle();
    }

    public final void drawCup(Canvas canvas, int radius, RectF rectF) {
        paint.setColor(Color.TRANSPARENT);
        // bg
        RectF bodyRect = new RectF(insetX, insetY, measuredWidth - insetX, measuredHeight - insetY);
        // Overlaying a rectangle on the top half of the body squares off the upper corners, so
        // only the bottom corners of the rounded rect stay round.
        canvas.drawRect(bodyRect.left, bodyRect.top, bodyRect.right, bodyRect.top + (bodyRect.bottom - bodyRect.top) / 2,
                paint);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        try {
            {
                // The corner radius is half the width unless the radius attribute is positive.
                int radius = measuredWidth / 2;
                if (this.radius > 0) {
                    radius = this.radius;
                }
                RectF rectF = new RectF(insetX, insetY, measuredWidth - insetX, measuredHeight - insetY);
                drawCup(canvas, radius, rectF);
                // 进度
                float percent = progress / max;

                // rectF2 is the empty space above the water: height 55, insetY 0 and 30 percent
                // put its bottom at 38.5, leaving 38.5 to 55 for the water. At 0 percent it covers
                // the whole body; at 100 percent it has zero height.
                RectF rectF2 = new RectF(insetX, insetY, measuredWidth - insetX,
                        measuredHeight - insetY - (measuredHeight - insetY * 2) * percent);
                if (percent != 0) {
                    paint.setColor(Color.TRANSPARENT);
                } else {
                    paint.setColor(Color.TRANSPARENT);
                }
                canvas.drawRect(rectF2, paint);
                // save/restore brackets the clips so they do not affect super.onDraw or any later
                // drawing.
                canvas.save();
                canvas.clipRect(rectF);
                // DIFFERENCE removes the empty space from the clip, so the fill below lands only
                // between the water line and the body's bottom.
                canvas.clipRect(rectF2, Region.Op.DIFFERENCE);
                // A local Paint without anti-aliasing draws the fill, leaving the shared paint
                // field untouched.
                Paint paint = new Paint();
                paint.setColor(fillColor);
                canvas.drawRoundRect(rectF, radius, radius, paint);
                // This is the same top-half rectangle as in drawCup, so the fill has a flat top
                // and rounded bottom corners that match the body.
                canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.top + (rectF.bottom - rectF.top) / 2, paint);
                canvas.restore();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Both EXACTLY and AT_MOST take the offered size, so wrap_content fills the parent's
        // space. UNSPECIFIED (as when drawn into a bitmap) gives the default dimensions.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            this.measuredWidth = measuredWidth;
        } else {
            this.measuredWidth = defaultWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            this.measuredHeight = measuredHeight;
        } else {
            this.measuredHeight = defaultHeight;
        }
        setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }

    /**
     * Negative values are ignored; a new max neither re-clamps progress nor triggers a redraw.
     */
    public void setMax(float max) {
        if (max < 0) {
            return;
        }
        this.max = max;
    }

    public void setPaintColor(int paintColor) {
        this.fillColor = paintColor;
        postInvalidate();
    }

    /**
     * Negative values leave progress unchanged, values above max are stored as max, and the view
     * is redrawn via postInvalidate.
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
}
