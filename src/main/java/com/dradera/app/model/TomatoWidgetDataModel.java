/*
 * Holds a date string with today's and total tomato times as ints, the same three values
 * StyleTypeInfo in UserWidgetModel carries, as a plain bean that does not extend BaseModel.
 */
package com.dradera.app.model;

public class TomatoWidgetDataModel {

	private String date;
	private int today_tomato_time;
	private int total_tomato_time;

	public String getDate() {
		return date;
	}

	public int getToday_tomato_time() {
		return today_tomato_time;
	}

	public int getTotal_tomato_time() {
		return total_tomato_time;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setToday_tomato_time(int today_tomato_time) {
		this.today_tomato_time = today_tomato_time;
	}

	public void setTotal_tomato_time(int total_tomato_time) {
		this.total_tomato_time = total_tomato_time;
	}
}
