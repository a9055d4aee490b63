package app.comment.ui;

import android.os.Bundle;

/**
 * @des ui接口
 */
public interface PetUserView {
    /**
     * 页面初始化
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * 页面暂停
     */
    void onPause();

    /**
     * 页面停止
     */
    void onStop();

    /**
     * 获取UI加载完成状态
     *
     * @return 加载完成状态
     */
    boolean isLoaded();
}
