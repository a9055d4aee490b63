/*
 * Thin wrappers over KeyboardUtils. The field starts without focus so no keyboard appears,
 * showKeyboard gives focus on demand, and hideKeyboard closes the keyboard.
 */
package app.common.support.util;

import android.view.View;
import android.widget.EditText;

import app.prefs.KeyboardUtils;

/**
 * 输入框初始不获得焦点（不弹键盘），点击时 showKeyboard 再获得焦点并打开键盘
 */
public class KeyboardHelper {

    public static void initKeyboard(EditText editText) {
        KeyboardUtils.clearFocus(editText);
    }

    public static void showKeyboard(View view) {
        KeyboardUtils.requestFocus(view);
    }

    public static void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
    }
}
