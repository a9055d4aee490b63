/*
 * Gives RecyclerView grid cells shared gaps while the first and last items stay flush on every
 * side. getItemOffsets reads orientation, reverse flag and span column from the layout manager and
 * mirrors them for right-to-left layouts. It then passes them to applyOffsets, which fills only
 * some sides of the rect the superclass call has already zeroed.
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

public class EdgeSpacingDecoration extends SpacingItemDecoration {
    public EdgeSpacingDecoration(int spanCount, int spacing) {
        super(spanCount, spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        Context context = parent.getContext();
        boolean isRtl = context.getResources().getBoolean(R.bool.is_right_to_left);
        int position = parent.getChildAdapterPosition(view);
        int orientation = RecyclerView.VERTICAL;
        // Fallback column for a layout manager of none of the types below, including none at all.
        int column = position % spanCount;
        boolean reverseLayout = false;
        if(parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager)parent.getLayoutManager()).getOrientation();
            reverseLayout = ((StaggeredGridLayoutManager)parent.getLayoutManager()).getReverseLayout();
            column = ((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
            // In RTL span 0 sits at the right edge, so flipping makes columns count from the left;
            // with 3 spans, span 0 becomes column 2.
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
            // With 10 items, adapter position 0 becomes 9, so the edge and leading-gap checks
            // follow the mirrored order.
            position = state.getItemCount() - position - 1;
        }
        applyOffsets(outRect, position, column, state.getItemCount(), orientation, reverseLayout, isRtl);
    }

    public void applyOffsets(Rect outRect, int position, int column,
                                int itemCount, int orientation, boolean reverseLayout, boolean isRtl) {
        if (orientation == RecyclerView.VERTICAL) {
            // Example with spanCount 2 and 6 items: 0 and 5 get no insets, 1 and 2 only side
            // insets, 3 and 4 side insets plus a top gap.
            if(position == 0 || position == itemCount - 1) {
                outRect.left = 0;
                outRect.right = 0;
            }
            else {
                // Neighbouring gaps add up to the full spacing and outer edges get none: 30 px
                // over 3 spans gives left/right 0/20, 10/10 and 20/0.
                outRect.left = horizontalSpacing * column / spanCount;
                outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
                // 第spanCount项不加上下间距。
                if (position != spanCount) {
                    // Reversed rows stack upward, so the between-row gap moves to the bottom.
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
                    return;
                }
            }
            outRect.bottom = 0;
            outRect.top = 0;
        }
        else if(orientation == RecyclerView.HORIZONTAL) {
            // Horizontal lists split verticalSpacing the same way and put a leading gap on the
            // left, or on the right when reversed, with no flush first or last item.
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
