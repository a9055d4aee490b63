/*
 * Pairs a style string with a list of WidgetMouldModel.Data entries. Both fields start null, and
 * the list is handed out and replaced by reference.
 */
package com.dradera.app.model;

import java.util.List;

public class WidgetMouldListModel {

    private String widgetMouldStyle;
    private List<WidgetMouldModel.Data> widgetItemList;

    public List<WidgetMouldModel.Data> getWidgetItemList() {
        return widgetItemList;
    }

    public String getWidgetMouldStyle() {
        return widgetMouldStyle;
    }

    public void setWidgetItemList(List<WidgetMouldModel.Data> widgetItemList) {
        this.widgetItemList = widgetItemList;
    }

    public void setWidgetMouldStyle(String widgetMouldStyle) {
        this.widgetMouldStyle = widgetMouldStyle;
    }
}
