/*
 * Spreads equal gaps between RecyclerView items in lists and grids, with no inset on the outer
 * edges. getItemOffsets takes orientation, reverse flag and column from the layout manager and
 * mirrors them for right-to-left layouts. It binds the click callback and then calls applyOffsets,
 * which fills only some sides of the rect the superclass call zeroed.
 */
package app.recycler.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.llgic.huiyou.R;

public class UniformSpacingDecoration extends SpacingItemDecoration {
    public UniformSpacingDecoration(int spacing) {
        // A single span makes both side insets 0, so a plain list only gets the gap between rows.
        super(1, spacing);
    }

    public UniformSpacingDecoration(int spanCount, int spacing) {
        super(spanCount, spacing);
    }

    public UniformSpacingDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        super(spanCount, horizontalSpacing, verticalSpacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        boolean isRtl = parent.getContext().getResources().getBoolean(R.bool.is_right_to_left);
        int position = parent.getChildAdapterPosition(view);
        int orientation = RecyclerView.VERTICAL;
        // Used as is only when the layout manager is none of the three types below.
        int column = position % spanCount;
        boolean reverseLayout = false;
        if(parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager)parent.getLayoutManager()).getOrientation();
            reverseLayout = ((StaggeredGridLayoutManager)parent.getLayoutManager()).getReverseLayout();
            column = ((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
            // In RTL span 0 is on the right; flipping counts columns from the left, so with 3
            // spans span 0 becomes column 2.
            if(isRtl && orientation == RecyclerView.VERTICAL) {
                column = spanCount - column - 1;
            }
        }
        else if(parent.getLayoutManager() instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager)parent.getLayoutManager()).getOrientation();
            reverseLayout = ((GridLayoutManager)parent.getLayoutManager()).getReverseLayout();
            column = ((GridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
            if(isRtl && orientation == RecyclerView.VERTICAL) {
                column = spanCount - column - 1;
            }
        }
        else if(parent.getLayoutManager() instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager)parent.getLayoutManager()).getOrientation();
            reverseLayout = ((LinearLayoutManager)parent.getLayoutManager()).getReverseLayout();
            position = parent.getChildAdapterPosition(view);
            column = 0;
        }
        // RTL下水平布局的位置是以加载顺序从右到左排序的。
        if(isRtl && orientation == RecyclerView.HORIZONTAL) {
            // With 5 items, adapter position 1 becomes 3, so the leading-gap test follows the
            // visual order.
            position = state.getItemCount() - position - 1;
        }
        // Runs on every offset pass and replaces the view's click listener; it always receives the
        // adapter position, even in RTL horizontal mode.
        bindClickListener(parent.getContext(), view, parent.getChildAdapterPosition(view), column, state);
        applyOffsets(outRect, position, column, state.getItemCount(), orientation, reverseLayout, isRtl);
    }

    public void applyOffsets(Rect outRect, int position, int column,
                                int itemCount, int orientation, boolean reverseLayout, boolean isRtl) {
        if (orientation == RecyclerView.VERTICAL) {
            // Integer division still makes each shared gap sum to the full spacing: 10 px over 3
            // spans gives left/right 0/7, 3/4 and 6/0, so 7+3 and 4+6 both make 10.
            outRect.left = horizontalSpacing * column / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // Every item from position spanCount on gets the between-row gap, below it when
            // reversed rows stack upward and above it otherwise.
            if (reverseLayout) {
                if (position >= spanCount) {
                    outRect.bottom = verticalSpacing;
                }
            }
            else {
                if (position >= spanCount) {
                    outRect.top = verticalSpacing;
                }
            }
        }
        else if(orientation == RecyclerView.HORIZONTAL) {
            // Horizontal layouts split verticalSpacing across rows the same way and add the
            // leading gap on the left, or on the right when reversed.
            outRect.top = verticalSpacing * column / spanCount;
            outRect.bottom = verticalSpacing - (column + 1) * verticalSpacing / spanCount;
            if (reverseLayout) {
                if (position >= spanCount) {
                    outRect.right = horizontalSpacing;
                }
            }
            else {
                if (position >= spanCount) {
                    outRect.left = horizontalSpacing;
                }
            }
        }
    }
}
