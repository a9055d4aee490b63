/*
 * Shows photos and videos in a preview list, choosing for each item between a plain image view and
 * a subsampling view used for tall images. convert hides both views and then reveals one of them.
 * bindScaleListener later finds the bound views for a position and forwards their scale changes to
 * a ScaleCallback.
 */
package app.adapter;

import android.graphics.PointF;
import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.llgic.huiyou.R;
import com.dradera.app.utils.album.easyphoto.entity.Photo;

import app.util.EmptyUtils;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import imageloader.ImageLoader;

public class PreviewAdapter extends BaseQuickAdapter<Photo, BaseViewHolder> {


    public PreviewAdapter() {
        super(R.layout.item_preview);
    }

    @Override
    public void convert(BaseViewHolder helper, Photo item) {
        Uri uri = item.uri;
        String path = item.path;

        //类型
        String type = item.type;

        int width = item.width;
        int height = item.height;
        // ratio is height divided by width; a width of 0 gives 0, which avoids a division by zero
        // and sends the item to the normal view.
        double ratio = width != 0 ? height / ((double) width) : 0;

        // Both views are hidden first, so a recycled holder ends up with exactly one of them
        // visible.
        helper.setGone(R.id.ivLongPhoto, true);
        helper.setGone(R.id.ivPhoto, true);

        // Videos, gifs (matched by path or type) and images no taller than 2.3 times their width
        // load into ivPhoto. For example, 1080 by 3000 gives about 2.78, so that image goes to the
        // long view, which is given the file path instead of the uri.
        if ((type.contains("video")) || path.endsWith("gif") || type.endsWith("gif") || ratio <= 2.3) {//是视频 或者 是动图 或者 不是长图
            helper.setGone(R.id.ivPhoto, false);
            ImageLoader.getLoader().load(uri, (ImageView) helper.getView(R.id.ivPhoto), null);
        } else {
            helper.setGone(R.id.ivLongPhoto, false);
            ((SubsamplingScaleImageView) helper.getView(R.id.ivLongPhoto)).setImage(ImageSource.uri(path));
        }
    }


    /**
     * 绑定位置缩放监听事件
     */
    public void bindScaleListener(int position, ScaleCallback callback) {
        //如果是PhotoView
        PhotoView photoView = (PhotoView) getViewByPosition(position, R.id.ivPhoto);
        // getViewByPosition returns null when the row is not attached, so each view is checked
        // before a listener is set; for the cast above to work, ivPhoto must be a PhotoView.
        if (EmptyUtils.isNotEmpty(photoView)) {
            photoView.setOnScaleChangeListener(new OnScaleChangedListener() {
                @Override
                public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                    if (EmptyUtils.isNotEmpty(callback)) {
                        // The callback receives the view's overall scale from getScale, not the
                        // step factor passed to onScaleChange.
                        callback.onScale(photoView.getScale());
                    }
                }
            });
        }

        //如果是长图
        SubsamplingScaleImageView ssiv = (SubsamplingScaleImageView) getViewByPosition(position, R.id.ivLongPhoto);
        if (EmptyUtils.isNotEmpty(ssiv)) {
            ssiv.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
                @Override
                public void onScaleChanged(float newScale, int origin) {
                    if (EmptyUtils.isNotEmpty(callback)) {
                        callback.onScale(newScale);
                    }
                }

                @Override
                public void onCenterChanged(PointF newCenter, int origin) {

                }
            });
        }
    }

    public interface ScaleCallback {
        void onScale(float scaleFactor);
    }

}
