package imageloader.callback;

/**
 * 加载回调
 */
public interface LoadCallback {
    // 成功, 返回加载的资源
    void onSuccess(Object resource);

    // 失败, 返回加载失败异常
    void onFailure(Exception e);
}
