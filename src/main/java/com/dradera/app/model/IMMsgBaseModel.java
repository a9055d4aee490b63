/*
 * Four public strings shared by subclasses such as IMShareDiaryModel, with no behavior.
 */
package com.dradera.app.model;

/**
 * 消息共用属性
 */
public class IMMsgBaseModel {

	public String title;
	public String content;
	public String icon;
	public String id;

}
