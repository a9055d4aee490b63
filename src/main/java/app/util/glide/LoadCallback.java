package app.util.glide;

/**
 * 图片加载回调
 */
public interface LoadCallback {

    /**
     * 加载结束：图片已设置到 View 上时为 true
     */
    default void onResult(boolean success) {
    }

    /**
     * 加载进度
     */
    void onProgress(int currentProgress, long totalCount, long receivedCount);
}
