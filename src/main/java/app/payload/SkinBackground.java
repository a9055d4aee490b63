/*
 * Pairs a moment background skin entry with a path string, both set at construction.
 */
package app.payload;

import com.dradera.app.model.MomentBgSkinModel;

public class SkinBackground {
    public SkinBackground(MomentBgSkinModel.DataDTO skin, String path) {
        this.skin=skin;
        this.path=path;
    }
    public String path;
    public MomentBgSkinModel.DataDTO skin;
}
