/*
 * Click listener that forwards a click to onDebouncedClick unless ClickUtils treats it as within
 * 500 ms of the last click on the view.
 */
package app.ui.widget;

import android.view.View;

import app.util.ClickUtils;

public abstract class DebouncedClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick(v, 500L)) {
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
