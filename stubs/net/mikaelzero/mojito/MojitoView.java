// Stand-in for the Mojito image viewer (net.mikaelzero.mojito; JitPack only, not served by a
// registry): MojitoView, the view that shows one image of the preview.
package net.mikaelzero.mojito;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MojitoView extends FrameLayout {
    private final ImageView imageView;

    public MojitoView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
