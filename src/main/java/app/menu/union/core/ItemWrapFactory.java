/*
 * Turns menu items into ItemWraps, tagging ad entries from the query parameters in their goto_url,
 * and maps style names to AdType.
 */
package app.menu.union.core;

import android.net.Uri;
import android.text.TextUtils;

import com.dradera.basead.AdType;
import com.dradera.menu.model.MenuItemModel;
import com.dradera.menuwrap.bean.MenuWrap;

import menu.union.MenuWrapManager;

/**
 * 为子菜单生成 {@link MenuWrap.ItemWrap}。goto_url 以广告配置的 source 开头的是广告项，
 * 其参数 type（MenuWrap.TYPE_*）、pid、position、mold、tag 写入包装；其余为 OMC 菜单。
 */
public class ItemWrapFactory {

    public static MenuWrap.ItemWrap wrap(MenuItemModel item) {
        MenuWrap.ItemWrap wrap = new MenuWrap.ItemWrap(item);
        // Every wrap starts as an OMC item; a null item or a missing primary leaves it that way.
        wrap.setType(MenuWrap.TYPE_OMC);
        String url = item != null && item.primary != null ? item.primary.goto_url : null;
        String source = MenuWrapManager.getInstance().getConfigProvider().getSource();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(source) && url.startsWith(source)) {
            Uri uri = Uri.parse(url);
            wrap.setType(toInt(uri.getQueryParameter("type"), MenuWrap.TYPE_OMC));
            wrap.setPid(uri.getQueryParameter("pid"));
            wrap.setPosition(toInt(uri.getQueryParameter("position"), 0));
            // An absent mold, pid or tag parameter comes back as null.
            wrap.setMold(uri.getQueryParameter("mold"));
            wrap.setTypeTag(uri.getQueryParameter("tag"));
        }
        return wrap;
    }

    /**
     * 样式名对应的广告类型，不认识的为 UNKNOWN
     */
    public static AdType adTypeOf(String mold) {
        AdType.Type type = AdType.Type.get(mold);
        return new AdType(type != null ? type : AdType.Type.UNKNOWN);
    }

    private static int toInt(String value, int def) {
        try {
            // Empty or unparseable text falls back to def instead of throwing.
            return TextUtils.isEmpty(value) ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
