/*
 * Supplies the fixed defaults that the menu providers in this package inherit. Menu lists come
 * from MenuCache, and the current source is the signature that OmcConfigStore.saveMenuResult
 * writes to default preferences. The two subclasses shown add only their request name, key and
 * post-processing.
 */
package app.menu;

import android.content.Context;

import com.dradera.menu.model.NewMenuModel;

import app.prefs.SpUtil;
import menu.union.BaseMenuController;

import java.util.ArrayList;

public abstract class BaseMenuProvider extends BaseMenuController {

    public Context context;

    public BaseMenuProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getCacheName() {
        return null;
    }

    @Override
    public String getCurrentSource() {
        // Yields an empty string until a menu signature has been saved.
        return SpUtil.getDefault().getString("MENU_SIGNATURE", "");
    }

    @Override
    public boolean isRead(long l, String s) {
        return true;
    }

    @Override
    public boolean isKeepSelf() {
        return false;
    }

    @Override
    public boolean isKeepDomain() {
        return false;
    }

    @Override
    public ArrayList<NewMenuModel> fetchMenus(String key) {
        // Returns null when nothing is cached or no list exists under the key, so callers of
        // fetchMenus must allow null.
        return MenuCache.getInstance().getMenus(key);
    }

    @Override
    public String getSelfGotoUrl() {
        return null;
    }
}
