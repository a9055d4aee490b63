/*
 * Holds the response for one user widget: a single Data record rather than the paged list
 * UserWidgetModel wraps. Data mirrors the list item in UserWidgetModel field by field and reuses
 * its StyleTypeInfo type. However, it declares uid, style_id and user_module_id as strings where
 * the list item uses a long and ints, so values cannot be copied between the two without
 * conversion.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class UserWidgetDetailModel extends BaseModel {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {

		private String uid;
		private String app_id;
		private String tmp_id;
		private String user_module_name;
		private String style_id;
		/**
		 * The theme JSON arrives as one string and is not parsed here; callers decode it.
		 */
		private String user_module_theme_json;
		// "class" is a Java keyword, so the JSON key is mapped explicitly
		@SerializedName ("class")
		private int classX;
		private int style_type;
		private String size;
		/**
		 * Shares the nested StyleTypeInfo type with UserWidgetModel, so changing that type also
		 * changes what this single-widget response can hold.
		 */
		private UserWidgetModel.PageData.Data.StyleTypeInfo style_type_info;
		private String created_at;
		private String updated_at;
		private int del_flag;
		private String user_module_id;

		public String getApp_id() {
			return app_id;
		}

		public int getClassX() {
			return classX;
		}

		public String getCreated_at() {
			return created_at;
		}

		public int getDel_flag() {
			return del_flag;
		}

		public String getSize() {
			return size;
		}

		public String getStyle_id() {
			return style_id;
		}

		public int getStyle_type() {
			return style_type;
		}

		public UserWidgetModel.PageData.Data.StyleTypeInfo getStyle_type_info() {
			return style_type_info;
		}

		public String getTmp_id() {
			return tmp_id;
		}

		public String getUid() {
			return uid;
		}

		public String getUpdated_at() {
			return updated_at;
		}

		public String getUser_module_id() {
			return user_module_id;
		}

		public String getUser_module_name() {
			return user_module_name;
		}

		public String getUser_module_theme_json() {
			return user_module_theme_json;
		}

		public void setApp_id(String app_id) {
			this.app_id = app_id;
		}

		public void setClassX(int classX) {
			this.classX = classX;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public void setDel_flag(int del_flag) {
			this.del_flag = del_flag;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public void setStyle_id(String style_id) {
			this.style_id = style_id;
		}

		public void setStyle_type(int style_type) {
			this.style_type = style_type;
		}

		public void setStyle_type_info(UserWidgetModel.PageData.Data.StyleTypeInfo style_type_info) {
			this.style_type_info = style_type_info;
		}

		public void setTmp_id(String tmp_id) {
			this.tmp_id = tmp_id;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setUpdated_at(String updated_at) {
			this.updated_at = updated_at;
		}

		public void setUser_module_id(String user_module_id) {
			this.user_module_id = user_module_id;
		}

		public void setUser_module_name(String user_module_name) {
			this.user_module_name = user_module_name;
		}

		public void setUser_module_theme_json(String user_module_theme_json) {
			this.user_module_theme_json = user_module_theme_json;
		}
	}
}
