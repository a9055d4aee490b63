/*
 * One calendar day's date text, int status and new-year flag, false by default.
 */
package com.dradera.app.model;

public class DingCalendarDateModel {

    public String date;
    public int status;
    public boolean isNewYear = false;

}
