/*
 * Immutable value built through its Builder. Menu and context are fixed in the Builder's
 * constructor. The ad size is optional and stays null unless setAdSize is called. Each build()
 * copies the Builder's current values into a new item.
 */
package app.core.union.menu;

import android.content.Context;

import com.dradera.basead.bean.ZlAdSize;
import com.dradera.menuwrap.bean.MenuWrap;

/**
 * 一次联合广告请求中的一项：菜单、上下文和广告尺寸
 */
public class UnionMenuItem {

    private final MenuWrap menuWrap;
    private final Context context;
    private final ZlAdSize adSize;

    private UnionMenuItem(Builder builder) {
        this.menuWrap = builder.menuWrap;
        this.context = builder.context;
        this.adSize = builder.adSize;
    }

    public MenuWrap getMenuWrap() {
        return menuWrap;
    }

    public Context getContext() {
        return context;
    }

    public ZlAdSize getAdSize() {
        return adSize;
    }

    public static class Builder {
        private final MenuWrap menuWrap;
        private final Context context;
        private ZlAdSize adSize;

        public Builder(MenuWrap menuWrap, Context context) {
            this.menuWrap = menuWrap;
            this.context = context;
        }

        /**
         * Returns the same Builder so calls can be chained.
         */
        public Builder setAdSize(ZlAdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public UnionMenuItem build() {
            return new UnionMenuItem(this);
        }
    }
}
