/*
 * Shows the summary screen after a focus session ends. launch packs three JSON strings into
 * extras. onCreate parses the session cache into cacheModel and closes at once if it is missing;
 * otherwise it binds the views, fills them from cacheModel and then clears the TomatoManager
 * caches. Medal and punch-list refreshes go through FlutterBridge only when their JSON extras are
 * non-empty, and the punch dialog is built from the popup JSON. Any touch on the page stops the
 * TomatoManager timer before the event is dispatched.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.llgic.huiyou.R;
import com.dradera.app.model.PopupDataModel;
import com.dradera.app.model.TomatoCacheModel;

import app.widget.BaseActivity;
import app.dialog.PunchDialogHelper;
import app.manager.FlutterBridge;
import app.manager.TomatoManager;
import app.prefs.JsonUtils;
import app.ui.widget.DebouncedClickListener;
import app.util.EmptyUtils;
import app.util.InputUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 页面名称，番茄钟结束页
 */
public class TomatoResultActivity extends BaseActivity {

    /**
     * 标题
     */
    public TextView titleView;
    /**
     * 目标
     */
    public TextView targetView;
    /**
     * 专注时长
     */
    public TextView durationView;
    /**
     * 中断时长
     */
    public TextView pauseTimeView;
    /**
     * 开始时间-分
     */
    public TextView startTimeMinView;
    /**
     * 开始时间-天
     */
    public TextView startTimeDayView;
    /**
     * 结束时间-分
     */
    public TextView endTimeMinView;
    /**
     * 结束时间-天
     */
    public TextView endTimeDayView;
    /**
     * 确认
     */
    public TextView confirmButton;

    /**
     * 缓存数据对象
     */
    public TomatoCacheModel cacheModel;
    /**
     * 标题栏
     */
    public View toolbarLayout;
    /**
     * 返回
     */
    public ImageView backButton;

