/*
 * Holds a level and grid layout sizes as boxed Integers, null until assigned.
 */
package com.dradera.app.model;

public class GameSchulteModel {
    public Integer level;//关卡
    public Integer recycleViewWidth;//RecyclerView宽度
    public Integer rvPaddingHorizontal;//RecyclerView水平padding和
    public Integer screenWidth;//屏幕宽度
    public Integer space;//方格间距
}
