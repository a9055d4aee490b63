/*
 * Strips characters outside the accepted ranges from typed or pasted text, which removes anything
 * encoded as a surrogate pair, such as emoji above U+FFFF, and toasts a warning. filter checks
 * each char of the incoming slice with isInvalidChar and builds the kept text.
 */
package app.text.filter;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import app.util.ToastHelper;

public class EmojiFilter implements InputFilter {
    /**
     * Rejects control characters other than zero, tab, line feed and carriage return, the
     * surrogate block between 0xD7FF and 0xE000, and 0xFFFE and 0xFFFF; each rejection toasts.
     */
    public final boolean isInvalidChar(char ch) {
        if ((ch == 0x0) ||
                (ch == 0x9) ||
                (ch == 0xA) ||
                (ch == 0xD) ||
                ((ch >= 0x20) && (ch <= 0xD7FF)) ||
                ((ch >= 0xE000) && (ch <= 0xFFFD)) ||
                ((ch >= 0x10000) && (ch <= 0x10FFFF))) {
            return false;
        }

        ToastHelper.showMessage("请不要输入表情!");
        return true;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        StringBuffer buffer = new StringBuffer();
        for (int i = start; i < end; i++) {
            char codePoint = source.charAt(i);
            if (!isInvalidChar(codePoint))
                buffer.append(codePoint);
            else if (Character.isHighSurrogate(codePoint) && i + 1 < end
                    && Character.isLowSurrogate(source.charAt(i + 1)))
                // 非法高位代理后面的低位代理也一并跳过。
                i++;
        }
        // Spans are copied only when nothing was removed; otherwise plain text comes back.
        if (source instanceof Spanned && buffer.length() == end - start) {
            SpannableString sp = new SpannableString(buffer);
            TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
            return sp;
        } else {
            return buffer;
        }
    }
}
