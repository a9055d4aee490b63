// Stand-in for the atutillib @-mention library (com.shuyu.atutillib, not served by a registry):
// the user picked in an @-mention, as the app's callers use it (nickname and uid).
package com.shuyu.atutillib.model;

import java.io.Serializable;

public class UserModel implements Serializable {

    private String ait_nickname;
    private String ait_uid;

    public String getAit_nickname() {
        return ait_nickname;
    }

    public void setAit_nickname(String ait_nickname) {
        this.ait_nickname = ait_nickname;
    }

    public String getAit_uid() {
        return ait_uid;
    }

    public void setAit_uid(String ait_uid) {
        this.ait_uid = ait_uid;
    }
}
