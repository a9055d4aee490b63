/*
 * Receives taps from SpacingItemDecoration with the item's context, view, position, column and
 * layout state.
 */
package app.recycler.spacing;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {
    void onItemClick(Context context, View itemView, int position, int column, RecyclerView.State state);
}
