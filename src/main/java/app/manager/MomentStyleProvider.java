/*
 * Builds the follow and like drawables and the like colors for moments from one shared
 * MomentConfigModel held by a lazy singleton. Each getter first calls ensureConfig, so a default
 * model exists, then reads URL or color fields from it. The drawable classes get both a URL and a
 * bundled fallback resource. Because config is a public field, code elsewhere can assign a loaded
 * model, and every later getter call will use it.
 */
package app.manager;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.llgic.huiyou.R;
import com.dradera.app.model.MomentConfigModel;

import app.util.EmptyUtils;
import app.widget.drawable.DualStateDrawable;
import app.widget.drawable.SingleStateDrawable;

public class MomentStyleProvider {
    public static volatile MomentStyleProvider instance;
    /**
     * Null until ensureConfig runs or another caller assigns a model.
     */
    public MomentConfigModel config;

    public static MomentStyleProvider getInstance() {
        if (instance == null) {
            synchronized (MomentStyleProvider.class) {
                if (instance == null) {
                    instance = new MomentStyleProvider();
                }
            }
        }
        return instance;
    }

    public final void ensureConfig() {
        // Replaces config only when EmptyUtils.isEmpty reports it empty. An assigned config is
        // otherwise kept.
        if (EmptyUtils.isEmpty(config)) {
            config = new MomentConfigModel();
        }
    }

    public Drawable getFollowDrawable() {
        ensureConfig();
        // This branch runs only if the model still counts as empty after ensureConfig; it then
        // passes an empty URL instead of followUrl.
        if (EmptyUtils.isEmpty(config)) {
            return new SingleStateDrawable("", R.drawable.shape_ding_bg2);
        }
        return new SingleStateDrawable(this.config.followUrl, R.drawable.shape_ding_bg2);
    }

    public Drawable getLikeDrawable(){
        ensureConfig();
        // The arguments are the normal URL, the selected URL, and the normal and selected fallback
        // icons, in that order.
        return new DualStateDrawable(
                this.config.likeNormalUrl,
                this.config.likeSelectorUrl,
                R.drawable.icon_like,
                R.drawable.icon_like_sel
        );
    }

    public ColorStateList getLikeColorStateList() {
        ensureConfig();
        // ColorStateList uses the first spec that matches, so the selected state must come before
        // the empty catch-all. A selected view gets likeSelectedColor and any other view gets
        // likeNormalColor.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        // Color.parseColor throws IllegalArgumentException if either config string is not a color
        // format it accepts, such as "#RRGGBB".
        int[] colors = new int[]{
                Color.parseColor(config.likeSelectedColor),
                Color.parseColor(config.likeNormalColor)
        };

        return new ColorStateList(states, colors);
    }
}
