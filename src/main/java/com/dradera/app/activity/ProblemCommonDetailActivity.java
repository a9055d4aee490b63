/*
 * Shows the detail of one question from a JSON string passed in the "data" intent extra.
 * launchDetail serializes the model and startProblem puts the JSON in the Bundle. initPage reads
 * the extra back, shows a toast and closes if it is empty, parses it into problemData, binds the
 * views, and then inflates a layout chosen by item type into detailLayout. Type 5 binds a single
 * image and type 1 a grid of images; tapping an image opens a preview of the whole image list with
 * its watermark.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.ProblemModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;

import app.adapter.SquarePhotoAdapter;
import app.image.ImageScaler;
import app.manager.ImagePreviewManager;
import app.prefs.JsonUtils;
import app.recycler.spacing.UniformSpacingDecoration;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.util.EmptyUtils;
import app.util.ToastHelper;
import app.util.ViewHelper;
import app.widget.BaseLayoutActivity;

/**
 * 问题详情
 */
public class ProblemCommonDetailActivity extends BaseLayoutActivity {

    public ScrollView scrollView;//布局
    public RelativeLayout detailLayout;
    public RecyclerView recyclerView;
    public String dataJson;
    /**
     * Set by parseData and read by every binding method, so it must be parsed before addItemView
     * runs.
     */
    public ProblemModel.Data problemData;
    public TextView replyText;
    public TextView helperText;

    @Override
    public void initPage(Bundle savedInstanceState) {
        dataJson = getIntent().getStringExtra("data");
        if (EmptyUtils.isEmpty(dataJson)) {
            ToastHelper.showMessage("数据错误，请重试!");
            finish();
            return;
        }
        // addItemView needs both problemData and the views bound in initViews (detailLayout,
        // replyText), so it runs last.
        parseData(dataJson);
        initViews();
        addItemView();
    }

    @Override
    public String getPageName() {
        return "常见问题详情页";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem_detail;
    }

    /**
     * 添加不同Type对应的Item布局
     */
    public final void addItemView() {
        //如果Activity已经关闭了，就不再去添加 Item 布局
        if (!ActivityUtils.isActivityAlive(this)) return;
        // The item is inflated without a parent and attached to detailLayout only after all
        // binding is done.
        View header = View.inflate(this, getItemLayout(), null);
        ViewHelper helper = new ViewHelper(header);
        bindTextItem(helper);
        // Types other than 5 and 1, such as 0 or 404, get only the text binding.
        switch (problemData.getItemType()) {
            case 5://一张图布局
                bindPhotoOne(helper);
                break;
            case 1://多张图布局
                bindPhotoGrid(helper);
                break;
        }
        detailLayout.addView(header);
    }


    /**
     * 初始化布局
     */
    public final void initViews() {
        View mIvBack = findViewById(R.id.iv_back);
        TextView mTvTitle = findViewById(R.id.tv_title);
        detailLayout = findViewById(R.id.mRlProblemDetail);
        helperText = findViewById(R.id.tvHelper);
        replyText = findViewById(R.id.mTvReply);
        scrollView = findViewById(R.id.scroll_layout);
        scrollView.scrollTo(0, 0);
        mTvTitle.setText("问题详情");
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(clickListener);
        helperText.setOnClickListener(clickListener);
    }

    /**
     * 跳转问题详情
     */
    public static void launchDetail(ProblemModel.Data data) {
        // Serialized with the same JsonUtils instance that parseData uses to read it back.
        String json = JsonUtils.getInstance().toJson(data);
        startProblem(json);
    }

    public static void startProblem(String json) {
        Bundle bundle = new Bundle();
        bundle.putString("data", json);
        ActivityUtils.startActivity(bundle, ProblemCommonDetailActivity.class);
    }

    /**
     * 根据类型返回对应的Item布局
     */
    public final int getItemLayout() {
        // Unlisted item types fall back to header_moment_tx.
        switch (problemData.getItemType()) {
            case 404:
                return R.layout.item_problem_error;
            case 5:
                return R.layout.item_problem_photo_one;
            case 1:
                return R.layout.item_problem_photos;
            case 0:
                return R.layout.item_problem_tx;
        }
        return R.layout.header_moment_tx;
    }

    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 解析cell数据
     */
    public void parseData(String data) {
        problemData = (ProblemModel.Data) JsonUtils.getInstance().fromJson(data, ProblemModel.Data.class);
    }

    /**
     * 名字、内容和回复
     */
    public final void bindTextItem(ViewHelper helper) {
        ProblemModel.UserInfo userInfo = problemData.getUser_info();
        // The asker's name is set and tv_answer hidden only when user_info is present.
        if (EmptyUtils.isNotEmpty(userInfo)) {
            //提问人
            helper.setText(R.id.tv_username, userInfo.getNickname() + " 提问");
            helper.setGone(R.id.tv_answer, true);
        }
        //问题内容
        if (EmptyUtils.isNotEmpty(problemData.getProblem_content())) {
            helper.setGone(R.id.tvContent, false);
            helper.setText(R.id.tvContent, problemData.getProblem_content());
        } else {
            helper.setGone(R.id.tvContent, true);
        }
        //回复
        if (EmptyUtils.isNotEmpty(problemData.getProblem_reply()) && EmptyUtils.isNotEmpty(problemData.getProblem_reply().getReply_content())) {
            replyText.setGravity(Gravity.START);
            replyText.setText(problemData.getProblem_reply().getReply_content());
        } else {
            replyText.setGravity(Gravity.CENTER);
            replyText.setText("正在等待回答");
        }
    }

    /**
     * 布局 -- 一张图
     */
    public final void bindPhotoOne(ViewHelper helper) {
        ImageView photo = (ImageView) helper.getView(R.id.ivPhotoOne);
        // Type 5 expects at least one image; only the first is loaded, though the preview receives
        // the full list.
        String imgUrl = problemData.getProblemImgs().get(0);
        //不一样的图片布局不一样
        ImageScaler.getInstance().loadImage(
                this,
                helper.getView(R.id.fvPhotoOne),
                photo,
                helper.getView(R.id.tvLongPhoto),
                helper.getView(R.id.ivPhotoOneTemp),
                imgUrl
        );

        photo.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //预览图片
                ImagePreviewManager.getInstance().previewImages(photo,
                        problemData.getProblemImgs(),
                        problemData.getWatermark());
            }
        });
    }

    /**
     * 布局 -- 九宫格显示图片
     */
    public final void bindPhotoGrid(ViewHelper helper) {
        recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
        //不一样的图片大小不一样的布局
        if (problemData.getProblemImgs().size() == 4) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            UniformSpacingDecoration decoration = new UniformSpacingDecoration(2, SizeUtils.dp2px(5));
            recyclerView.addItemDecoration(decoration);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            UniformSpacingDecoration decoration = new UniformSpacingDecoration(3, SizeUtils.dp2px(5));
            recyclerView.addItemDecoration(decoration);
        }
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        BaseQuickAdapter<String, BaseViewHolder> photosAdapter = new SquarePhotoAdapter();
        recyclerView.setAdapter(photosAdapter);

        photosAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //预览图片
                ImagePreviewManager.getInstance().previewRecyclerImages(
                        recyclerView, R.id.ivPhoto,  //点击图片的ImageView的控件id
                        position,   //点击图片的index
                        problemData.getProblemImgs(),    //实际显示的所有数据集
                        problemData.getWatermark()          //图片水印内容
                );
            }
        });
        // The list is filled after the click listener is set, so each grid position matches an
        // index in getProblemImgs for the preview.
        photosAdapter.setList(problemData.getProblemImgs());
    }
}