    /**
     * 启动页面
     *
     * @param jsonData  缓存数据，json格式
     * @param jsonMedal 勋章，json格式
     * @param jsonPopup 弹窗信息，json格式
     */
    public static void launch(String jsonData, String jsonMedal, String jsonPopup) {
        // The three keys must match the getStringExtra names that onCreate reads back.
        Bundle bundle = new Bundle();
        bundle.putString("jsonData", jsonData);
        bundle.putString("jsonMedal", jsonMedal);
        bundle.putString("jsonPopup", jsonPopup);
        com.blankj.utilcode.util.ActivityUtils.startActivity(bundle, TomatoResultActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch stops the shared timer first, and the event is then passed on unchanged, so
        // taps and scrolls still work.
        TomatoManager.getInstance().stopTimer();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public String getPageName() {
        return "番茄钟结束页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up views by id.
        setContentView(R.layout.activity_tomato_result);

        // 清除结果model
        TomatoManager.getInstance().setResultModel(null);

        // 沉浸式状体栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.color_F1F3EC)
                .statusBarDarkFont(true)
                .init();

        // 获取数据
        // 本次专注数据缓存
        String cacheJson = getIntent().getStringExtra("jsonData");
        // 勋章信息
        String medalJson = getIntent().getStringExtra("jsonMedal");
        // 专注完成弹窗信息
        String jsonPopup = getIntent().getStringExtra("jsonPopup");

        // 本次专注缓存数据载入
        if (EmptyUtils.isNotEmpty(cacheJson)) {
            // Parsing only runs for a non-empty string, so cacheModel stays null when the extra is
            // missing and the check below closes the page.
            cacheModel = JsonUtils.getInstance().fromJson(cacheJson, TomatoCacheModel.class);
        }

        // 如果 缓存数据为空，关闭页面
        if (EmptyUtils.isEmpty(cacheModel)) {
            // Returning right after finish keeps initViews and fillResultViews from touching a
            // null cacheModel.
            finish();
            return;
        }

        // 初始化视图
        initViews();
        // 调整标题栏顶部边距
        adjustTopMargin();
        // 填充结果数据
        fillResultViews();

        // 清除缓存数据
        TomatoManager.getInstance().clearCaches();

        // 刷新我的勋章
        if (EmptyUtils.isNotEmpty(medalJson)) {
            // Only the presence of medalJson matters here; its content is not parsed.
            FlutterBridge.getInstance().refreshMedalInfo();
        }
        // 专注完成弹窗
        if (InputUtils.isNotEmpty(jsonPopup)) {
            // 刷新我的打卡
            FlutterBridge.getInstance().refreshPunchList(null);
            // 显示打卡弹窗
            PunchDialogHelper.showPunchDialog(this, JsonUtils.getInstance().fromJson(jsonPopup, PopupDataModel.class), false);
        }
    }

    /**
     * 填充结果数据
     */
    public final void fillResultViews() {
        // time first holds the start instant for the two start labels and is then reassigned to
        // the end instant for the two end labels.
        long time;

        titleView.setText(cacheModel.isComplete() ? "太棒啦！你又完成了一次专注" : "此次专注未完成，下次继续加油噢!");
        targetView.setText(cacheModel.targetName);
        durationView.setText(cacheModel.getCompleteTime() + "");
        time = TimeUtils.string2Millis(cacheModel.startTime);
        // A missing endTime falls back to the current time, so a session without an end is
        // measured up to the moment this page fills its views.
        long endTime = EmptyUtils.isNotEmpty(cacheModel.endTime) ? TimeUtils.string2Millis(cacheModel.endTime) : System.currentTimeMillis();
        // Pause time is the wall-clock span minus the focused time. For example, a start at 10:00,
        // an end at 10:40 and 25 focused minutes give 2,400,000 − 1,500,000 = 900,000 ms, which is
        // shown as 15. Integer division drops partial minutes, and a negative result is shown as
        // 0.
        long pauseTime = (endTime - time - cacheModel.getCompleteTimeMillis());
        pauseTimeView.setText(String.valueOf((pauseTime / 1000 / 60 < 0 ? 0 : pauseTime / 1000 / 60)));
        startTimeMinView.setText(TimeUtils.millis2String(time, "HH:mm"));
        startTimeDayView.setText(TimeUtils.millis2String(time, "yyyy-MM-dd"));
        time = endTime;
        endTimeMinView.setText(TimeUtils.millis2String(time, "HH:mm"));
        endTimeDayView.setText(TimeUtils.millis2String(time, "yyyy-MM-dd"));
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        // 标题
        toolbarLayout = findViewById(R.id.layout_toolbar);
        // 返回
        backButton = (ImageView) findViewById(R.id.iv_back);
        // 标题
        titleView = (TextView) findViewById(R.id.tvTitle);
        // 目标
        targetView = (TextView) findViewById(R.id.tvTarget);
        // 专注时长
        durationView = (TextView) findViewById(R.id.tvDuration);
        // 中断时长
        pauseTimeView = (TextView) findViewById(R.id.tvPauseTime);
        // 开始时间-分
        startTimeMinView = (TextView) findViewById(R.id.tvStartTimeMin);
        // 开始时间-天
        startTimeDayView = (TextView) findViewById(R.id.tvStartTimeDay);
        // 结束时间-分
        endTimeMinView = (TextView) findViewById(R.id.tvEndTimeMin);
        // 结束时间-天
        endTimeDayView = (TextView) findViewById(R.id.tvEndTimeDay);
        // 确认
        confirmButton = (TextView) findViewById(R.id.tvConfirm);

        // 关闭
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
        // 确认
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Confirm opens the record page at page 1 and leaves this page open underneath it.
                TomatoRecordActivity.startWithPage(1);
            }
        });
    }

    /**
     * 调整顶部边距
     */
    public final void adjustTopMargin() {
        // 动态调整标题与顶部的高度，顶部设个margin就好了
        toolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before adjusting, so the margin is applied once
                // rather than on every later layout pass.
                toolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbarLayout.getLayoutParams();
                // onCreate makes the status bar transparent, so the toolbar is pushed down by the
                // bar's height. The cast requires the toolbar's parent to supply
                // MarginLayoutParams.
                layoutParams.topMargin = ImmersionBar.getStatusBarHeight(TomatoResultActivity.this);
                toolbarLayout.setLayoutParams(layoutParams);
            }
        });
    }
}
