/*
 * Drives an album grid that mixes photo cells (item type 0) with inline ad cells (item type 1).
 * Photo cells show the image with a selection toggle. The camera entry shows a camera icon and
 * hides the toggle. Ad cells look up the ad for the item's menu wrap through UnionMenuManager.
 * When an ad exists, the cell expands and the ad view is bound, set up and attached to the top
 * activity. Otherwise the cell collapses to zero height.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.utils.album.easyphoto.entity.Photo;
import com.dradera.menuwrap.bean.MenuWrap;

import ad.request.callback.AdEventListener;
import ad.view.BaseAd;
import menu.callback.impl.NoOpMenuListener;
import menu.union.UnionMenuManager;

import imageloader.ImageLoader;

import java.util.ArrayList;

public class PhotoAdapter extends BaseMultiItemQuickAdapter<Photo, BaseViewHolder> {

    public PhotoAdapter() {
        super(new ArrayList<>());
        // Type 0 uses the album photo layout and type 1 uses the express ad layout.
        // Photo.getItemType decides which layout a row gets.
        addItemType(0, R.layout.item_album);
        addItemType(1, R.layout.item_album_ad_express);

        // Taps on the selection toggle arrive as child clicks on ivSel.
        addChildClickViewIds(R.id.ivSel);
    }

    @Override
    public void convert(BaseViewHolder helper, Photo item) {
        if (item.getItemType() == 0) {
            helper.getView(R.id.ivSel).setSelected(item.selected);
            // The camera entry has no image of its own, so it gets a fixed camera drawable and no
            // selection toggle. Every other photo loads its uri.
            if (TextUtils.equals(item.type, "Camera")) {
                helper.setVisible(R.id.ivSel, false);
                ImageLoader.getLoader().load(R.drawable.icon_camera, (ImageView) helper.getView(R.id.ivPhoto), null);
            } else {
                helper.setVisible(R.id.ivSel, true);
                ImageLoader.getLoader().load(item.uri, (ImageView) helper.getView(R.id.ivPhoto), null);
            }
        } else if (item.getItemType() == 1) {
            bindExpressAd(helper, item);
        }
    }

    public final void bindExpressAd(BaseViewHolder helper, Photo item) {
        int position = getData().indexOf(item);
        ViewGroup fvContainerRoot = (ViewGroup) helper.getView(R.id.fvExpressContainerRoot);
        ViewGroup fvExpressContainer = (ViewGroup) helper.getView(R.id.fvExpressContainer);
        // These layout params are changed in place below to collapse or expand the cell.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fvContainerRoot.getLayoutParams();
        MenuWrap menuWrap = item.adThirdModel.menuWrap;
        final BaseAd ad = UnionMenuManager.getInstance().getAd(menuWrap);
        // Without an ad the cell collapses to height 0 with no bottom margin, so it takes no space
        // in the grid.
        if (ad == null) {
            layoutParams.height = 0;
            layoutParams.bottomMargin = 0;
            return;
        } else {
            // With an ad, the root wraps its content and gets a 10 dp bottom gap.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.bottomMargin = SizeUtils.dp2px(10f);
        }
        // The ad view is bound into the inner container, refreshed and set up with a no-op action
        // listener before the ad is attached.
        UnionMenuManager.getInstance().bindMenuView(menuWrap, fvExpressContainer);
        UnionMenuManager.getInstance().refreshMenu(menuWrap, fvExpressContainer);
        UnionMenuManager.getInstance().setupMenu(menuWrap, fvContainerRoot.getContext(), fvExpressContainer, fvExpressContainer,
                null,
                new NoOpMenuListener() {
                    @Override
                    public void onMenuAction(MenuWrap wrap) {
                    }
                });
        // The ad is attached to whatever activity is on top at bind time, not to the view's own
        // context.
        Activity activity = ActivityUtils.getTopActivity();
        ad.attachActivity(activity, new AdEventListener() {
        });
    }
}
