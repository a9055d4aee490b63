/*
 * Builds SpannableStrings that restyle the first occurrence of a substring, either in bold or at
 * an absolute size, and leave the rest of the text plain.
 */
package app.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

public class SpanUtils2 {

    /**
     * 加粗
     */
    public static SpannableString highlightBold(String content, String highlightText) {
        // Empty content yields null, while an empty highlight returns the text unstyled.
        if (TextUtils.isEmpty(content)) return null;
        SpannableString spannableString = new SpannableString(content);
        if (TextUtils.isEmpty(highlightText)) return spannableString;
        int index = content.indexOf(highlightText);
        if (index < 0) return spannableString;
        // Only the first match found by indexOf is styled; later repeats of the same text stay
        // plain.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + highlightText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 设置字体大小
     */
    public static SpannableString highlightSize(String content, String highlightText, int size) {
        if (TextUtils.isEmpty(content)) return null;
        SpannableString spannableString = new SpannableString(content);
        if (TextUtils.isEmpty(highlightText)) return spannableString;
        int index = content.indexOf(highlightText);
        if (index < 0) return spannableString;
        // The true flag makes size a dip value, which is scaled by screen density.
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), index, index + highlightText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
