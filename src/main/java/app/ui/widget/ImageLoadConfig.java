/*
 * Image load options that put the given context into the ImageOptions parameters and turn on their
 * enabled flag. AsyncStateDrawable uses them for each load.
 */
package app.ui.widget;

import android.content.Context;

import imageloader.callback.ImageOptions;

public class ImageLoadConfig extends ImageOptions {

    public ImageLoadConfig(Context context) {
        getParams().setContext(context);
        getParams().setEnabled(true);
    }

}
