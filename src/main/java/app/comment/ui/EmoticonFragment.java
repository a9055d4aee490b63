/*
 * Shows one emoticon category as a four-column grid and lets the user pick an emoticon.
 * newInstance packs the category into the fragment arguments, initView reads it back and builds
 * the grid, and onLazyLoad fetches that category's emoticons into the adapter. A tap posts the
 * image URL as an ImageUrlEvent through EventBus. If the emoticon is member-only and the user is
 * not a member, nothing is posted and showVipDialog asks whether to go to the recharge page.
 */
package app.comment.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.activity.WebActivity;
import com.dradera.app.model.EmoticonClassifyModel;
import com.dradera.app.model.IMEmoticonsModel;

import app.adapter.EmoticonAdapter;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.payload.ImageUrlEvent;
import app.recycler.spacing.UniformSpacingDecoration;
import app.ui.widget.DebouncedItemClickListener;
import app.util.DialogUtils;
import app.util.EmptyUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.dialog.DialogLayer;

public class EmoticonFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public EmoticonAdapter adapter;
    public EmoticonClassifyModel.Data data;
    /**
     * Decides how loadEmoticons merges a response: 1 replaces the adapter list, and any other
     * value appends to it.
     */
    public int position = 1;
    public static EmoticonFragment newInstance(int position,EmoticonClassifyModel.Data data) {

        EmoticonFragment fragment = new EmoticonFragment();
        Bundle args = new Bundle();
        args.putInt("position",position);
        // data must be Serializable to go into the bundle; initView restores it from here, so the
        // fragment keeps its category when it is recreated from its arguments.
        args.putSerializable("data",data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView() {
        return View.inflate(ActivityUtils.getTopActivity(), R.layout.fragment_comment_emoticon,null);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        data = (EmoticonClassifyModel.Data) this.getArguments().getSerializable("data");
        // bindViews must run before initRecycler, because initRecycler configures recyclerView and
        // needs the field already set.
        bindViews(rootView);
        initRecycler();
    }
    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        // Relies on initView having already created adapter, since the response is written
        // straight into it.
        loadEmoticons();
    }

    public final void loadEmoticons(){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        //表情分类 class_id
        map.put("class_id",data.getClass_id());
        // The request carries the user's uid and token plus the category's class_id, and the
        // parsed model is handed to onSuccess.
        HttpUtil.get(UrlConfig.emoticonListUrl())
                .params(map)
                .parser(IMEmoticonsModel.class, new DataResponseParser<IMEmoticonsModel>())
                .enqueue(new ResponseCallback<IMEmoticonsModel>() {
                    @Override
                    public void onSuccess(IMEmoticonsModel it) {
                        // A null or empty result leaves the adapter untouched, so the grid keeps
                        // whatever it showed before, such as the two blank startup items.
                        if (EmptyUtils.isNotEmpty(it)&&EmptyUtils.isNotEmpty(it.getData())){
                            List<IMEmoticonsModel.Data> list = it.getData();
                            if (position==1){
                                adapter.setList(list);
                                // After setList, a second full refresh is posted to the UI thread
                                // to run one second later.
                                ThreadUtils.runOnUiThreadDelayed(()->{
                                    refreshAdapter();
                                    },1000);

                            }else {
                                adapter.addData(list);
                            }

                        }

                    }

                    @Override
                    public void onError(Exception it) {

                    }
                });
    }
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public final void initRecycler(){
        // The decoration below is also given 4, so the grid's column count and the decoration's
        // count are changed together.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        UniformSpacingDecoration spacingDecoration = new UniformSpacingDecoration(
                4,
                SizeUtils.dp2px( 12.0F),
                SizeUtils.dp2px( 0.0F));
        recyclerView.addItemDecoration(spacingDecoration);

        adapter =new EmoticonAdapter();
        recyclerView.setAdapter(adapter);
        // Two blank items fill the grid until the first successful load replaces them through
        // setList.
        adapter.setList(Arrays.asList(new IMEmoticonsModel.Data(),new IMEmoticonsModel.Data()));
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here position is the listener's parameter, not the field, and it indexes the
                // adapter's current data.
                IMEmoticonsModel.Data item = (IMEmoticonsModel.Data) adapter.getData().get(position);
                // Items without an image URL do nothing when tapped.
                if (!EmptyUtils.isNotEmpty(item.getImg_url())){
                    return;
                }
                // Only type 2 is checked against membership; an emoticon of any other type is
                // posted for every user.
                if (item.getType()==2&&!FlutterDataManager.getInstance().isVip()){
                    //非会员不能使用会员表情
                    showVipDialog();
                    return;
                }

                // Subscribers receive the chosen URL; this fragment does not insert it anywhere
                // itself.
                EventBus.getDefault().post(new ImageUrlEvent(item.getImg_url()));
            }
        });
    }


    public final void bindViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }
    /**
     * Shows the member-only prompt. Nothing happens when the top activity is not alive. The message and
     * both button labels are set in code, replacing the text from dialog_remind3.
     */
    public final void showVipDialog() {
        Activity context = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(context)){
            return;
        }
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(context,R.layout.dialog_remind3);
        // Both buttons close the dialog, and only tvConfirm also starts WebActivity for a result
        // from the top activity.
        dialogLayer.onClickToDismiss((layer, v) -> {
            if (v.getId()==R.id.tvConfirm){
                WebActivity.startWebForResult(context);
            }
        }, R.id.tvCancel,R.id.tvConfirm);
        dialogLayer.show();
        TextView tvRemind = (TextView) dialogLayer.getView(R.id.tvRemind);
        tvRemind.setText("该表情为会员专属，是否前往充值会员？");
        tvRemind.setGravity(Gravity.START);
        TextView tvCancel = (TextView) dialogLayer.getView(R.id.tvCancel);
        tvCancel.setText("不了");
        TextView tvConfirm= (TextView) dialogLayer.getView(R.id.tvConfirm);
        tvConfirm.setText("去看看");

    }

}
