/*
 * Deprecated single-method callback that receives a menu wrap.
 */
package menu.legacy;

import com.dradera.menuwrap.bean.MenuWrap;

@Deprecated
public interface LegacyMenuListener {
    void onMenu(MenuWrap wrap);
}
