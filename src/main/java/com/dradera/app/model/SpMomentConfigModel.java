/*
 * Serializable settings for composing a moment: the users mentioned, a tag id and title, text
 * content, and is_open, which starts at 1 rather than 0.
 */
package com.dradera.app.model;

import com.shuyu.atutillib.model.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpMomentConfigModel implements Serializable {
    public List<UserModel> at_users = new ArrayList<>();

    public String tag_id;
    public String tag_title;
    public int is_open = 1;
    public String content;
}
