/*
 * Pairs a package name with a long use time. Until the setters are called, these stay null and 0.
 */
package com.dradera.app.model;

public class AppUsageStats {
    private String packageName;
    private long useTime;

    public String getPackageName() {
        return packageName;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
