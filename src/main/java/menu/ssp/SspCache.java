/*
 * Static, process-wide maps track each menu item's SSP state under a "key_id" string built from an
 * item key and the item's primary id. Wrap-based lookups take the item at an index in the wrap's
 * menu model and pair it with the wrap's item key. The boolean getters return false for items
 * never marked.
 */
package menu.ssp;

import com.ad.baselib.ssp.SspModel;
import com.dradera.menu.model.MenuItemModel;
import com.dradera.menuwrap.bean.MenuWrap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SspCache {

    public static Map<String, SspModel> sspCache = new HashMap<>();//ssp结果缓存
    public static Map<String, Boolean> clickedFlags = new HashMap<>();
    public static Map<String, Boolean> readyFlags = new HashMap<>();
    public static Map<String, Boolean> exposedFlags = new HashMap<>();
    public static Map<String, Boolean> closedFlags = new HashMap<>();
    public static Set<String> requestedKeys = new HashSet<>();//已发起ssp请求的key

    /**
     * E.g. key "home" and id 42 give "home_42"; every map and set here uses this form.
     */
    public static String buildKey(String key, long id) {
        return key + "_" + id;
    }

    public static SspModel getCurrentModel(MenuWrap wrap) {
        int index = wrap.getIndex();
        return getModelAt(wrap, index);
    }

    public static SspModel getModelAt(MenuWrap wrap, int index) {
        // index must be within the item list, or List.get throws IndexOutOfBoundsException.
        List<MenuItemModel> items = wrap.newMenuModel.items;
        MenuItemModel item = items.get(index);
        return findModel(wrap.getItemKey(), item.primary.id);
    }

    public static SspModel findModel(String key, long id) {
        return sspCache.get(buildKey(key, id));
    }

    public static boolean isRequested(MenuWrap wrap, int index) {
        // True only once markRequested stored the same key and id pair; nothing here removes
        // entries.
        return requestedKeys.contains(buildKey(wrap.getItemKey(), wrap.newMenuModel.items.get(index).primary.id));
    }

    public static void setClosed(String key, long id, boolean flag) {
        String k = buildKey(key, id);
        closedFlags.put(k, flag);
    }

    public static void markRequested(String key, long id) {
        String k = buildKey(key, id);
        requestedKeys.add(k);
    }

    public static void setReady(String key, long id, boolean flag) {
        String k = buildKey(key, id);
        readyFlags.put(k, flag);
    }

    public static boolean isReady(String key, long id) {
        String k = buildKey(key, id);
        // setReady stores only boxed primitives, so a present key never unboxes null; an absent
        // key means not ready.
        if (readyFlags.containsKey(k)) {
            return readyFlags.get(k);
        } else {
            return false;
        }
    }

    public static boolean isExposed(String key, long id) {
        String k = buildKey(key, id);
        if (exposedFlags.containsKey(k)) {
            return exposedFlags.get(k);
        } else {
            return false;
        }
    }

}
