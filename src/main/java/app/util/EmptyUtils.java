/*
 * Decides whether a value counts as empty across strings, arrays, collections, maps and Android
 * sparse containers.
 */
package app.util;

import android.os.Build;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 空集合工具类
 */

public class EmptyUtils {

    /**
     * Null, a zero-length String, a zero-length array and a container of size zero are empty. " "
     * is not empty, and a non-null value of any other type, such as a number, is never empty.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof String) {
            if (value.toString().length() == 0) {
                return true;
            }
        }
        // Array.getLength accepts any array, so this covers primitive arrays too: new int[0] is
        // empty.
        if (value.getClass().isArray() && Array.getLength(value) == 0) {
            return true;
        }
        if (value instanceof Collection && ((Collection) value).isEmpty()) {
            return true;
        }
        if (value instanceof Map && ((Map) value).isEmpty()) {
            return true;
        }
        if (value instanceof androidx.collection.SimpleArrayMap && ((androidx.collection.SimpleArrayMap) value).isEmpty()) {
            return true;
        }
        // Both branches test the same three sparse types; SparseLongArray is tested only on API 18
        // and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (value instanceof SparseArray && ((SparseArray) value).size() == 0) {
                return true;
            }
            if (value instanceof SparseBooleanArray && ((SparseBooleanArray) value).size() == 0) {
                return true;
            }
            if (value instanceof SparseIntArray && ((SparseIntArray) value).size() == 0) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= 18 && value instanceof SparseLongArray && ((SparseLongArray) value).size() == 0) {
                return true;
            }
        } else {
            if (value instanceof SparseArray && ((SparseArray) value).size() == 0) {
                return true;
            }
            if (value instanceof SparseBooleanArray && ((SparseBooleanArray) value).size() == 0) {
                return true;
            }
            if (value instanceof SparseIntArray && ((SparseIntArray) value).size() == 0) {
                return true;
            }
        }
        // LongSparseArray is tested at every API level.
        if (value instanceof LongSparseArray && ((LongSparseArray) value).size() == 0) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && value instanceof LongSparseArray && ((LongSparseArray) value).size() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    /**
     * Returns true for no arguments, because the loop never runs, and stops at the first empty
     * value.
     */
    public static boolean allNotEmpty(Object... values) {
        for (Object value : values) {
            if (isEmpty(value)) {
                return false;
            }
        }
        return true;
    }
}
