package app.view.outline.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.view.outline.OutlineHolder;

/**
 * The caller supplies the paint, so color and style are set outside.
 */
public interface OutlineDrawer {
    /**
     * 绘制外轮廓。
     * @param canvas 画布。
     * @param paint 画笔。
     * @param holder 轮廓容器。
     */
    void draw(Canvas canvas, Paint paint, OutlineHolder holder);
}
