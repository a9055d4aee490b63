/*
 * Holds one lazily created ImageLoader in a nested holder class, whose loader field starts as a
 * GlideLoader; getLoader is the static shortcut callers use to reach that loader.
 */
package imageloader;

import imageloader.loader.Loader;
import imageloader.loader.glide.GlideLoader;

/**
 * 图片加载器
 *  单例
 */
public class ImageLoader {

    public Loader loader;

    public ImageLoader() {
        loader = new GlideLoader();
    }

    public static ImageLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    public static Loader getLoader() {
        return ImageLoader.getInstance().loader;
    }

    public static class InstanceHolder {
        public final static ImageLoader instance = new ImageLoader();

        public static ImageLoader getInstance() {
            return instance;
        }
    }
}
