/*
 * Two public strings, title and content, with no accessors or behavior.
 */
package com.dradera.app.model;

public class IMAddGroupNotificationModel {

	public String title;
	public String content;

}
