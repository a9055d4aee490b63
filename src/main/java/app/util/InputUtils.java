package app.util;

import android.app.Activity;
import android.view.MotionEvent;

import com.blankj.utilcode.util.KeyboardUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入工具类
 */

public class InputUtils {
    public static boolean containsSpecialChar(String s) {
        // A single character class: any one listed ASCII or full-width symbol makes find()
        // succeed, including the space inside the class.
        String regEx = "[`@#_$%^&*()+=|{}':;'\\[\\]<>/?@#￥%……&*（）— +|{}【】‘；：”“’？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        return m.find();
    }

    public static boolean hideKeyboardOnTouch(MotionEvent ev, Activity activity) {
        if (activity == null) {
            return false;
        }
        // Returns true only for ACTION_UP and ACTION_MOVE, after calling KeyboardUtils.c; other
        // actions return false.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
            KeyboardUtils.hideSoftInput(activity);
            return true;
        }
        return false;
    }
}
