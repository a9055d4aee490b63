/*
 * Wraps a NewMenuModel with a parallel list holding one ItemWrap per item, built by
 * ItemWrapFactory, plus an index that picks the current item for rotation. getType first takes an
 * Integer "type" extra, then reports TYPE_OMC for spacer and title groups, and otherwise reads the
 * current ItemWrap's type. wheelMenu moves the index, while getNextIndex only peeks at the next
 * one. The extras map is created on first put, adCache is not serialized, and the secondary-style
 * checks need setMenuMapping to have been called first.
 */
package com.dradera.menuwrap.bean;

import android.text.TextUtils;

import com.dradera.basead.AdType;
import com.dradera.menu.model.MenuItemModel;
import com.dradera.menu.model.NewMenuModel;
import com.dradera.menuwrap.core.base.MenuMapping;

import menu.list.MenuValidator;
import g.m0.registry.AdCache;
import app.menu.union.core.ItemWrapFactory;
import app.prefs.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 封装了{@link NewMenuModel}的包装类
 */
public class MenuWrap implements Serializable {
    /**
     * Returned by getType for spacer, big-spacer and title groups, which carry no ad.
     */
    public static final int TYPE_OMC = 0;
    /**
     * SSP
     */
    public static final int TYPE_SSP = 1;
    /**
     * 联合广告
     */
    public static final int TYPE_UNION_AD = 2;
    /**
     * 穿山甲
     */
    public static final int TYPE_CSJ = 3;
    /**
     * 广点通模板
     */
    @Deprecated
    public static final int TYPE_UNION_GDTMB = 4;
    /**
     * 铠甲
     */
    public static final int TYPE_KJ = 5;
    /**
     * 变现猫
     */
    public static final int TYPE_BXM = 6;
    /**
     * 快手
     */
    public static final int TYPE_KUISHOU = 7;
    /**
     * 联盟穿梭
     */
    public static final int TYPE_UNIONADCX = 8;
    /**
     * CSJM
     */
    public static final int TYPE_CSJM = 9;
    /**
     * TOPON
     */
    public static final int TYPE_TOPON = 11;
    /**
     * 小米
     */
    public static final int TYPE_XIAOMI = 10;

    /**
     * 菜单原型
     */
    public final NewMenuModel newMenuModel;
    /**
     * 子菜单包装列表
     */
    public final List<ItemWrap> items;
    /**
     * 脚标，表示当前使用的是哪个广告组
     */
    private int index;
    /**
     * 菜单关键字
     */
    private String key;
    /**
     * 菜单说明
     */
    private String menuManagerDesc;
    /**
     * 菜单管理key，取自菜单管理
     */
    private String menuManagerKey;
    /**
     * 菜单类型映射关系
     */
    private MenuMapping menuMapping;

    private Map<String, Serializable> extras;

    /**
     * menuModel must be non-null. ItemWraps are added in the model's item order, so index i
     * addresses the same item in both lists. A null or empty model list leaves items empty.
     */
    public MenuWrap(NewMenuModel menuModel) {
        this.items = new ArrayList<>();
        newMenuModel = menuModel;
        //创建ItemWrap
        if (CollectionUtils.isNotEmpty(menuModel.items)) {
            for (MenuItemModel item : menuModel.items) {
                items.add(ItemWrapFactory.wrap(item));
            }
        }
    }

    /**
     * 是否可以进行轮循操作
     */
    public boolean canWheelMenu() {
        // Needs at least two items; with one item, wheelMenu returns false even when loop is true.
        // A null model list throws NullPointerException here.
        return newMenuModel.items.size() > 1;
    }

    /**
     * Transient, so after deserialization this is null until setAdCache is called again.
     */
    private transient AdCache adCache;

    public AdCache getAdCache() {
        return adCache;
    }

    /**
     * 获得当前子菜单
     *
     * @return 当前子菜单
     */
    public MenuItemModel getCurrentItem() {
        // index is not range-checked here or in setIndex, so an out-of-range value throws
        // IndexOutOfBoundsException.
        return newMenuModel.items.get(index);
    }

