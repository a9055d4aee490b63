// Stand-in for the Mojito image viewer (JitPack only, not served by a registry), under the hidden
// name its caller uses: the Glide image loader module (o.a.a.h.i.b_2); b_2.a.a(context) makes one.
package o.a.a.h.i;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class b_2 {
    private final Context context;

    private b_2(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void load(ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static final class a {
        public static b_2 a(Context context) {
            return new b_2(context);
        }
    }
}
