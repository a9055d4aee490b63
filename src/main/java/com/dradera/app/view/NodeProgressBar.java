/*
 * Draws a row of equally spaced circles joined by straight segments, coloured by each node's
 * state. setNodeList copies the given items and redraws. onDraw lays out the nodes between the
 * paddings, draws every segment first, and then draws the circles over them.
 */
package com.dradera.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Level nodes in a row joined by lines. A node with nodeState 1 is not reached, 2 is reached and
 * 3 or 4 is the selected one; a lineState of 0 draws the line after the node as done.
 */
public class NodeProgressBar extends View {
    /**
     * Holds its own copy of the items, so clearing or editing the caller's list later does not
     * change what is drawn.
     */
    public final List<NodeItem> nodeList = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int doneColor = 0xFF67B39F;
    public int todoColor = 0xFFDDDDDD;

    public NodeProgressBar(Context context) {
        super(context);
    }

    public NodeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNodeList(List<NodeItem> nodes) {
        nodeList.clear();
        if (nodes != null) {
            nodeList.addAll(nodes);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = nodeList.size();
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 5 * density;
        float cy = getHeight() / 2F;
        // The first and last centres sit two radii in from the paddings. With width 400, no
        // padding and density 2, the radius is 10, left is 20, right is 380, and four nodes get
        // step 120 and centres at 20, 140, 260 and 380.
        float left = getPaddingLeft() + radius * 2;
        float right = getWidth() - getPaddingRight() - radius * 2;
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        paint.setStrokeWidth(2 * density);
        // The last node has no outgoing segment, so its lineState is never read.
        for (int i = 0; i < count - 1; i++) {
            paint.setColor(nodeList.get(i).lineState == 0 ? doneColor : todoColor);
            canvas.drawLine(left + step * i, cy, left + step * (i + 1), cy, paint);
        }
        for (int i = 0; i < count; i++) {
            NodeItem node = nodeList.get(i);
            // A single node has step 0 and is centred in the view instead of sitting at the left
            // edge.
            float cx = count > 1 ? left + step * i : getWidth() / 2F;
            paint.setColor(node.nodeState >= 2 ? doneColor : todoColor);
            // Any nodeState of 3 or above is drawn 1.6 times larger; states of 2 and above use
            // doneColor.
            canvas.drawCircle(cx, cy, node.nodeState >= 3 ? radius * 1.6F : radius, paint);
        }
    }

    public static class NodeItem {
        public int nodeState;
        public int lineState;
    }
}