    /**
     * 获得当前子菜单包装
     *
     * @return 子菜单包装
     */
    public ItemWrap getCurrentItemWrap() {
        return items.get(index);
    }

    public Object getExtra(String key) {
        return extras != null ? extras.get(key) : null;
    }

    public Map<String, Serializable> getExtras() {
        return extras;
    }

    /**
     * 获取子菜单脚标
     *
     * @return 脚标
     */
    public int getIndex() {
        return index;
    }

    /**
     * 获得子菜单包装
     *
     * @param index 脚标
     * @return 子菜单包装
     */
    public ItemWrap getItem(int index) {
        return items.get(index);
    }

    /**
     * 获取子菜单关键字
     */
    public String getItemKey() {
        return getItemKey(index);
    }

    /**
     * 获取子菜单关键字
     */
    public String getItemKey(int index) {
        // For example, key "home" and a current item whose primary id is 42 give "home_42". An id
        // of 0 or less, or an out-of-range index, gives plain "home".
        long id = index >= 0 && index < items.size() ? items.get(index).menu.primary.id : 0;
        return id > 0 ? key + "_" + id : key;
    }

    /**
     * 获得菜单关键字
     */
    public String getKey() {
        return key;
    }

    /**
     * 获得菜单说明
     *
     * @return 说明
     */
    public String getMenuManagerDesc() {
        return menuManagerDesc;
    }

    /**
     * 获取菜单管理关键字
     *
     * @return menuManagerKey
     */
    public String getMenuManagerKey() {
        return menuManagerKey;
    }

    /**
     * 获取类型映射关系
     */
    public MenuMapping getMenuMapping() {
        return menuMapping;
    }

    /**
     * 判断index的下一个索引号
     *
     * @return 下个index
     */
    public int getNextIndex() {
        // For example, with 3 items and index 2, nextIndex 3 is not below 3, so 0 is returned.
        // With one item the result is always 0. The index itself never moves.
        int nextIndex = index + 1;
        //当溢出时，重置为0
        return nextIndex >= newMenuModel.items.size() ? 0 : nextIndex;
    }

    /**
     * 获得下一个子菜单
     *
     * @return 下个子菜单
     */
    public MenuItemModel getNextItem() {
        return newMenuModel.items.get(getNextIndex());
    }

    /**
     * 获得下一个子菜单包装
     *
     * @return 下个子菜单包装
     */
    public ItemWrap getNextItemWrap() {
        return items.get(getNextIndex());
    }

    /**
     * 获得当前item的pid
     *
     * @return pid
     */
    public String getPid() {
        return getCurrentItemWrap().getPid();
    }

    /**
     * 获得当前item的位置
     *
     * @return position
     */
    public int getPosition() {
        return getCurrentItemWrap().getPosition();
    }

    public String getStringExtra(String key) {
        // Returns null both for a missing key and for a non-String value.
        Object obj = getExtra(key);
        return obj instanceof String ? (String) obj : null;
    }

    /**
     * 获得菜单类型，如：
     * {@link MenuWrap#TYPE_SSP}
     * {@link MenuWrap#TYPE_UNION_AD}
     */
    public int getType() {
        // Overrides every other rule, but only when the extra was stored as an Integer.
        Object _type = getExtra("type");
        if (_type instanceof Integer) {
            return (int) _type;
        }
        int type = newMenuModel.local_item_type;

        // These layout rows are answered without reading items, so they work even with an empty
        // item list.
        if (type == NewMenuModel.TYPE_SPACE || type == NewMenuModel.TYPE_BIG_SPACE || type == NewMenuModel.TYPE_TITLE) {
            return TYPE_OMC;
        } else {
            return getCurrentItemWrap().getType();
        }
    }

    public boolean isReadTipMode() {
        // Throws NullPointerException if setMenuMapping has not been called.
        String second = menuMapping.getSecondaryStyle(this);
        return MenuValidator.isValidStyle(second);
    }

