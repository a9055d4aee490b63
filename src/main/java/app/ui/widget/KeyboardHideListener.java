/*
 * Dismiss listener for an anylayer Layer that hides the soft keyboard of the top activity as soon
 * as dismissal starts. It does this only if that activity is still alive, and it does nothing once
 * dismissal ends.
 */
package app.ui.widget;

import android.app.Activity;

import com.blankj.utilcode.util.KeyboardUtils;

import com.blankj.utilcode.util.ActivityUtils;
import per.goweii.anylayer.Layer;

public class KeyboardHideListener implements Layer.OnDismissListener {
    @Override
    public void onDismissing(Layer layer) {
        Activity activity = ActivityUtils.getTopActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            KeyboardUtils.hideSoftInput(activity);
        }
    }

    @Override
    public void onDismissed(Layer layer) {

    }
}
