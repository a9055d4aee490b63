/*
 * Receives menu show and click events; DEFAULT only logs a warning for each, asking that a real
 * handler be set.
 */
package menu.union.handler;

import com.dradera.menuwrap.bean.MenuWrap;

import app.prefs.LogUtils;

public interface MenuEventHandler {
    MenuEventHandler DEFAULT = new MenuEventHandler() {
        public void onShow(MenuWrap wrap) {
            LogUtils.warn("MenuHandler", "请设置BaseUmengHandler");
        }

        public void onClick(MenuWrap wrap) {
            LogUtils.warn("MenuHandler", "请设置BaseUmengHandler");
        }
    };

    void onShow(MenuWrap wrap);

    void onClick(MenuWrap wrap);
}
