/*
 * Describes an app by its name, icon and packageName, plus a whitelist flag. Equality and hashing
 * depend on packageName alone.
 */
package com.dradera.app.model;

import android.graphics.drawable.Drawable;

import java.util.Objects;

public class InstallAppInfo {

    private String name;

    public  String packageName;

    private Drawable icon;

    private boolean isWhiteList = false;

    public InstallAppInfo(){

    }

    public InstallAppInfo(String name, Drawable icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }

    /**
     * Two infos with the same packageName are equal whatever their name, icon or whitelist flag,
     * so a HashSet keeps only one of them. Two null packageNames are also equal. Because getClass
     * is compared, a subclass instance never equals a plain one.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || (getClass() != o.getClass())) {
            return false;
        }
        InstallAppInfo that = (InstallAppInfo) o;
        return Objects.equals(packageName, that.packageName);
    }

    public Drawable getAppIcon(){return this.icon;}
    public String getAppName(){return this.name;}

    public String getPackageName(){return this.packageName;}

    /**
     * Hashes only packageName, so it agrees with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(packageName);
    }

    public boolean isWhiteList() {
        return isWhiteList;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setWhiteList(boolean whiteList) {
        isWhiteList = whiteList;
    }
}
