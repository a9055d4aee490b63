/*
 * Text-input helpers for spotting special characters, checking for empty text, hiding the keyboard
 * and capping input length with a warning.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入工具类
 */

public class InputUtils {
    /**
     * True if any listed ASCII or full-width symbol appears anywhere, and a space counts too, so
     * "a b" gives true. The pattern is compiled on every call.
     */
    public static boolean containsSpecialChar(String s) {
        String regEx = "[`@#_$%^&*()+=|{}':;'\\[\\]<>/?@#￥%……&*（）— +|{}【】‘；：”“’？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        return m.find();
    }

    /**
     * Hides the soft keyboard on up or move events and returns true; down and all other events
     * return false.
     */
    public static boolean hideKeyboardOnTouch(MotionEvent ev, Activity activity) {
        if (activity == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
            KeyboardUtils.hideSoftInput(activity);
            return true;
        }
        return false;
    }

    public static boolean isNullOrEmpty(String str) {
        // The literal text "null" also counts as empty.
        return str == null || str.length() == 0 || str.equals("null");
    }

    public static boolean isNotEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    /**
     * Replaces every filter on the field with one that rejects an over-long edit as a whole and
     * shows msg, instead of truncating it.
     */
    public static void setMaxLength(Context mContext, EditText et, int max, final String msg) {
        InputFilter[] filters2 = new InputFilter[1];
        filters2[0] = new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // This is the length after the edit. With max 10, 8 existing characters and a
                // 5-character paste, 8 - 0 + 5 = 13 > 10, so nothing is inserted.
                if (dest.length() - (dend - dstart) + (end - start) > max) {
                    ToastHelper.showMessage(msg);
                    source = "";
                }
                return source;
            }
        };
        et.setFilters(filters2);
    }
}
