// Stand-in for the Mojito image viewer (JitPack only, not served by a registry), under the hidden
// name its caller uses: Mojito (o.a.a.a). b = initialize(loader, view factory); a_4.h = start: the
// builder is filled by the caller's function, then the image at the start position is shown full
// screen in a dialog. A tap closes it; a long press goes to the listener's c.
package o.a.a;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import net.mikaelzero.mojito.MojitoView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class a {
    static o.a.a.h.i.b_2 imageLoader;

    public static void b(o.a.a.h.i.b_2 loader, o.a.a.k.a.d_2 loadFactory) {
        imageLoader = loader;
    }

    public static final class a_4 {
        public static void h(Context context, Function1<b_2, Unit> config) {
            final b_2 builder = new b_2();
            config.invoke(builder);
            if (builder.urls.isEmpty()) {
                return;
            }
            final int position = Math.max(0, Math.min(builder.position, builder.urls.size() - 1));
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            final MojitoView view = new MojitoView(context);
            if (imageLoader != null) {
                imageLoader.load(view.getImageView(), builder.urls.get(position));
            }
            view.setOnClickListener(v -> {
                if (builder.listener != null) {
                    builder.listener.h(v, 0f, 0f, position);
                }
                dialog.dismiss();
            });
            view.setOnLongClickListener(v -> {
                if (builder.listener != null) {
                    builder.listener.c(activityOf(context), v, 0f, 0f, position);
                }
                return true;
            });
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setOnDismissListener(d -> {
                if (builder.listener != null) {
                    builder.listener.d(position);
                }
            });
            dialog.show();
            if (builder.listener != null) {
                builder.listener.e(view, true);
            }
        }
    }

    static FragmentActivity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
