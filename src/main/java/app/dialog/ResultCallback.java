/*
 * Reports the keyboard being shown or hidden, with the input bar's top position.
 */
package app.dialog;

/**
 * 评论框的软键盘弹出或收起，height 为输入栏顶部在屏幕上的位置
 */
public interface ResultCallback {
    void onKeyboardChange(boolean shown, int height);
}
