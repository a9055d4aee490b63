// Stand-in for the Mojito image viewer (JitPack only, not served by a registry), under the hidden
// name its caller uses: MojitoBuilder (o.a.a.b_2), the preview's settings: i = image urls,
// f = start position, a = auto-load target, j / k = the view(s) the preview opens from,
// g = listener.
package o.a.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import o.a.a.g.h_2;

public class b_2 {
    List<String> urls = new ArrayList<>();
    int position;
    boolean autoLoadTarget = true;
    View originView;
    RecyclerView recyclerView;
    int imageViewId;
    h_2 listener;

    public b_2 i(List<String> urls) {
        this.urls = urls == null ? new ArrayList<String>() : urls;
        return this;
    }

    public b_2 f(int position) {
        this.position = position;
        return this;
    }

    public b_2 a(boolean autoLoadTarget) {
        this.autoLoadTarget = autoLoadTarget;
        return this;
    }

    public b_2 j(View originView) {
        this.originView = originView;
        return this;
    }

    public b_2 k(RecyclerView recyclerView, int imageViewId) {
        this.recyclerView = recyclerView;
        this.imageViewId = imageViewId;
        return this;
    }

    public b_2 g(h_2 listener) {
        this.listener = listener;
        return this;
    }
}
