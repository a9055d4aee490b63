/*
 * A serializable holder for a signature string and a map from key to lists of NewMenuModel.
 */
package com.dradera.menu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 全部在线菜单：签名和按菜单名分组的菜单列表
 */
public class NewMenuDataModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String signature;
	public Map<String, ArrayList<NewMenuModel>> menus;
}
