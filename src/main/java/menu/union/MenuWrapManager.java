/*
 * Process-wide singleton that builds a MenuWrap for a menu group from a controller's values. It
 * also holds the ad configuration provider, which can be replaced.
 */
package menu.union;

import com.dradera.menu.model.NewMenuModel;
import com.dradera.menuwrap.bean.MenuWrap;

import menu.union.config.AdConfigProvider;

/**
 * 创建 {@link MenuWrap}，并持有广告配置提供者（默认 {@link AdConfigProvider#EMPTY}）
 */
public class MenuWrapManager {

    /**
     * volatile is needed by the double-checked locking in getInstance, so that other threads never
     * see a half-built instance.
     */
    private static volatile MenuWrapManager instance;

    private AdConfigProvider configProvider = AdConfigProvider.EMPTY;

    public static MenuWrapManager getInstance() {
        if (instance == null) {
            synchronized (MenuWrapManager.class) {
                if (instance == null) {
                    instance = new MenuWrapManager();
                }
            }
        }
        return instance;
    }

    public AdConfigProvider getConfigProvider() {
        return configProvider;
    }

    /**
     * Nothing here rejects null, so passing null makes getConfigProvider return null instead of
     * EMPTY.
     */
    public void setConfigProvider(AdConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    /**
     * 菜单关键字取菜单组名，管理 key 取菜单名，说明取提供者的 key
     */
    public MenuWrap createWrap(NewMenuModel menuModel, BaseMenuController controller) {
        // menuModel and controller must both be non-null, because their fields and methods are
        // read directly below.
        MenuWrap wrap = new MenuWrap(menuModel);
        wrap.setKey(menuModel.group_name);
        wrap.setMenuManagerKey(controller.getRequestUrl());
        wrap.setMenuManagerDesc(controller.getKey());
        wrap.setMenuMapping(controller.createMapping());
        return wrap;
    }
}
