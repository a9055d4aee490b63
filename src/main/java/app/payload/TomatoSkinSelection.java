/*
 * Pairs a TomatoSkinModel with a path string, both given at construction.
 */
package app.payload;

import com.dradera.app.model.TomatoSkinModel;

public class TomatoSkinSelection {
    public TomatoSkinModel skin;
    public String path;

    public TomatoSkinSelection(TomatoSkinModel skin, String path) {
        this.skin=skin;
        this.path=path;
    }
}
