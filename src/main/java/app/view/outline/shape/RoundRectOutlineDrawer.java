/*
 * Draws a holder's bounds as a rounded rectangle with the same corner radius on both axes, using
 * whatever paint the caller configured.
 */
package app.view.outline.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.view.outline.OutlineHolder;

public class RoundRectOutlineDrawer implements OutlineDrawer {
    public float radius;

    public RoundRectOutlineDrawer(float radius) {
        this.radius = radius;
    }

    /**
     * 绘制外轮廓。
     * @param canvas 画布。
     * @param paint 画笔。
     * @param holder 轮廓容器。
     */
    @Override
    public void draw(Canvas canvas, Paint paint, OutlineHolder holder) {
        // holder.bounds must be set first; its int edges are copied into a new RectF on each draw.
        RectF rect = new RectF(holder.bounds.left, holder.bounds.top, holder.bounds.right, holder.bounds.bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
