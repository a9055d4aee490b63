// Stand-in for the AnyLayer UI library (per.goweii.anylayer; JitPack only, not served by a registry):
// the entry points that the app calls, building dialog and popup layers.
package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;

import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.popup.PopupLayer;

public final class AnyLayer {

    private AnyLayer() {
    }

    /**
     * A dialog layer over the given context's activity.
     */
    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }

    /**
     * A dialog layer over the top activity; the callback gets it to set up and show.
     */
    public static DialogLayer dialog(LayerActivity.OnLayerCreatedCallback callback) {
        Activity activity = ActivityUtils.getTopActivity();
        DialogLayer layer = new DialogLayer(activity);
        if (callback != null) {
            callback.onLayerCreated(layer);
        }
        return layer;
    }

    /**
     * A popup layer placed next to the target view.
     */
    public static PopupLayer popup(View targetView) {
        return new PopupLayer(targetView);
    }
}
