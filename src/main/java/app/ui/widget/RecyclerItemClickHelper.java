/*
 * Turns a single tap anywhere on a RecyclerView into a call of a View.OnClickListener, with the
 * RecyclerView itself passed as the clicked view. A GestureDetector receives every touch through
 * an OnTouchListener and reports only single tap-ups. Every gesture callback returns false, so the
 * list still scrolls and its children still get their own touches.
 */
package app.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickHelper {

    public static void attachClickListener(RecyclerView recyclerView, View.OnClickListener clickListener) {
        // With a null list or listener nothing is attached, and any existing touch listener stays
        // in place.
        if (recyclerView == null || clickListener == null) {
            return;
        }

        // A one-element array lets the anonymous touch listener reach the detector, since locals
        // captured by inner classes must be effectively final.
        final GestureDetector[] gestureDetector = new GestureDetector[1];
        gestureDetector[0] = new GestureDetector(recyclerView.getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(recyclerView);
                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        // A view holds one OnTouchListener, so this replaces any earlier listener set on the list.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                if (v instanceof RecyclerView) {
                    return gestureDetector[0].onTouchEvent(event);
                }
                return false;
            }
        });
    }
}
