/*
 * Loads a bundled TrueType font from the app's assets, which ToastHelper applies to its toast
 * text.
 */
package app.util;

import android.graphics.Typeface;

import com.dradera.app.App;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FontUtils {

    public static Typeface loadFont() {
        return TypefaceUtils.load(App.getInstance().getAssets(), "fonts/AdventPro-SemiBold.ttf");
    }
}
