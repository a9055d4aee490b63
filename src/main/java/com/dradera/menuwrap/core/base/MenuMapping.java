package com.dradera.menuwrap.core.base;

import com.dradera.menuwrap.bean.MenuWrap;

/**
 * 菜单类型映射关系
 */
public interface MenuMapping {

    /**
     * @return 当前子菜单的二级样式，没有时为 null
     */
    String getSecondaryStyle(MenuWrap wrap);
}
