/*
 * Image loader options that put the application context into their params and turn them on.
 */
package client.core.app.sdk.image;

import android.content.Context;

import imageloader.callback.ImageOptions;

public class SdkConfigurator extends ImageOptions {
    public SdkConfigurator(Context applicationContext) {
        getParams().setContext(applicationContext);
        getParams().setEnabled(true);
    }
}
