package app.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class InputUtils2 {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0 || str.equals("null");
    }

    public static boolean isNotEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    public static void setMaxLength(Context mContext, EditText et, int max, final String msg) {
        InputFilter[] filters2 = new InputFilter[1];
        filters2[0] = new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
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
