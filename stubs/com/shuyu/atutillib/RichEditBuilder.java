// Stand-in for the atutillib @-mention library (com.shuyu.atutillib, not served by a registry):
// sets up a RichEditText with its user list, the mention colour and the '@' listener.
package com.shuyu.atutillib;

import android.graphics.Color;

import com.shuyu.atutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.atutillib.model.UserModel;

import java.util.List;

public class RichEditBuilder {

    private RichEditText editText;
    private List<UserModel> userModels;
    private String colorAtUser;
    private OnEditTextUtilJumpListener jumpListener;

    public RichEditBuilder setEditText(RichEditText editText) {
        this.editText = editText;
        return this;
    }

    /**
     * The list that the edit text keeps its mentioned users in (the caller's own list).
     */
    public RichEditBuilder setUserModels(List<UserModel> userModels) {
        this.userModels = userModels;
        return this;
    }

    /**
     * "#RRGGBB" or a colour int written as a decimal string.
     */
    public RichEditBuilder setColorAtUser(String colorAtUser) {
        this.colorAtUser = colorAtUser;
        return this;
    }

    public RichEditBuilder setEditTextAtUtilJumpListener(OnEditTextUtilJumpListener listener) {
        this.jumpListener = listener;
        return this;
    }

    public RichEditText builder() {
        if (userModels != null) editText.nameList = userModels;
        if (colorAtUser != null) {
            editText.atColor = colorAtUser.startsWith("#") ? Color.parseColor(colorAtUser) : Integer.parseInt(colorAtUser);
        }
        editText.jumpListener = jumpListener;
        return editText;
    }
}
