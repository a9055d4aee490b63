/*
 * Builds a StateListDrawable whose content arrives asynchronously. The constructor asks
 * ImageLoader to load the URL, or the resource id when the URL is empty. The load callback then
 * marks the object loaded, keeps the result when it is a Drawable and starts it if it is
 * Animatable. Finally it calls addStateDrawable to register that drawable.
 */
package app.ui.widget;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dradera.app.App;

import app.util.EmptyUtils;
import imageloader.ImageLoader;
import imageloader.callback.LoadCallback;

public class AsyncStateDrawable extends StateListDrawable {
    public boolean loaded;
    public Drawable drawable;

    public AsyncStateDrawable(String url, int defResId) {
        // Starts as the boxed resource id and is replaced by url only when EmptyUtils reports the
        // url as not empty.
        Object from = defResId;
        if (EmptyUtils.isNotEmpty(url)) {
            from = url;
        }
        if (EmptyUtils.isNotEmpty(from)) {
            ImageLoader.getLoader().loadWithCallback(
                    from,
                    new ImageLoadConfig(App.getInstance()),
                    new LoadCallback() {
                        @Override
                        public void onSuccess(final Object result) {
                            loaded = true;
                            if (result instanceof Drawable) {
                                drawable = ((Drawable) result);
                                if (result instanceof Animatable) {
                                    ((Animatable) result).start();
                                }
                            }
                            addStateDrawable();
                        }

                        @Override
                        public void onFailure(final Exception e) {
                            // A failed load still sets loaded, but drawable stays null, so
                            // addStateDrawable adds no state.
                            loaded = true;
                            addStateDrawable();
                        }
                    });
        }
    }

    public final void addStateDrawable() {
        // Before either callback has run this returns at once, so calling it early has no effect.
        if (!loaded) {
            return;
        }
        if (drawable != null) {
            // An empty state set matches any view state, so this entry is used whatever state the
            // drawable is in.
            addState(new int[0], drawable);
        }
    }

}
