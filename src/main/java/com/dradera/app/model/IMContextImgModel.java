/*
 * Three public strings, title, content and icon, read and written directly.
 */
package com.dradera.app.model;

public class IMContextImgModel {

	public String title;
	public String content;
	public String icon;

}
