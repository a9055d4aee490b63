/*
 * Adapts Glide's RequestListener to LoadCallback: a failure passes the GlideException to
 * onFailure, a ready resource goes to onSuccess, and a null callback is ignored.
 */
package imageloader.loader.glide.listener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import imageloader.callback.LoadCallback;

/**
 * adapter Glide's Listener to my own Callback
 */
public class GlideCallbackAdapter implements RequestListener<Object> {

    public LoadCallback callback;

    public GlideCallbackAdapter(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Glide 加载资源失败时回调
     *
     * @param e              引发的异常
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        if (callback != null) {
            callback.onFailure(e);
        }
        // Returning false lets Glide continue its normal failure handling, so the target still
        // receives the error or fallback drawable.
        return false;
    }

    /**
     * Glide 资源加载完成时回调
     *
     * @param resource         当前加载的资源
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target,
                                   DataSource dataSource, boolean isFirstResource) {
        if (callback != null) {
            callback.onSuccess(resource);
        }
        // False here too, so after onSuccess the target still gets the resource; with a view, the
        // image is displayed as usual.
        return false;
    }
}
