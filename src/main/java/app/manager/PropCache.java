/*
 * Keeps an in-memory map of prop records keyed by prop id, where each record is itself a map of
 * uid, num, type and propId. setAll replaces the whole contents, setPropNum creates a default
 * record when needed and then sets its count, and getPropNum reads the count with 0 as the
 * fallback. syncProp only forwards to FlutterBridge and leaves the map alone.
 */
package app.manager;

import app.util.EmptyUtils;

import java.util.HashMap;
import java.util.Map;

public class PropCache {
    public static volatile PropCache instance;
    public Map<Object, Object> propMap = new HashMap<>();

    public static PropCache getInstance() {
        if (instance == null) {
            synchronized (PropCache.class) {
                if (instance == null) {
                    instance = new PropCache();
                }
            }
        }
        return instance;
    }

    public int getPropNum(String propId) {
        int res = 0;
        try {
            Map<Object, Object> prop = (Map<Object, Object>) propMap.get(propId);
            if (!EmptyUtils.isEmpty(propMap)) {
                // Any failure, such as a missing record or a non-int num, is swallowed and gives
                // 0.
                res = (int) prop.get("num");
            }
        } catch (Exception e) {

        }
        return res;
    }

    public void initProp(String propId) {
        Map<Object, Object> prop = new HashMap<>();
        prop.put("uid", FlutterDataManager.getInstance().getUid());
        prop.put("num", 0);
        // New records start with num 0 and type 3. A non-numeric propId makes Integer.valueOf
        // throw, which setPropNum catches.
        prop.put("type", 3);
        prop.put("propId", Integer.valueOf(propId));
        propMap.put(propId, prop);
    }

    public void setAll(Map<Object, Object> map) {
        // An empty or null input is ignored, so this cannot clear the cache.
        if (EmptyUtils.isEmpty(map)) {
            return;
        }
        propMap.clear();
        propMap.putAll(map);
    }

    public void setPropNum(String propId, int num) {
        if (propMap == null) {
            return;
        }
        try {
            if (!propMap.containsKey(propId)) {
                initProp(propId);
            }
            Map<Object, Object> prop = (Map<Object, Object>) propMap.get(propId);
            prop.put("num", num);
        } catch (Exception e) {

        }
    }

    public void syncProp(String propId, int num, boolean feedback) {
        FlutterBridge.getInstance().updatePropNum(propId, num, feedback);
    }

}
