/*
 * Toggles a view's focusability together with its focus, and shows or hides the soft keyboard
 * through the utilcode keyboard helpers.
 */
package app.prefs;

import android.view.View;

/**
 * 输入框的焦点与软键盘：失去焦点后输入框不可获得焦点，点击时再 requestFocus 打开键盘
 */
public class KeyboardUtils {

    public static void clearFocus(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        view.clearFocus();
    }

    public static void requestFocus(View view) {
        // Focusability must be restored first, otherwise requestFocus on a view made unfocusable
        // by clearFocus would fail.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(view);
    }

    public static void hideKeyboard(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }
}
