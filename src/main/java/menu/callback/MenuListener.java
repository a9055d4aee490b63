package menu.callback;

import com.dradera.menuwrap.bean.MenuWrap;

import ad.request.callback.AdResponse;

/**
 * 菜单广告监听器，在 {@link AdResponse} 之外增加菜单回调。
 */
public interface MenuListener extends AdResponse {

    /**
     * @param wrap 菜单包装对象
     */
    void onMenuAction(MenuWrap wrap);

}
