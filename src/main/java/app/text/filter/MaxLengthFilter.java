/*
 * Caps an editor's text at maxLength chars by trimming each insertion to the room left, toasting
 * warningMessage whenever input is cut or refused. The message is built once in the constructor,
 * so changing maxLength later leaves the old number in it.
 */
package app.text.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import app.util.ToastHelper;

public class MaxLengthFilter implements InputFilter {
    public int maxLength;
    public String warningMessage = "";
    public boolean warningEnabled = true;

    public MaxLengthFilter(int max) {
        this.maxLength = max;
        this.warningMessage = "最多输入" + max + "个字符!";
    }

    public final void showWarning() {
        if (warningEnabled) {
            ToastHelper.showMessage(warningMessage);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is freed: max 10, text length 8, replacing 2 selected
        // chars gives 10 - (8 - 2) = 4.
        int remain = this.maxLength - (dest.length() - (dend - dstart));
        // 当原字符串长度达到或超过maxLength时就不允许输入了。
        if (remain <= 0) {
            if (!TextUtils.isEmpty(source)) {
                showWarning();
            }
            return "";
        }
        // 让插入源进行输入。
        if (remain >= end - start) {
            return null;
        }
        int newEnd = start + remain;
        char last = source.charAt(newEnd - 1);
        // Keeps a surrogate pair whole by cutting before its high half.
        if (Character.isHighSurrogate(last)) {
            newEnd = newEnd - 1;
            if (newEnd == start) {
                showWarning();
                return "";
            }
        }
        showWarning();
        return source.subSequence(start, newEnd);
    }
}
