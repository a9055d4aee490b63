/*
 * Image loading contract: load displays into a view, while loadWithCallback has no view and
 * reports the resource or failure through a LoadCallback.
 */
package imageloader.loader;

import android.widget.ImageView;

import imageloader.callback.ImageOptions;
import imageloader.callback.LoadCallback;

public interface Loader {


    /**
     * 加载普通图片
     */
    void load(Object loadPath, ImageView imageView, ImageOptions options);

    /**
     * 加载普通图片并设置加载时回调
     */
    void loadWithCallback(Object loadPath, ImageOptions options, LoadCallback callback);


}
