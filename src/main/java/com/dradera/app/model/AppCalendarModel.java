/*
 * Plain holder for a calendar entry with text fields, a long reminder time and an int offset. It
 * has no logic.
 */
package com.dradera.app.model;

public class AppCalendarModel {
    public String title;
    public String description;
    public String time;
    public long reminderTime;
    public int previousDate;
}
