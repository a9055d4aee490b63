/*
 * Binds question posts in a load-more list with four item types: 0 for text only, 1 for a grid of
 * photos, 5 for a single photo and 404 for an error layout. Every type first goes through bindText
 * for the asker and the content, and types 1 and 5 then add their images. The photo grid reuses
 * the nested RecyclerView of a recycled row and changes its column count and spacing when needed.
 * Tapping a photo opens an ImagePreviewManager preview with the item's watermark.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.activity.ProblemCommonDetailActivity;
import com.dradera.app.model.ProblemModel;
import com.dradera.app.view.ExpandTagTextView;

import app.manager.ImagePreviewManager;
import app.image.ImageScaler;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.RecyclerItemClickHelper;
import app.recycler.spacing.UniformSpacingDecoration;
import app.util.EmptyUtils;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.ArrayList;

public class ProblemAdapter extends BaseMultiItemQuickAdapter<ProblemModel.Data, BaseViewHolder> implements LoadMoreModule {

    public int photoWidth;
    public int textWidth;

    public ProblemAdapter() {
        super(new ArrayList<>());
        addItemType(0, R.layout.item_problem_tx);
        addItemType(1, R.layout.item_problem_photos);
        addItemType(5, R.layout.item_problem_photo_one);
        addItemType(404, R.layout.item_moment_error);

        // Both widths are computed once from the app screen width: content text gets the screen
        // width minus 70dp, and photos get the screen width minus 40dp.
        textWidth = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(70f);
        photoWidth = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(40f);
    }

    @Override
    public void convert(BaseViewHolder helper, ProblemModel.Data item) {

        // Text is bound for every item type before the switch; types 0 and 404 have no case and
        // get nothing more.
        bindText(helper, item);

        switch (item.getItemType()) {
            case 1:
                bindPhotoGrid(helper, item);
                break;
            case 5:
                bindSinglePhoto(helper, item);
                break;
        }
    }

    public final void bindText(BaseViewHolder helper, com.dradera.app.model.ProblemModel.Data item) {
        ProblemModel.UserInfo user_info = item.getUser_info();
        // With no user info the username view is cleared so it does not keep whatever the holder
        // showed before.
        if (EmptyUtils.isNotEmpty(user_info)) {
            helper.setText(R.id.tv_username, user_info.getNickname() + " 提问");
        } else {
            helper.setText(R.id.tv_username, "");
        }

        if (EmptyUtils.isNotEmpty(item.getProblem_content())) {
            helper.setGone(R.id.tvContent, false);
            ExpandTagTextView tvContent = helper.getView(R.id.tvContent);
            // Content is limited to 2 lines laid out at textWidth, with "..." as the ellipsis;
            // when there is no content the view is gone, so text from an earlier row does not
            // show.
            tvContent.setLimitLine(2);
            tvContent.setShowWidth(textWidth);
            tvContent.setEllipseText("...");
            //内容
            tvContent.setContent(item.getProblem_content());
        } else {
            helper.setGone(R.id.tvContent, true);
        }
    }


    public final void bindSinglePhoto(BaseViewHolder helper, com.dradera.app.model.ProblemModel.Data item) {
        int layoutPosition = getData().indexOf(item);
        int footer = getHeaderLayoutCount();

        final ImageView photoOne = helper.getView(R.id.ivPhotoOne);
        //大图
        String path = item.getProblemImgs().get(0);

        // Only the first image of the list is loaded here, so get(0) needs a non-empty list; the
        // tap handler below still previews the full list.
        ImageScaler.getInstance().loadImage(ActivityUtils.getTopActivity(), helper.getView(R.id.fvPhotoOne), photoOne, helper.getView(R.id.tvLongPhoto), helper.getView(R.id.ivPhotoOneTemp), path);

        // A new debounced listener is set on each bind, so it always refers to the item currently
        // shown.
        photoOne.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //预览
                ImagePreviewManager.getInstance().previewImages(photoOne, item.getProblemImgs(), item.getWatermark());
            }
        });
    }

    public final void bindPhotoGrid(final BaseViewHolder helper, final ProblemModel.Data item) {
        int layoutPosition = getData().indexOf(item);
        int footer = getHeaderLayoutCount();

        final RecyclerView recyclerView = helper.getView(R.id.recyclerView);

        SquarePhotoAdapter photoAdapter;
        // An existing adapter means the row is being reused, so the grid is reconfigured in place
        // instead of rebuilt.
        if (EmptyUtils.isNotEmpty(recyclerView.getAdapter())) {
            //适配器有了
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // Four images use 2 columns and any other count uses 3, and the span is changed only
            // when it differs. For example, a row that showed 6 images at 3 columns and now gets 4
            // images switches to 2 columns.
            if (item.getProblemImgs().size() == 4 && gridLayoutManager.getSpanCount() != 2) {
                //四张图两张一行
                gridLayoutManager.setSpanCount(2);

                //item装饰器
                UniformSpacingDecoration uniformSpacingDecoration = new UniformSpacingDecoration(2, SizeUtils.dp2px(5f));
                // The spacing decoration is the only one this code adds, and it is inserted at
                // index 0, so removing index 0 drops the old spacing before spacing for the new
                // column count is added.
                recyclerView.removeItemDecorationAt(0);
                recyclerView.addItemDecoration(uniformSpacingDecoration);
            } else if (item.getProblemImgs().size() != 4 && gridLayoutManager.getSpanCount() != 3) {
                //不是四张图三张一行
                gridLayoutManager.setSpanCount(3);

                //item装饰器
                UniformSpacingDecoration uniformSpacingDecoration = new UniformSpacingDecoration(3, SizeUtils.dp2px(5f));
                recyclerView.removeItemDecorationAt(0);
                recyclerView.addItemDecoration(uniformSpacingDecoration);
            }

            photoAdapter = (SquarePhotoAdapter) recyclerView.getAdapter();
        } else {
            //适配器没有
            UniformSpacingDecoration uniformSpacingDecoration;
            if (item.getProblemImgs().size() == 4) {
                //四张图两张一行
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));

                //item装饰器
                uniformSpacingDecoration = new UniformSpacingDecoration(2, SizeUtils.dp2px(5f));
            } else {
                //不是四张图三张一行
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));

                //item装饰器
                uniformSpacingDecoration = new UniformSpacingDecoration(3, SizeUtils.dp2px(5f));
            }
            // Inserted at index 0 so that the reuse branch above finds it there.
            recyclerView.addItemDecoration(uniformSpacingDecoration, 0);

            //取消动画
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // Change animations were switched off just above, so rebinding the photos does not
            // cross-fade them.
            photoAdapter = new SquarePhotoAdapter();
            recyclerView.setAdapter(photoAdapter);
        }

        //点击图片
        photoAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            // The listener is replaced on every bind, so a tapped photo previews the current
            // item's images starting at its own position; tapping the third photo, for example,
            // opens the preview at index 2.
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //预览
                ImagePreviewManager.getInstance().previewRecyclerImages(recyclerView, R.id.ivPhoto, position, item.getProblemImgs(), item.getWatermark());
            }
        });

        // Registers a handler on the grid that calls ProblemCommonDetailActivity.launchDetail with
        // the current item.
        RecyclerItemClickHelper.attachClickListener(recyclerView, view -> {
            ProblemCommonDetailActivity.launchDetail(item);
        });

        //数据
        photoAdapter.setList(item.getProblemImgs());
    }

}
