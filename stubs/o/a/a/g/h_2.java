// Stand-in for the Mojito image viewer (JitPack only, not served by a registry), under the hidden
// name its caller uses: OnMojitoListener (o.a.a.g.h_2). c = long press on an image (activity, view,
// x, y, position), h = tap; the others report drag, show, page and finish events.
package o.a.a.g;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import net.mikaelzero.mojito.MojitoView;

public interface h_2 {
    void a(float ratio);

    void b(MojitoView view, float moveX, float moveY);

    void c(FragmentActivity activity, View view, float x, float y, int position);

    void d(int position);

    void e(MojitoView view, boolean showImmediately);

    void f(int position);

    void g(int position);

    void h(View view, float x, float y, int position);
}