    /**
     * 是否限制展示时间
     */
    public boolean isRestrictShowTime() {
        return restrictShowTime;
    }

    public void putExtra(String key, Serializable value) {
        // getExtras returns null until the first put.
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    public void setAdCache(AdCache adCache) {
        this.adCache = adCache;
    }

    /**
     * 设置子菜单脚标
     */
    public void setIndex(int index) {
        // Accepts any value; later reads of the current item throw if it is outside the item list.
        this.index = index;
    }

    /**
     * 设置菜单关键字
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 设置菜单说明
     */
    public void setMenuManagerDesc(String desc) {
        this.menuManagerDesc = desc;
    }

    /**
     * 设置菜单管理关键字
     */
    public void setMenuManagerKey(String key) {
        this.menuManagerKey = key;
    }

    /**
     * 保存类型映射关系
     */
    public void setMenuMapping(MenuMapping menuMapping) {
        this.menuMapping = menuMapping;
    }

    /**
     * 设置是否限制展示时间
     */
    public void setRestrictShowTime(boolean restrictShowTime) {
        this.restrictShowTime = restrictShowTime;
    }

    /**
     * 是否配置了二级样式
     *
     * @return true：二级样式不为空
     */
    public boolean supportSecondary() {
        // Same precondition as isReadTipMode: menuMapping must already be set.
        String second = menuMapping.getSecondaryStyle(this);
        return !TextUtils.isEmpty(second);
    }

    @Override
    public String toString() {
        // Non-ad groups print pid "0" instead of reading the current item's pid.
        String pid = getType() == MenuWrap.TYPE_OMC ? "0" : getPid();
        return "MenuWrap{" +
                "key='" + getItemKey() + '\'' +
                ", type=" + getType() +
                ", index=" + index +
                ", pid=" + pid +
                '}';
    }

    /**
     * 轮播
     *
     * @param loop 循环
     * @return true：成功，false：已无下一个，且不循环
     */
    public boolean wheelMenu(boolean loop) {
        // For example, with 3 items at index 2, loop false returns false and keeps index 2, while
        // loop true resets the index to 0 and returns true.
        if (canWheelMenu()) {
            int nextIndex = index + 1;
            if (nextIndex < newMenuModel.items.size()) {
                index = nextIndex;
                return true;
            } else if (loop) {
                index = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * Defaults to true; only setRestrictShowTime changes it.
     */
    @Deprecated
    private boolean restrictShowTime = true;

    /**
     * 封装了当前子{@link MenuItemModel}菜单及其类型、pid、位置等
     */
    public static class ItemWrap implements Serializable {
        /**
         * Holds one menu item plus its ad type, pid, position, mold and type tag, all of which are
         * filled through setters after construction.
         */
        public final MenuItemModel menu;
        /**
         * 类型：穿山甲、百度、广点通
         */
        private int type;
        /**
         * 广告商分配给各个广告的编号
         */
        private String pid;
        /**
         * 位置
         */
        private int position;
        /**
         * 样式
         */
        private String mold;
        /**
         * 类型标记
         */
        private String typeTag;

        public ItemWrap(MenuItemModel item) {
            menu = item;
        }

        public AdType getAdType() {
            // Recomputed from mold on each call, so a later setMold changes the result.
            return ItemWrapFactory.adTypeOf(mold);
        }

        public String getMold() {
            return mold;
        }

        /**
         * 获得当前item的pid
         *
         * @return pid
         */
        public String getPid() {
            return pid;
        }

        /**
         * 获得当前item的位置
         *
         * @return position
         */
        public int getPosition() {
            return position;
        }

        /**
         * 获得当前item的类型
         *
         * @return 类型
         */
        public int getType() {
            return type;
        }

        public String getTypeTag() {
            return typeTag;
        }

        public void setMold(String mold) {
            this.mold = mold;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypeTag(String typeTag) {
            this.typeTag = typeTag;
        }
    }
}
