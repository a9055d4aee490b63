/*
 * Groups a UserModel with an int position and a name string through plain getters and setters.
 * Unset fields stay null or 0.
 */
package com.dradera.app.model;

import com.shuyu.atutillib.model.UserModel;

public class AtUserSortModel {
    private UserModel atPostModel;
    private int position;
    private String atName;

    public String getAtName() {
        return atName;
    }

    public UserModel getAtPostModel() {
        return atPostModel;
    }

    public int getPosition() {
        return position;
    }

    public void setAtName(String atName) {
        this.atName = atName;
    }

    public void setAtPostModel(UserModel atPostModel) {
        this.atPostModel = atPostModel;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
