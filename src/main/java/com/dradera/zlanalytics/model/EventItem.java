/*
 * A plain record of one tracking event: key, name, parameter text and time, all held as strings.
 */
package com.dradera.zlanalytics.model;

/**
 * 一条埋点事件：事件key、名称、参数与发生时间（毫秒）
 */
public class EventItem {
    public String key;
    public String name;
    public String param;
    public String time;
}
