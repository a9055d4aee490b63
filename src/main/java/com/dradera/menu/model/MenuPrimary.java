/*
 * Serializable holder for one primary menu entry (id, title, icon, link, style, tags), whose
 * toString prints an indented JSON-like block.
 */
package com.dradera.menu.model;

import java.io.Serializable;

public class MenuPrimary implements Serializable {
	private static final long serialVersionUID = -3630962297975270730L;
	public long id;
	public String title;
	public String icon;// 标签图标地址
	public String goto_url;
	public String style;
	public String tags;

	public MenuPrimary() {

	}

	public MenuPrimary(long id, String title, String goto_url) {
		this.id = id;
		this.title = title;
		this.goto_url = goto_url;
	}

	@Override
	public String toString() {
		// Prints id, title, icon, goto_url and tags; style is not included, and a null string
		// appears as null inside quotes.
		return "\n\t\t\t\t{\n"
				+ "\t\t\t\t\"id\":"+id+",\n"
				+ "\t\t\t\t\"title\":\""+title+"\",\n"
				+ "\t\t\t\t\"icon\":\""+icon+"\",\n"
				+ "\t\t\t\t\"goto_url\":\""+goto_url+"\",\n"
				+ "\t\t\t\t\"tags\":\""+tags+"\"\n"
				+ "\t\t\t\t}";
	}

}
