/*
 * Spaces a 4-column grid by 1 dp and widens one item, highlightIndex, to the full gap on both
 * sides. getItemOffsets derives orientation, reverse flag and column from the layout manager and
 * mirrors them for right-to-left layouts. It then hands them to applyOffsets, which writes into
 * the rect the superclass call zeroed.
 */
package app.recycler.spacing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.llgic.huiyou.R;

import com.blankj.utilcode.util.SizeUtils;

public class HighlightSpacingDecoration extends SpacingItemDecoration {
    /**
     * Defaults to 0, so the first item is highlighted until a negative value turns the effect off.
     */
    public int highlightIndex;

    public HighlightSpacingDecoration() {
        super(4, SizeUtils.dp2px(1f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        Context context = parent.getContext();
        boolean isRtl = context.getResources().getBoolean(R.bool.is_right_to_left);
        int position = parent.getChildAdapterPosition(view);
        int orientation = RecyclerView.VERTICAL;
        int column = position % spanCount;
        boolean reverseLayout = false;
        if(parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager)parent.getLayoutManager()).getOrientation();
            reverseLayout = ((StaggeredGridLayoutManager)parent.getLayoutManager()).getReverseLayout();
            column = ((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
            // In RTL span 0 is the rightmost cell; flipping makes column 0 the leftmost so side
            // insets land correctly, e.g. span 1 of 4 becomes column 2.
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
            // With 8 items, adapter position 0 becomes 7, matching the on-screen order.
            position = state.getItemCount() - position - 1;
        }
        applyOffsets(outRect, position, column, state.getItemCount(), orientation, reverseLayout, isRtl);
    }

    public void applyOffsets(Rect outRect, int position, int column,
                                int itemCount, int orientation, boolean reverseLayout, boolean isRtl) {
        if (orientation == RecyclerView.VERTICAL) {
            // Only vertical layouts honour the highlight. If 1 dp is 4 px, columns 0 to 3 normally
            // get left/right 0/3, 1/2, 2/1 and 3/0, while the highlighted item gets 4/4 wherever
            // it sits.
            if(highlightIndex >= 0 && position == highlightIndex) {
                outRect.left = outRect.right = horizontalSpacing;
            }
            else {
                outRect.left = horizontalSpacing * column / spanCount;
                outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            }
            // Items past the first row get a gap above them, or below when reversed rows stack
            // upward.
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
            // Horizontal layouts ignore highlightIndex and only split verticalSpacing, with a
            // leading left or right gap.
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

    /**
     * Only stores the index; RecyclerView picks it up on its next offset pass, for example after
     * invalidateItemDecorations().
     */
    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }
}
