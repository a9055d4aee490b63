/*
 * Process-wide static registry shared by all callers: a set of pending keys that callers add,
 * check and remove, plus a deprecated map that getAds reads, returning null for keys it does not
 * hold.
 */
package g.m0.registry;

import ad.view.BaseAd;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdCache {

    @Deprecated
    private static Map<String, List<? extends BaseAd>> adCache = new HashMap<>();

    private static Set<String> pendingKeys = new HashSet<>();

    @Deprecated
    public static List<? extends BaseAd> getAds(String key) {
        return adCache.get(key);
    }

    public static boolean isPending(String key) {
        return pendingKeys.contains(key);
    }

    public static void addPending(String key) {
        pendingKeys.add(key);
    }

    public static void removePending(String key) {
        pendingKeys.remove(key);
    }

}
