/*
 * Abstract menu provider that turns its menu models into MenuWraps through MenuWrapManager and
 * lazily creates a single MenuHandler named by getKey(), registering it in HandlerRegistry.
 */
package menu.union;

import android.content.Context;

import com.dradera.menu.model.NewMenuModel;
import com.dradera.menuwrap.bean.MenuWrap;
import com.dradera.menuwrap.core.DefMenuMapping;
import com.dradera.menuwrap.core.base.MenuMapping;

import java.util.ArrayList;
import java.util.List;

import menu.list.MenuProvider;

/**
 * 菜单提供者基类：把菜单模型转换为 {@link MenuWrap}，并按 {@link #getKey()} 懒创建处理器。
 */
public abstract class BaseMenuController extends MenuProvider {

    /**
     * Stays null until ensureHandler runs, so getHandler can return null before that.
     */
    public MenuHandler handler;

    public BaseMenuController(Context context) {
        super(context);
    }

    /**
     * Creates and registers the handler only on the first call while it is null; later calls reuse
     * it.
     */
    public void ensureHandler() {
        if (handler == null) {
            handler = new MenuHandler(getKey());
            HandlerRegistry.register(handler);
        }
    }

    public MenuHandler getHandler() {
        return handler;
    }

    public abstract String getKey();

    @Override
    public MenuMapping createMapping() {
        return new DefMenuMapping();
    }

    /**
     * 将 {@link NewMenuModel} 转换为框架中使用的 {@link MenuWrap}。
     *
     * @return 转换完成的菜单列表
     */
    public List<MenuWrap> buildMenuWraps() {
        ArrayList<NewMenuModel> menuModels = getMenus();
        List<MenuWrap> wraps = new ArrayList<>();
        // Null or empty menus yield an empty list, never null.
        if (menuModels != null && !menuModels.isEmpty()) {
            for (NewMenuModel menuModel : menuModels) {
                wraps.add(MenuWrapManager.getInstance().createWrap(menuModel, this));
            }
        }
        return wraps;
    }
}
