/*
 * Keeps all menus as one NewMenuDataModel in CacheManager under a single fixed key. OmcConfigStore
 * writes it through saveCache, and BaseMenuProvider reads it through getMenus. No menu data is
 * held in fields, so every lookup reads the stored object again and sees the latest save. Read
 * failures of any kind end as null instead of an exception.
 */
package app.menu;

import com.dradera.app.App;
import com.dradera.menu.model.NewMenuDataModel;
import com.dradera.menu.model.NewMenuModel;

import app.prefs.CacheManager;

import java.util.ArrayList;

public class MenuCache {

    public static volatile MenuCache instance;

    /**
     * Double-checked locking: the volatile field ensures that a thread skipping the lock sees a
     * fully built instance.
     */
    public static MenuCache getInstance() {
        if (instance == null) {
            synchronized (MenuCache.class) {
                if (instance == null) {
                    instance = new MenuCache();
                }
            }
        }
        return instance;
    }

    public NewMenuDataModel getCachedMenus() {
        try {
            NewMenuDataModel allMenus = (NewMenuDataModel) readCache("CACHE_NEW_ALL_MENUS");
            return allMenus;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The cast to T is unchecked, so a stored value of the wrong type passes here and fails at the
     * caller. getCachedMenus casts explicitly inside its own try, so in that case it returns null
     * instead.
     */
    public final <T> T readCache(String key) {
        try {
            return (T) CacheManager.getInstance(App.getInstance()).get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when nothing is cached, the map is null or the name has no entry.
     */
    public ArrayList<NewMenuModel> getMenus(String menuName) {
        NewMenuDataModel cache = getCachedMenus();
        if (cache != null && cache.menus != null) {
            ArrayList<NewMenuModel> menus = cache.menus.get(menuName);
            return menus;
        }
        return null;
    }

    public void saveCache(NewMenuDataModel menuDataModel) {
        CacheManager.getInstance(App.getInstance()).put("CACHE_NEW_ALL_MENUS", menuDataModel);
    }
}
