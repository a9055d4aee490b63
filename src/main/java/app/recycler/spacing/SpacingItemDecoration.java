/*
 * Base for the spacing decorations, holding the span count and pixel gaps plus an optional click
 * callback that subclasses can attach to item views. The click handler reads listener at tap time,
 * so replacing or clearing the field later changes what already-bound views do.
 */
package app.recycler.spacing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int horizontalSpacing;
    public final int verticalSpacing;
    public OnItemClickListener listener;

    public SpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacing;
    }

    public SpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zeroes outRect; subclasses call this first because they assign only some sides.
        super.getItemOffsets(outRect, view, parent, state);
    }

    public final View.OnClickListener createClickListener(Context context, View itemView, int position, int column, RecyclerView.State state) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(context, itemView, position, column, state);
                }
            }
        };
    }

    /**
     * Does nothing while listener is null, so only views bound during a pass with a listener set
     * get a handler.
     */
    public void bindClickListener(Context context, View itemView, int position, int column, RecyclerView.State state) {
        if(listener != null) {
            itemView.setOnClickListener(createClickListener(context, itemView, position, column, state));
        }
    }
}
