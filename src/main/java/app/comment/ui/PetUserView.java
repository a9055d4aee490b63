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

    /**
     * 首次对用户可见时加载
     */
    void onLazyLoad(Bundle savedInstanceState);

    /**
     * 页面可见
     */
    void onFragmentVisible();

    /**
     * 页面不可见
     */
    void onFragmentInvisible();
}
