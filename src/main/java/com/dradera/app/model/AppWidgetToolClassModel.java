/*
 * Binds a widget instance to its tool class and theme.
 */
package com.dradera.app.model;

import java.util.Objects;

public class AppWidgetToolClassModel {
    public int appWidgetId;
    public String size;
    public String toolClass;
    public String themeId;
    public String themeJson;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppWidgetToolClassModel that = (AppWidgetToolClassModel) o;

        // Identity is the pair of widget id and size. Entries with the same pair but a different
        // toolClass or theme still count as duplicates.
        return appWidgetId == that.appWidgetId && Objects.equals(size, that.size);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appWidgetId, size);
    }
}
