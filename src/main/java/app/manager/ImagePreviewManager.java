/*
 * Sets up a photo preview for a list of photo URLs, starting either from a single view or from an
 * item in a RecyclerView. Each public entry point calls a.a_4.h with the view's context and a
 * lambda that receives a builder. The lambda passes the builder to configureViewPreview or
 * configureRecyclerPreview, which feed it the photo list, the origin view or the recycler and item
 * id, and a listener. The listener acts only in c, where it opens MomentPhotoSaveDialog for the
 * photo at the index it is given, along with bitId. The other callbacks are empty.
 */
package app.manager;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.App;

import app.share.MomentPhotoSaveDialog;

import java.util.List;

import kotlin.Unit;

import net.mikaelzero.mojito.MojitoView;

import o.a.a.a;
import o.a.a.g.h_2;
import o.a.a.h.i.b_2;

public class ImagePreviewManager {
    public static volatile ImagePreviewManager instance;
    public ImagePreviewManager() {
        // Runs when getInstance first creates the singleton, so this setup comes before any
        // preview call that goes through the shared instance.
        a.b(b_2.a.a(App.getInstance()), new o.a.a.k.a.d_2());
    }
    public static ImagePreviewManager getInstance() {
        if (instance == null) {
            synchronized (ImagePreviewManager.class) {
                if (instance == null) {
                    instance = new ImagePreviewManager();
                }
            }
        }
        return instance;
    }


    /**
     * The photo list goes to builder.i, the start position to f, false to a, and the recycler with
     * the item view id to k. Null is returned as the Unit result, and callers ignore it.
     */
    private Unit configureRecyclerPreview(final List<String> photos, int postion, RecyclerView recyclerView, int photoId, final String bitId, o.a.a.b_2 builder) {
        builder.i(photos);
        builder.f(postion);
        builder.a(false);
        builder.k(recyclerView, photoId);
        builder.g(new h_2() {
            @Override
            public void a(float v) {
            }

            @Override
            public void b(MojitoView mojitoView, float v, float v1) {
            }

            @Override
            public void c(FragmentActivity d, View view, float v, float v1, int i) {
                // The index comes from the callback and is used directly on the captured list, so
                // it must lie within photos or get throws IndexOutOfBoundsException.
                MomentPhotoSaveDialog.getInstance().showPhotoSaveDialog(photos.get(i),bitId);
            }

            @Override
            public void d(int i) {
            }

            @Override
            public void e(MojitoView mojitoView, boolean b) {
            }

            @Override
            public void f(int i) {
            }

            @Override
            public void g(int i) {
            }

            @Override
            public void h(View view, float v, float v1, int i) {
            }
        });
        return null;
    }

    /**
     * Same as configureRecyclerPreview, except that no start position is set and the single origin
     * view goes to builder.j instead of a recycler.
     */
    private Unit configureViewPreview(final List<String> photos, View originView, final String bitId, o.a.a.b_2 builder) {
        builder.i(photos);
        builder.a(false);
        builder.j(originView);
        builder.g(new h_2() {
            @Override
            public void a(float v) {
            }

            @Override
            public void b(MojitoView mojitoView, float v, float v1) {
            }

            @Override
            public void c(FragmentActivity d, View view, float v, float v1, int i) {
                MomentPhotoSaveDialog.getInstance().showPhotoSaveDialog(photos.get(i),bitId);
            }

            @Override
            public void d(int i) {
            }

            @Override
            public void e(MojitoView mojitoView, boolean b) {
            }

            @Override
            public void f(int i) {
            }

            @Override
            public void g(int i) {
            }

            @Override
            public void h(View view, float v, float v1, int i) {
            }
        });
        return null;
    }

    /**
     * The configure result is discarded and null is returned in its place.
     */
    public Unit showRecyclerPreview(List<String> photos, int postion, RecyclerView recyclerView, int phtotId, String bitId, o.a.a.b_2 builder) {
        configureRecyclerPreview(photos, postion, recyclerView,phtotId, bitId, builder);
        return null;
    }

    public Unit showViewPreview(List<String> photos, View originView, String bitId, o.a.a.b_2 builder) {
        configureViewPreview(photos, originView, bitId,builder);
        return null;
    }

    public void previewImages(View ivHead, List<String> imageUrls, String bitId) {
        // The clicked view serves both as the source of the context and as the origin view handed
        // to the builder.
        a.a_4.h(ivHead.getContext(), builder -> showViewPreview(imageUrls, ivHead, bitId, builder));
    }

    public void previewRecyclerImages(RecyclerView recyclerView, int viewId, int position, List<String> imageUrls, String bitId) {
        // The arguments are reordered: position goes to postion, and viewId becomes phtotId.
        a.a_4.h(recyclerView.getContext(), builder -> showRecyclerPreview(imageUrls, position, recyclerView, viewId, bitId, builder));
    }
}
