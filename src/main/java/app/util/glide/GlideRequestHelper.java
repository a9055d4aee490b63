/*
 * Forwards to Glide.with so that requests are bound to the lifecycle of the given View or Context.
 */
package app.util.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 取 Glide 的 RequestManager（跟随 View 或 Context 的生命周期）
 */
public class GlideRequestHelper {

    public static RequestManager with(View view) {
        return Glide.with(view);
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
