/*
 * Builds a two-state drawable whose selected and default images are loaded asynchronously through
 * the image loader, each from a URL or, when the URL is empty, from a resource id. Each load
 * callback marks its side as finished, on success or failure, and then calls updateStates. Only
 * the callback that finishes second sees both flags set, and it registers the states, so the
 * drawable has no entries until both loads have reported.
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

public class DualStateDrawable extends StateListDrawable {
    /**
     * Set only when a load succeeds with a Drawable result; stays null after a failure or a
     * non-Drawable result, and updateStates then skips that state.
     */
    public Drawable defaultDrawable;
    public Drawable selectedDrawable;
    /**
     * Set on success and on failure alike, so a failed load still lets updateStates run once the
     * other side finishes.
     */
    public boolean defaultLoaded;
    public boolean selectedLoaded;

    public DualStateDrawable(String defaultUrl, String selectUrl, int defaultRes, int selectRes) {
        // without a url the resource id is loaded instead
        Object selectSource = selectUrl;
        Object defaultSource = defaultUrl;
        // Falls back to the resource id, boxed as an Integer, which the loader receives as its
        // source object.
        if (!EmptyUtils.isNotEmpty(defaultUrl)) {
            defaultSource = defaultRes;
        }
        if (!EmptyUtils.isNotEmpty(selectUrl)) {
            selectSource = selectRes;
        }

        if (EmptyUtils.isNotEmpty(defaultSource)) {
            ImageLoader.getLoader().loadWithCallback(defaultSource, new SdkConfigurator(App.getInstance()), new LoadCallback() {
                @Override
                public void onSuccess(Object imageResource) {
                    defaultLoaded = true;
                    if (imageResource instanceof Drawable) {
                        defaultDrawable = (Drawable) imageResource;
                        // Animated results are started here so they play once the drawable shows
                        // them.
                        if (imageResource instanceof Animatable) {
                            ((Animatable) imageResource).start();
                        }
                    }
                    updateStates();
                }

                @Override
                public void onFailure(Exception exception) {
                    defaultLoaded = true;
                    updateStates();
                }
            });
        }

        if (EmptyUtils.isNotEmpty(selectSource)) {
            ImageLoader.getLoader().loadWithCallback(selectSource, new SdkConfigurator(App.getInstance()), new LoadCallback() {
                @Override
                public void onSuccess(Object imageResource) {
                    selectedLoaded = true;
                    if (imageResource instanceof Drawable) {
                        selectedDrawable = (Drawable) imageResource;
                        if (imageResource instanceof Animatable) {
                            ((Animatable) imageResource).start();
                        }
                    }
                    updateStates();
                }

                @Override
                public void onFailure(Exception e) {
                    selectedLoaded = true;
                    updateStates();
                }
            });
        }
    }

    /**
     * The selected entry is added before the empty-spec entry because a StateListDrawable uses the
     * first matching entry, and an empty spec matches every state. Added the other way round, the
     * default image would also show while selected.
     */
    public final void updateStates() {
        if (defaultLoaded && selectedLoaded) {
            if (selectedDrawable != null) {
                addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            }
            if (defaultDrawable != null) {
                addState(new int[]{}, defaultDrawable);
            }
        }
    }
}
