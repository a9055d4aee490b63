// Stand-in for the AnyLayer UI library (per.goweii.anylayer; JitPack only, not served by a registry):
// the callback type of AnyLayer.dialog(OnLayerCreatedCallback). The stand-in shows such a layer over the
// top activity instead of over a transparent activity of its own.
package per.goweii.anylayer;

import per.goweii.anylayer.dialog.DialogLayer;

public final class LayerActivity {

    private LayerActivity() {
    }

    public interface OnLayerCreatedCallback {
        void onLayerCreated(DialogLayer layer);
    }
}
