/*
 * A full-view overlay that fills itself with curtainColor and then erases a hole over the target
 * view held in hollowInfo. The hole is placed by mapping the target's screen position into this
 * view's coordinates. The bounds are written back into the holder, and its drawer, if present,
 * cuts the shape with the clearing paint; otherwise a plain rectangle is cut.
 */
package com.dradera.app.view.highlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.view.outline.OutlineHolder;

/**
 * Guide overlay: a curtain colour over the whole view with a clear hole around the target view of
 * the hollow info, cut in the target's outline shape.
 */
public class HighLightView extends View {
    public int curtainColor = Color.parseColor("#99000000");
    public OutlineHolder hollowInfo;
    public final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighLightView(Context context) {
        this(context, null);
    }

    public HighLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer is used so that the CLEAR transfer mode erases curtain pixels to
        // transparency instead of leaving a dark rectangle under hardware drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setCurtainColor(int color) {
        this.curtainColor = color;
        invalidate();
    }

    public void setHollowInfo(OutlineHolder holder) {
        this.hollowInfo = holder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(curtainColor);
        // The curtain is drawn before this check, so a missing or disabled target still leaves the
        // whole view covered.
        if (hollowInfo == null || hollowInfo.view == null || !hollowInfo.isEnabled()) {
            return;
        }
        int[] target = new int[2];
        hollowInfo.view.getLocationOnScreen(target);
        int[] self = new int[2];
        getLocationOnScreen(self);
        // Both positions are on screen, so their difference gives the target's offset here. For
        // example, a target at 100,300 under an overlay at 0,50 gives a hole starting at 100,250.
        int left = target[0] - self[0];
        int top = target[1] - self[1];
        // Bounds are recomputed on every draw, so the hole follows the target if it moves.
        hollowInfo.bounds = new Rect(left, top, left + hollowInfo.view.getWidth(), top + hollowInfo.view.getHeight());
        if (hollowInfo.drawer != null) {
            hollowInfo.drawer.draw(canvas, holePaint, hollowInfo);
        } else {
            canvas.drawRect(hollowInfo.bounds, holePaint);
        }
    }
}
