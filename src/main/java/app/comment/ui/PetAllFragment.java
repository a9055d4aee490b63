/*
 * Shows the current user's pet map as a four-column grid and reports which pet is picked. initView
 * binds and configures the list, and onLazyLoad requests the map with the user's own uid as
 * target_uid. A successful, non-empty reply replaces the adapter list. Tapping a pet that has a
 * user pet record posts a PetSelectedEvent with its user pet id; tapping one without a record
 * shows a toast saying the pet is still locked.
 */
package app.comment.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.model.CutePetMapModel;
import com.dradera.app.view.MaxHeightRecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.SizeUtils;

import app.adapter.PetMapCommentAdapter;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.payload.PetSelectedEvent;
import app.recycler.spacing.UniformSpacingDecoration;
import app.ui.widget.DebouncedItemClickListener;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PetAllFragment extends BaseFragment {
    public MaxHeightRecyclerView recyclerView;
    public PetMapCommentAdapter adapter;
    public static PetAllFragment newInstance() {
        PetAllFragment fragment = new PetAllFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_pet_all,null);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // bindViews runs first because initRecycler configures recyclerView.
        bindViews(rootView);
        initRecycler();
    }
    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        // Uses the adapter created in initRecycler, so initView must have run before this.
        loadPets();
    }

    public final void initRecycler(){
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        // The cast expects the default animator, which is a SimpleItemAnimator. Turning off change
        // animations keeps items from cross-fading when they are notified of changes.
        SimpleItemAnimator objectAll = (SimpleItemAnimator) recyclerView.getItemAnimator();
        objectAll.setSupportsChangeAnimations(false);
        // Uses the same four-column spacing as the grid, with 15dp as the third argument where the
        // emoticon grid passes 0dp.
        UniformSpacingDecoration spacingDecoration = new UniformSpacingDecoration(
                4,
                SizeUtils.dp2px( 12.0F),
                SizeUtils.dp2px( 15.0F));
        recyclerView.addItemDecoration(spacingDecoration);

        adapter =new PetMapCommentAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                CutePetMapModel.Data item = (CutePetMapModel.Data) adapter.getData().get(position);
                // A null user_pet marks a pet the user has not unlocked, and only unlocked pets
                // are passed on.
                if (item.getUser_pet()!=null){
                    String user_pet_id = item.getUser_pet().getUser_pet_id();
                    EventBus.getDefault().post(new PetSelectedEvent(user_pet_id));
                }else {
                    ToastHelper.showMessage("该宠物还未解锁!");
                }

            }
        });
    }

    public final void bindViews(View rootView) {
        recyclerView = (MaxHeightRecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    public void loadPets() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        // target_uid equals uid, so the map requested is always the signed-in user's own.
        map.put("target_uid", FlutterDataManager.getInstance().getUid());
        HttpUtil.get(UrlConfig.cutePetMapUrl())
                .params(map)
                .parser(CutePetMapModel.class, new DataResponseParser<CutePetMapModel>())
                .enqueue(new ResponseCallback<CutePetMapModel>() {
                    @Override
                    public void onSuccess(CutePetMapModel it) {
                        // An empty reply keeps the previous list instead of clearing it.
                        if (EmptyUtils.isNotEmpty(it)&&EmptyUtils.isNotEmpty(it.getData())){
                            adapter.setList(it.getData());
                        }
                    }

                    @Override
                    public void onError(Exception it) {
                        // Failures go to the shared handler, and the list keeps its current
                        // contents.
                        ErrorHandler.handleException(it);
                    }
                });
    }
}
