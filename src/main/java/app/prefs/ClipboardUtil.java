/*
 * Reads the first item of the primary clip as text, and replaces the primary clip with a
 * plain-text one.
 */
package app.prefs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板工具类
 */
public class ClipboardUtil {

    /**
     * 读取剪贴板的文本，没有时返回 null
     */
    public static String getText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        // coerceToText also turns URI or intent items into text, so clips that are not plain text
        // still yield a string.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip label is always "text".
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
