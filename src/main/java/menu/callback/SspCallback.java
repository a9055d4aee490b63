/*
 * Callback receiving a menu wrap's status code and message, or data.
 */
package menu.callback;

import com.dradera.menuwrap.bean.MenuWrap;

public interface SspCallback {
    void onStatus(MenuWrap wrap, int status, String msg);

    void onData(MenuWrap wrap, Object data);
}
