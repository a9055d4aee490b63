// Stand-in for the atutillib @-mention library (com.shuyu.atutillib, not served by a registry):
// told when '@' is typed into a RichEditText.
package com.shuyu.atutillib.listener;

public interface OnEditTextUtilJumpListener {
    void notifyAt();
}
