/*
 * Full-screen horizontal preview of photos in which the user can select or unselect the page
 * shown, then confirm or leave. launchPreview starts it for result with an album index and a photo
 * index. initData takes the list from SelectedPhotos.photos when the album index is -1, otherwise
 * from AlbumStore. initRecycler pages through the list with a PagerSnapHelper that keeps
 * currentIndex on the snapped page. toggleSelect changes the photo's selected flag, the shared
 * SelectedPhotos and reachedMax together, then refreshes the select marker and the confirm label;
 * keyOfPreviewClickDone is true only from the confirm button.
 */
package app.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.llgic.huiyou.R;
import com.dradera.app.utils.album.easyphoto.entity.Photo;
import com.dradera.app.view.PreviewRecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;

import app.adapter.PreviewAdapter;
import app.ui.widget.DebouncedClickListener;
import app.util.ToastHelper;
import app.core.base.util.album.store.AlbumStore;
import app.core.base.util.album.store.result.SelectedPhotos;
import app.core.base.util.album.store.setting.SelectionConfig;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class PhotoPreviewActivity extends BaseActivity {

    PreviewRecyclerView previewRecycler;
    ImageView backButton;
    TextView confirmButton;
    TextView selectView;

    PreviewAdapter previewAdapter;
    LinearLayoutManager layoutManager;
    PagerSnapHelper snapHelper;

    ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Stays RESULT_CANCELED until toggleSelect first runs; from then on, leaving by back reports
     * RESULT_OK with keyOfPreviewClickDone false.
     */
    int resultCode = RESULT_CANCELED;
    private int currentIndex = 0;
    int startIndex;
    /**
     * Evaluated when the activity object is constructed, from the shared selection, then kept up
     * to date by toggleSelect; true means no more photos can be added.
     */
    private boolean reachedMax = SelectedPhotos.getSelectedCount() == SelectionConfig.maxCount;

    public static void launchPreview(int previewAlbumItemIndex, int previewPhotoIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("keyOfPreviewAlbumItemIndex", previewAlbumItemIndex);
        bundle.putInt("keyOfPreviewPhotoIndex", previewPhotoIndex);
        // The top activity starts this screen with request code 10012, so its onActivityResult
        // receives the result.
        com.blankj.utilcode.util.ActivityUtils.startActivityForResult(bundle, com.blankj.utilcode.util.ActivityUtils.getTopActivity(), PhotoPreviewActivity.class, 10012);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ImmersionBar.with(this)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .statusBarDarkFont(false)
                .init();
        // bindViews must come before initData, because initData calls updateSelectState, which
        // reads selectView.
        bindViews();
        initData();
        initRecycler();
        updateConfirmText();
    }

    @Override
    public String getPageName() {
        return "图片预览页";
    }

    @Override
    public void onBackPressed() {
        finishWithoutSelection();
    }

    private void finishWithoutSelection() {
        Intent intent = new Intent();
        intent.putExtra("keyOfPreviewClickDone", false);
        setResult(resultCode, intent);
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        int previewAlbumItemIndex = intent.getIntExtra("keyOfPreviewAlbumItemIndex", 0);
        photos.clear();
        if (previewAlbumItemIndex == -1) {
            // 已选中图片
            photos.addAll(SelectedPhotos.photos);
        } else {
            // 相册中全部图片
            photos.addAll(AlbumStore.getInstance().getPhotos(previewAlbumItemIndex));
        }
        // startIndex keeps the entry page for the zoom binding; currentIndex then follows
        // scrolling.
        startIndex = currentIndex = intent.getIntExtra("keyOfPreviewPhotoIndex", 0);
        updateSelectState();
    }

    private void initRecycler() {
        previewAdapter = new PreviewAdapter();
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        previewRecycler.setLayoutManager(layoutManager);
        previewAdapter.setNewInstance(photos);
        previewRecycler.setAdapter(previewAdapter);
        // Opens on the requested photo instead of the first.
        previewRecycler.scrollToPosition(startIndex);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(previewRecycler);
        previewRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll state change reads the snapped page; nothing happens while no view
                // is snapped or the page is unchanged.
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView == null) {
                    return;
                }
                int loc = layoutManager.getPosition(snapView);
                if (currentIndex == loc) {
                    return;
                }
                currentIndex = loc;
                // The zoom callback moves to the new page: a scale above 1.02, e.g. 1.5, locks the
                // pager's scrolling, and 1.0 unlocks it so swiping works again.
                previewAdapter.bindScaleListener(currentIndex, new PreviewAdapter.ScaleCallback() {
                    @Override
                    public void onScale(float scale) {
                        previewRecycler.setLockRequest(scale > 1.02);
                    }
                });
                updateSelectState();
            }
        });
        // The scroll listener reacts only when the page differs from currentIndex, so the entry
        // page gets its zoom callback here, 500 ms after setup.
        ThreadUtils.runOnUiThreadDelayed(this::bindZoomListener, 500);
    }

    private void bindZoomListener() {
        previewAdapter.bindScaleListener(startIndex, new PreviewAdapter.ScaleCallback() {
            @Override
            public void onScale(float scale) {
                previewRecycler.setLockRequest(scale > 1.02);
            }
        });
    }

    private void bindViews() {
        previewRecycler = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.iv_back);
        confirmButton = findViewById(R.id.tv_confirm);
        selectView = findViewById(R.id.tvSel);
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finishWithoutSelection();
            }
        });
        selectView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                toggleSelect();
            }
        });
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The button is selected only when updateConfirmText found at least one selected
                // photo; otherwise a hint is shown and the screen stays.
                if (confirmButton.isSelected()) {
                    Intent intent = new Intent();
                    intent.putExtra("keyOfPreviewClickDone", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastHelper.showMessage("请选择图片!");
                }
            }
        });
    }

    /**
     * Picks one of three hints: the video limit with maxCount, the single-choice hint, or the
     * image limit with maxCount.
     */
    private void showMaxHint() {
        String maxHint;
        if (SelectionConfig.isVideoMode()) {
            maxHint = getString(R.string.selector_reach_max_video_hint_easy_photos, SelectionConfig.maxCount);
        } else if (SelectionConfig.singleMode) {
            maxHint = getString(R.string.selector_reach_max_hint_easy_photos);
        } else {
            maxHint = getString(R.string.selector_reach_max_image_hint_easy_photos, SelectionConfig.maxCount);
        }
        ToastHelper.showMessage(maxHint);
    }


    private void updateConfirmText() {
        if (SelectedPhotos.isNoneSelected()) {
            confirmButton.setSelected(false);
            // The label is count/max followed by the confirm word, e.g. 2 selected with maxCount 9
            // gives "2/9 确定".
            confirmButton.setText("0/" + SelectionConfig.maxCount + " " + "确定");
        } else {
            confirmButton.setSelected(true);
            confirmButton.setText(SelectedPhotos.getSelectedCount() + "/" + SelectionConfig.maxCount + " " + "确定");
        }
    }

    private void updateSelectState() {
        selectView.setSelected(photos.get(currentIndex).selected);
    }

    /**
     * Example with maxCount 3 and two photos selected: selecting a third makes trySelect return 0,
     * the count reaches 3 and reachedMax turns true. A further tap on an unselected photo then
     * only shows the max hint, while tapping a selected one removes it and clears reachedMax.
     */
    private void toggleSelect() {
        // Set before any check, so even a rejected tap makes back report RESULT_OK.
        resultCode = RESULT_OK;
        Photo photo = photos.get(currentIndex);
        if (reachedMax) {
            if (photo.selected) {
                SelectedPhotos.removePhoto(photo);
                if (reachedMax) {
                    reachedMax = false;
                }
            } else {
                showMaxHint();
                return;
            }
        } else {
            // The flag is flipped first and reverted if trySelect returns anything but 0, leaving
            // the selection unchanged.
            photo.selected = !photo.selected;
            if (photo.selected) {
                boolean addSuccess = SelectedPhotos.trySelect(photo) == 0;
                if (!addSuccess) {
                    photo.selected = false;
                    showMaxHint();
                    return;
                }
                if (SelectedPhotos.getSelectedCount() == SelectionConfig.maxCount) {
                    reachedMax = true;
                }
            } else {
                SelectedPhotos.removePhoto(photo);
                if (reachedMax) {
                    reachedMax = false;
                }
            }
        }
        updateSelectState();
        updateConfirmText();
    }

}
