package menu.union.handler;

import com.dradera.menuwrap.bean.MenuWrap;

/**
 * 菜单包装对象的处理接口，{@link #NOOP} 为空实现。
 */
public interface MenuWrapHandler {

    /**
     * Shared do-nothing instance for callers that need a handler but have no per-wrap work.
     */
    MenuWrapHandler NOOP = new MenuWrapHandler() {
        @Override
        public void onWrap(MenuWrap wrap) {
            // 空实现
        }
    };

    /**
     * @param wrap 菜单的包装对象
     */
    void onWrap(MenuWrap wrap);

}
