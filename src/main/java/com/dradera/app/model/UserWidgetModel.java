/*
 * Holds a paged widget-list response: data is a PageData whose current_page gives the page number
 * and whose inner data list carries one Data per user widget. Each Data carries identity and style
 * fields plus a StyleTypeInfo. StyleTypeInfo is a flat record whose fields cover tomato time,
 * drinking, clock-in counts, a memory date and a list of TargetNameArr. None of the classes
 * parses, checks or derives anything.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserWidgetModel extends BaseModel {

	private PageData data;

	public PageData getData() {
		return data;
	}

	public void setData(PageData data) {
		this.data = data;
	}

	/**
	 * The wrapper and its list both use the name data, so the response JSON nests data inside
	 * data. getData on the outer model returns this page, and getData here returns the item list,
	 * which stays null if the key is missing.
	 */
	public static class PageData {
		private int current_page;
		private List<Data> data;

		public int getCurrent_page() {
			return current_page;
		}

		public List<Data> getData() {
			return data;
		}

		public void setCurrent_page(int current_page) {
			this.current_page = current_page;
		}

		public void setData(List<Data> data) {
			this.data = data;
		}

		/**
		 * Same shape as UserWidgetDetailModel.Data, but here uid is a long and style_id and
		 * user_module_id are ints. Gson fills fields by name and fails if the response sends a
		 * non-numeric string for any of them.
		 */
		public static class Data {

			/**
			 * uid is a long, so ids above Integer.MAX_VALUE (2147483647) still fit; user_module_id
			 * and style_id are ints and would not.
			 */
			private long uid;
			private String app_id;
			private String tmp_id;
			private String user_module_name;
			private int style_id;
			/**
			 * Kept as raw JSON text; nothing here parses it.
			 */
			private String user_module_theme_json;
			// "class" is a Java keyword, so the JSON key is mapped explicitly
			@SerializedName ("class")
			private int classX;
			private int style_type;
			private String size;
			private StyleTypeInfo style_type_info;
			private String created_at;
			private String updated_at;
			private int del_flag;
			private int user_module_id;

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

			public int getStyle_id() {
				return style_id;
			}

			public int getStyle_type() {
				return style_type;
			}

			public StyleTypeInfo getStyle_type_info() {
				return style_type_info;
			}

			public String getTmp_id() {
				return tmp_id;
			}

			public long getUid() {
				return uid;
			}

			public String getUpdated_at() {
				return updated_at;
			}

			public int getUser_module_id() {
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

			public void setStyle_id(int style_id) {
				this.style_id = style_id;
			}

			public void setStyle_type(int style_type) {
				this.style_type = style_type;
			}

			public void setStyle_type_info(StyleTypeInfo style_type_info) {
				this.style_type_info = style_type_info;
			}

			public void setTmp_id(String tmp_id) {
				this.tmp_id = tmp_id;
			}

			public void setUid(long uid) {
				this.uid = uid;
			}

			public void setUpdated_at(String updated_at) {
				this.updated_at = updated_at;
			}

			public void setUser_module_id(int user_module_id) {
				this.user_module_id = user_module_id;
			}

			public void setUser_module_name(String user_module_name) {
				this.user_module_name = user_module_name;
			}

			public void setUser_module_theme_json(String user_module_theme_json) {
				this.user_module_theme_json = user_module_theme_json;
			}

			/**
			 * One flat record serves every widget style. Fields that a response does not send stay
			 * at 0 or null, so a 0 here cannot be told apart from an absent value.
			 * UserWidgetDetailModel reuses this type for its single widget.
			 */
			public static class StyleTypeInfo {

				private int today_tomato_time;
				private int total_tomato_time;
				private int today_has_drink;
				private int today_last_drink;
				/**
				 * date and memory_date are plain strings with no parsing here, so their format is
				 * whatever the response sends.
				 */
				private String date;
				/**
				 * Null when the response omits the key, so callers iterating it must check first.
				 */
				private List<TargetNameArr> target_name_arr;
				private int clock_in_has_num;
				private int clock_in_total_num;
				private int clock_in_total_days;
				private int clock_in_keep_days;
				private String memory_date;
				private String memory_name;

				public int getClock_in_has_num() {
					return clock_in_has_num;
				}

				public int getClock_in_keep_days() {
					return clock_in_keep_days;
				}

				public int getClock_in_total_days() {
					return clock_in_total_days;
				}

				public int getClock_in_total_num() {
					return clock_in_total_num;
				}

				public String getDate() {
					return date;
				}

				public String getMemory_date() {
					return memory_date;
				}

				public String getMemory_name() {
					return memory_name;
				}

				public List<TargetNameArr> getTarget_name_arr() {
					return target_name_arr;
				}

				public int getToday_has_drink() {
					return today_has_drink;
				}

				public int getToday_last_drink() {
					return today_last_drink;
				}

				public int getToday_tomato_time() {
					return today_tomato_time;
				}

				public int getTotal_tomato_time() {
					return total_tomato_time;
				}

				public void setClock_in_has_num(int clock_in_has_num) {
					this.clock_in_has_num = clock_in_has_num;
				}

				public void setClock_in_keep_days(int clock_in_keep_days) {
					this.clock_in_keep_days = clock_in_keep_days;
				}

				public void setClock_in_total_days(int clock_in_total_days) {
					this.clock_in_total_days = clock_in_total_days;
				}

				public void setClock_in_total_num(int clock_in_total_num) {
					this.clock_in_total_num = clock_in_total_num;
				}

				public void setDate(String date) {
					this.date = date;
				}

				public void setMemory_date(String memory_date) {
					this.memory_date = memory_date;
				}

				public void setMemory_name(String memory_name) {
					this.memory_name = memory_name;
				}

				public void setTarget_name_arr(List<TargetNameArr> target_name_arr) {
					this.target_name_arr = target_name_arr;
				}

				public void setToday_has_drink(int today_has_drink) {
					this.today_has_drink = today_has_drink;
				}

				public void setToday_last_drink(int today_last_drink) {
					this.today_last_drink = today_last_drink;
				}

				public void setToday_tomato_time(int today_tomato_time) {
					this.today_tomato_time = today_tomato_time;
				}

				public void setTotal_tomato_time(int total_tomato_time) {
					this.total_tomato_time = total_tomato_time;
				}
			}
		}
	}
}
