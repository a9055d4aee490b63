/*
 * Wraps the ImageParams that carry per-request settings; each new instance creates its own params,
 * so getParams starts out non-null.
 */
package imageloader.callback;

import com.zhonlian.imageloader.config.params.ImageParams;

/**
 * for more extension option settings
 */
public class ImageOptions {

    public ImageParams params;

    public ImageOptions() {
        if (params == null) {
            params = new ImageParams();
        }
    }

    public ImageParams getParams() {
        return params;
    }
}
