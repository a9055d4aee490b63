// Stand-in for the atutillib @-mention library (com.shuyu.atutillib, not served by a registry):
// told which mentioned user was tapped in a RichTextView.
package com.shuyu.atutillib.listener;

import android.view.View;

import com.shuyu.atutillib.model.UserModel;

public interface SpanAtUserCallBack {
    void onClick(View view, UserModel userModel);
}
