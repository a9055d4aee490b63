/*
 * Ties an outline's bounds, drawer and tag to a view, and packs a 2-bit type and a 30-bit value
 * into one int. Holders compare and hash by view identity, so two holders for the same view
 * collide in sets and maps.
 */
package app.view.outline;

import android.graphics.Rect;
import android.view.View;

import app.view.outline.shape.OutlineDrawer;

public class OutlineHolder {
    // 0xc0000000 | 0x3fffffff = 0xffffffff
    public static final int VALUE_BITMASK = 0x3FFFFFFF;
    // 0xc0000000
    public static final int FLAGS_BITMASK = 0xC0000000;

    public int flags; // 2位TYPE + 30位VALUE
    public View view;
    public Rect bounds;
    public OutlineDrawer drawer;
    public OutlineTag tag;
    public boolean enabled = true;

    public OutlineHolder(View view) {
        this.view = view;
    }

    /**
     * 对象有效。
     * @return true 有效。false 无效。
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 高2位与flags相同时返回低30位的数值，否则返回0。
     */
    public int extractValue(int flags) {
        int allFlags = this.flags;
        if ((allFlags & FLAGS_BITMASK) == flags) {
            return allFlags & VALUE_BITMASK;
        }
        return 0;
    }

    /**
     * flags must already sit in the top two bits: packValue(100, 0x40000000) stores 0x40000064,
     * then extractValue(0x40000000) gives 100 and extractValue(0x80000000) gives 0; values wider
     * than 30 bits are truncated.
     */
    public void packValue(int value, int flags) {
        this.flags = (flags & FLAGS_BITMASK) | (value & VALUE_BITMASK);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof OutlineHolder) {
            return ((OutlineHolder) obj).view == view;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(view);
    }
}
