/*
 * Fetches a list of background sound tracks once, shows them as choices in a dialog on the top
 * activity, and plays the confirmed choice on one looping MediaPlayer. loadNoiseList must have
 * filled noiseList before showChooser shows anything. currentUrl follows the selection while the
 * dialog is open. On confirm, if it differs from the url passed in, the listener is told and
 * either the bundled no_notice sound or the remote track is played. playRaw and playUrl both stop
 * and release the previous player first.
 */
package app.manager;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.model.WhiteNoiseChooseModel;
import com.dradera.app.model.WhiteNoiseResModel;
import com.dradera.app.view.MaxHeightRecyclerView;

import app.adapter.WhiteNoiseChooseAdapter;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.network.UrlConfig;
import app.prefs.CollectionUtils;
import app.ui.widget.DebouncedItemClickListener;
import app.util.DialogUtils;
import app.util.EmptyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

public class WhiteNoisePlayer {

    public static volatile WhiteNoisePlayer instance;

    /**
     * Starts as the url passed to showChooser and changes with each tap. Picking the "无" item sets
     * it from an item created without a music URL.
     */
    public String currentUrl;

    public List<WhiteNoiseChooseModel> noiseList = new ArrayList<>();

    /**
     * At most one player exists, and stop releases it and sets it to null.
     */
    public MediaPlayer player;

    /**
     * Set true only once playback has actually started, and cleared by stop.
     */
    public boolean playing;

    public static WhiteNoisePlayer getInstance() {
        if (instance == null) {
            synchronized (WhiteNoisePlayer.class) {
                if (instance == null) {
                    instance = new WhiteNoisePlayer();
                }
            }
        }
        return instance;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isNoiseListEmpty() {
        return CollectionUtils.isEmpty(noiseList);
    }

    public void loadNoiseList() {
        // Fetches only once: a filled list returns early, while a failed or empty response leaves
        // the list empty so the next call tries again.
        if (EmptyUtils.isNotEmpty(noiseList)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(UrlConfig.ApiEndpoints.getEndpoint2022070701())
                .params(map)
                .parser(WhiteNoiseResModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<WhiteNoiseResModel>() {
                    @Override
                    public void onSuccess(WhiteNoiseResModel model) {
                        if (EmptyUtils.isNotEmpty(model) && CollectionUtils.isNotEmpty(model.getData())) {
                            noiseList.clear();
                            noiseList.addAll(model.getData());
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    public void stop() {
        playing = false;
        // With no player, only the flag is cleared.
        if (EmptyUtils.isNotEmpty(player)) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void showChooser(String url, String type, SelectListener listener) {
        Activity activity = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        // Nothing is shown until the tracks are loaded.
        if (EmptyUtils.isEmpty(noiseList)) {
            return;
        }
        currentUrl = url;
        int layoutId = R.layout.dialog_white_noise;
        int itemId = R.layout.item_white_noice_choose;
        // Maximum list height in dp: 312 by default, and 215 for "clock" when TomatoManager
        // reports a portrait lock. "study" only swaps layouts.
        int max = 312;
        if (TextUtils.equals(type, "study")) {
            layoutId = R.layout.dialog_white_noise_study;
            itemId = R.layout.item_white_noice_choose_study;
        } else if (TextUtils.equals(type, "clock")) {
            if (TomatoManager.getInstance().isPortraitLocked()) {
                max = 215;
            }
        }
        DialogLayer layer = DialogUtils.createFadeDialog(activity, layoutId);
        layer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer anyLayer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    // Confirming the track that was passed in returns early, so the listener is
                    // not called and the current sound is not restarted.
                    if (TextUtils.equals(url, currentUrl)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onSelected(currentUrl);
                    }
                    // An empty selection means "无" was picked, so the raw no_notice sound plays
                    // instead of a URL.
                    if (TextUtils.isEmpty(currentUrl)) {
                        playRaw(R.raw.no_notice);
                    } else {
                        playUrl(currentUrl);
                    }
                }
            }
        }, R.id.tvConfirm);
        layer.show();
        MaxHeightRecyclerView miRvWhiteNoice = (MaxHeightRecyclerView) layer.getView(R.id.rvWhiteNoise);
        miRvWhiteNoice.setMaxHeight(SizeUtils.dp2px(max));
        miRvWhiteNoice.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        WhiteNoiseChooseAdapter mWhiteNoiseListAdapter = new WhiteNoiseChooseAdapter(itemId);
        miRvWhiteNoice.setAdapter(mWhiteNoiseListAdapter);
        mWhiteNoiseListAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: every item is unselected, then the tapped one is selected and its
                // URL recorded.
                for (WhiteNoiseChooseModel item : (List<WhiteNoiseChooseModel>) adapter.getData()) {
                    item.setSelect(false);
                }
                WhiteNoiseChooseModel item = (WhiteNoiseChooseModel) adapter.getData().get(position);
                currentUrl = item.getMusic_url();
                item.setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
        // A "无" item is placed at position 0 and is selected unless a track matches url.
        WhiteNoiseChooseModel none = new WhiteNoiseChooseModel();
        none.setSelect(true);
        none.setName("无");
        // A new list is used so the "无" item is not added to noiseList. The track objects are
        // shared, so their select flags carry over to later dialogs.
        List<WhiteNoiseChooseModel> list = new ArrayList<>(noiseList);
        list.add(0, none);
        for (WhiteNoiseChooseModel item : list) {
            if (!TextUtils.equals(item.getName(), "无")) {
                // For example, if url equals the second track's music URL, that track is selected
                // and "无" is unselected.
                boolean use = TextUtils.equals(url, item.getMusic_url());
                item.setSelect(use);
                if (use) {
                    none.setSelect(false);
                }
            }
        }
        mWhiteNoiseListAdapter.setList(list);
    }


    public interface SelectListener {
        void onSelected(String url);
    }

    public void playRaw(int id) {
        try {
            stop();
            // MediaPlayer.create returns null when creation fails. The null then throws at
            // setLooping, the exception is swallowed, and playing stays false.
            player = MediaPlayer.create(ActivityUtils.getTopActivity(), id);
            player.setLooping(true);
            player.start();
            playing = true;
        } catch (Exception e) {

        }
    }

    public void playUrl(String url) {
        try {
            stop();
            // Errors such as a bad data source are swallowed. playing stays false because stop
            // already cleared it.
            player = new MediaPlayer();
            player.setDataSource(url);
            // prepareAsync returns at once, and start and playing = true happen later in
            // onPrepared.
            player.prepareAsync();
            player.setLooping(true);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    playing = true;
                }
            });
        } catch (Exception e) {

        }
    }
}
