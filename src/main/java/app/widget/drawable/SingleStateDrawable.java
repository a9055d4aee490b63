/*
 * Wraps a single asynchronously loaded image, taken from a URL or, when the URL is empty, from a
 * resource id, in a StateListDrawable. When the load finishes, whether it succeeds or fails, the
 * callback calls updateStates, which adds the image under an empty state spec so it shows in every
 * state.
 */
package app.widget.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dradera.app.App;

import client.core.app.sdk.image.SdkConfigurator;
import app.util.EmptyUtils;
import imageloader.ImageLoader;
import imageloader.callback.LoadCallback;

public class SingleStateDrawable extends StateListDrawable {
    /**
     * Holds the loaded image only when the loader returns a Drawable; otherwise it stays null and
     * no state is added.
     */
    public Drawable drawable;
    /**
     * Set on failure as well as success, so updateStates always runs once the load has reported.
     */
    public boolean loaded;

    public SingleStateDrawable(String url, int drawableResId) {
        // without a url the resource id is loaded instead
        Object source = url;
        if (!EmptyUtils.isNotEmpty(url)) {
            source = drawableResId;
        }

        if (EmptyUtils.isNotEmpty(source)) {
            ImageLoader.getLoader().loadWithCallback(source, new SdkConfigurator(App.getInstance()), new LoadCallback() {
                @Override
                public void onSuccess(Object imageResource) {
                    loaded = true;
                    if (imageResource instanceof Drawable) {
                        drawable = (Drawable) imageResource;
                        if (imageResource instanceof Animatable) {
                            ((Animatable) imageResource).start();
                        }
                    }
                    updateStates();
                }

                @Override
                public void onFailure(Exception exception) {
                    loaded = true;
                    updateStates();
                }
            });
        }
    }

    /**
     * An empty state spec matches every view state, so the one image is used whatever the view's
     * state is.
     */
    public final void updateStates() {
        if (loaded) {
            if (drawable != null) {
                addState(new int[]{}, drawable);
            }
        }
    }
}
