/*
 * Emptiness checks for any Collection that accept null and treat it the same as an empty
 * collection.
 */
package app.prefs;

import java.util.Collection;

/**
 * 集合工具类
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
