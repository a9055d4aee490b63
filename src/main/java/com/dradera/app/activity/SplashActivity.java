/*
 * Decides at launch whether the user has already agreed to the privacy terms, which are stored as
 * the "SP_0001" preference, and then opens MainActivity and finishes itself. On first launch the
 * agreement dialog is shown. Agreeing records the flag, starts deferred services and jumps after
 * 500 ms, while refusing leads to a second prompt whose cancel closes the page. Later launches go
 * through scheduleJump, which posts a message to jumpHandler so the splash stays up at least two
 * seconds counted from onCreate. The lifecycle callbacks keep the system bars hidden and set flags
 * that onResume combines to decide whether to jump when the page is shown again.
 */
package com.dradera.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.llgic.huiyou.R;
import com.dradera.app.App;

import app.analytics.ActionUtil;
import app.dialog.AgreementDialog;
import app.dialog.RefuseTipDialog;
import app.prefs.LogUtils;
import app.prefs.SpUtil;
import app.util.TrackUtils;
import app.widget.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    public TextView skipView;
    public TextView skipView2;

    public ImageView logoView;

    /**
     * Set in onCreate and read by scheduleJump to measure how long the splash has already been on
     * screen.
     */
    public long startTime;

    @SuppressLint("HandlerLeak")
    public Handler jumpHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Case 1 is MSG_JUMP_TO_MAIN, the only message scheduleJump sends.
            switch (msg.what) {
            case 1:
                LogUtils.debug("闪屏页", "handleMessage, MSG_JUMP_TO_MAIN: " + isFinishing());
                // No jump is made once finish has been called; startMainActivity itself calls
                // finish, so a second message arriving later does nothing.
                if (!isFinishing()) {
                    startMainActivity();
                    // Recorded so that onResume jumps again if this page comes back to the front.
                    jumpToMainRequested = true;
                }

                break;

            }
        }
    };

    /**
     * Minimum time in milliseconds the splash stays visible before the message queued by
     * scheduleJump runs.
     */
    public int minSplashDelay = 2 * 1000;
    public int maxSplashDelay = 3 * 1000;

    /**
     * Is Ad Click
     */
    public boolean adClicked = false;
    /**
     * Is onResume() Called
     */
    public boolean resumed = false;
    /**
     * Is onStop() Called
     */
    public boolean stopped2 = false;
    public boolean adDismissed = false;
    public boolean splashFlagR = false;

    public boolean jumpToMainRequested = false;

    public boolean splashFlagT = false;

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public String getPageName() {
        return "Android闪屏页";
    }

    public boolean needShowSplashAd = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("闪屏页", "SplashActivity onCreate: " + savedInstanceState);
        startTime = System.currentTimeMillis();
        // A splash that is not the task root was started on top of an existing task, so it closes
        // at once without layout, dialogs or a jump.
        if (!isTaskRoot()) {
            LogUtils.debug("SplashActivity", "SplashActivity Not isTaskRoot");
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(false).init();


        skipView = (TextView) findViewById(R.id.skip_view);
        logoView = (ImageView) findViewById(R.id.iv_top_logo);
        skipView2 = (TextView) findViewById(R.id.skip_view2);
        checkFirstLaunch();
    }


    @Override
    public void onDestroy() {
        // Drops a jump message that is still queued, so handleMessage cannot start MainActivity
        // after this activity is destroyed.
        jumpHandler.removeCallbacksAndMessages(null);
        LogUtils.debug("闪屏页", "ondestroy");
        LogUtils.debug("闪屏页", "SplashActivity onCreate: ondestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug("闪屏页", "onPause");
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        resumed = true;
        LogUtils.debug("闪屏页", "onResume() -> hasStop: " + stopped2 + ", isAdClick: " + adClicked + ", isAdDismissed: " + adDismissed + ", mMsgJumpToMain = " + jumpToMainRequested);
        // Jump on return when the ad was dismissed, when the page was stopped after an ad click,
        // or when a jump already happened. startMainActivity finishes this activity after the jump.
        boolean shouldJumpToMain = adDismissed || (stopped2 && adClicked) || jumpToMainRequested;
        LogUtils.debug("闪屏页", "shouldJumpToMain onResume: " + shouldJumpToMain);
        if (shouldJumpToMain) {
            startMainActivity();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Read in onResume together with adClicked to decide whether returning to this page should
        // jump.
        stopped2 = true;
        LogUtils.debug("闪屏页", "onStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied again on focus changes so the bars stay hidden after the window regains focus,
        // for example when a dialog closes.
        hideSystemUi();
    }

    public final void showExitDialog() {
        AgreementDialog agreementDialog = new AgreementDialog(this);
        // Declining does not close the page; it swaps to the RefuseTipDialog for a second choice.
        agreementDialog.setNegativeListener(view -> {

            agreementDialog.dismiss();
            showPrivacyDialogView();
        });


        agreementDialog.setPositiveListener(view -> onPrivacyAgreed());
        // The listener returns true for every key, so the dialog's own back handling never runs; a
        // back press finishes the activity instead.
        agreementDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
            }
            return true;
        });
        agreementDialog.show();
    }

    public final void checkFirstLaunch() {
        // SP_0001 marks agreement. When it is set, the jump is scheduled, and the launch is
        // tracked only if SP_00008 is false. When it is not set, needShowSplashAd is raised so
        // that agreeing later takes the 500 ms path in showSplashAdIfNeeded instead of
        // scheduleJump.
        if (SpUtil.getDefault().getBoolean("SP_0001", false)) {
            boolean splashShowTracked = SpUtil.getDefault().getBoolean("SP_00008", false);
            showSplashAdIfNeeded();
            if (!splashShowTracked) {
                trackSplashShow();
            }
        } else {
            needShowSplashAd = true;
            showExitDialog();
        }
    }

    public final void onPrivacyAgreed() {
        // Stored first so the next launch skips both dialogs; deferred services start only after
        // agreement.
        SpUtil.getDefault().putBoolean("SP_0001", true);
        App.getInstance().startDeferredServices();
        showSplashAdIfNeeded();
        trackSplashShow();
    }

    public final void trackSplashShow() {
        // ActionUtil.onAppStart runs on the UI thread one second later, while the debug event is
        // sent right away.
        ThreadUtils.runOnUiThreadDelayed(ActionUtil::onAppStart, 1000);
        TrackUtils.trackEventDebug("START", "splash_show", "闪屏页展示");
    }

    public final void showPrivacyDialogView() {
        final RefuseTipDialog privacyDialog = new RefuseTipDialog(SplashActivity.this);
        // Cancel here ends the splash. Agree dismisses this dialog and takes the same path as
        // agreeing in the first dialog.
        privacyDialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> finish());

        privacyDialog.findViewById(R.id.tv_agree).setOnClickListener(view -> {
            privacyDialog.dismiss();
            onPrivacyAgreed();
        });
        privacyDialog.show();
    }


    public final void showSplashAdIfNeeded() {
        // The flag is cleared before use, so a second call goes to scheduleJump. This 500 ms jump
        // does not wait for the minimum splash time.
        if (needShowSplashAd) {
            needShowSplashAd = false;
            LogUtils.debug("闪屏页", "SplashActivity onCreate: showSplashAdIfNeed");
            ThreadUtils.runOnUiThreadDelayed(() -> startMainActivity(), 500);
        } else {
            scheduleJump();
        }
    }

    public final void scheduleJump() {
        // Removing a pending message first keeps only one jump queued if this is called twice.
        jumpHandler.removeMessages(MSG_JUMP_TO_MAIN);
        long consumed = System.currentTimeMillis() - startTime;
        // Example: 800 ms after onCreate the delay is 1200 ms; at 2000 ms or later the delay is 0
        // and the jump runs next in the queue.
        long delay = consumed > minSplashDelay ? 0 : (minSplashDelay - consumed);
        jumpHandler.sendEmptyMessageDelayed(MSG_JUMP_TO_MAIN, delay);
    }

    public final void hideSystemUi() {
        // Hides the navigation bar and lays content out as if it were hidden; with
        // IMMERSIVE_STICKY a swipe shows the bars only briefly.
        getWindow().getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    public final void startMainActivity() {
        LogUtils.debug("闪屏页", "SplashActivity onCreate: showSplashAdIfNeed2");
        startActivity(new Intent(this, MainActivity.class));
        // Zero animations make the switch instant. This activity is finished here.
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * msg type
     */
    private static final int MSG_JUMP_TO_MAIN = 0x01;
}
