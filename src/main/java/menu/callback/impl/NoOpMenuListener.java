/*
 * Abstract MenuListener base; NO_OP is a shared instance whose onMenuAction does nothing.
 */
package menu.callback.impl;

import com.dradera.menuwrap.bean.MenuWrap;

import menu.callback.MenuListener;

/**
 * Menu 监听器的抽象基类，{@link #NO_OP} 为空实现。
 */
public abstract class NoOpMenuListener implements MenuListener {

    /**
     * Public and non-final, so this field can be reassigned.
     */
    public static NoOpMenuListener NO_OP = new NoOpMenuListener() {
        @Override
        public void onMenuAction(MenuWrap wrap) {
            // 故意为空
        }

    };


}
