/*
 * A serializable pair of menu entries, a primary and an optional secondary, both of type
 * MenuPrimary.
 */
package com.dradera.menu.model;

import java.io.Serializable;

/**
 * 菜单组中的一项：一级菜单 primary 和可选的二级菜单 secondary
 */
public class MenuItemModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public MenuPrimary primary;
	public MenuPrimary secondary;

	@Override
	public String toString() {
		// Builds indented, JSON-like text from each entry's own toString; a null entry prints as
		// null.
		return "\n\t\t{\n"
				+ "\t\t\"primary\":" + primary + ",\n"
				+ "\t\t\"secondary\":" + secondary + "\n"
				+ "\t\t}";
	}
}
