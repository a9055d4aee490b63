/*
 * Base for the app's activities. It pins the font scale to the default in getResources, and can
 * wrap the content view in a MyScrimInsetsFrameLayout when a subclass returns true from
 * useScrimLayout. It reports page start and end to MobclickAgent around onResume and onPause,
 * keyed by getPageName, and offers a shared loading dialog and debounced clicks routed to
 * onClick2. The wrapper is built in onCreate, so subclasses call setContentView only after
 * super.onCreate, and useScrimLayout must keep returning the same value. Analytics use two flags:
 * pageTracked is set in onResume, and pageStarted only when the delayed start actually fires.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.umeng.analytics.MobclickAgent;
import com.dradera.app.view.MyScrimInsetsFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.LoadingDialog;
import app.manager.FlutterBridge;
import app.util.ActivityUtils;
import app.ui.widget.DebouncedClickListener;

public abstract class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;
    /**
     * When true, each onResume schedules onDelayedResume 500 ms later.
     */
    public boolean needsRefresh = false;
    /**
     * Set in onStop and cleared in onResume; applyPendingRefresh reads it to skip work once the
     * screen is no longer visible.
     */
    public boolean stopped = false;
    private boolean pageTracked = false;
    private boolean pageStarted = false;

    public abstract String getPageName();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public Resources getResources() {
        // Any non-default scale, e.g. 1.3 from system settings, is replaced by a default
        // Configuration with fontScale 1, so text sizes ignore the user's font setting;
        // setToDefaults resets the other configuration fields as well, not only fontScale.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) { //非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认值
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needsStatusBar()) {
            initStatusBar(this);
        }
        if (useScrimLayout()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // Built only here, yet setContentView uses it whenever useScrimLayout is true;
            // fitsSystemWindows lets it take the status bar insets left by the translucent flag.
            insetsLayout = new MyScrimInsetsFrameLayout(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            insetsLayout.setLayoutParams(layoutParams);
            insetsLayout.setFitsSystemWindows(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the default scale through getResources before the superclass handles the new
        // configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    public Activity getActivity() {
        return this;
    }

    public boolean needsStatusBar() {
        return true;
    }


    protected boolean useScrimLayout() {
        return false;
    }

    /**
     * Null unless useScrimLayout returned true in onCreate.
     */
    private MyScrimInsetsFrameLayout insetsLayout;

    @Override
    public void setContentView(View view) {
        if (useScrimLayout()) {
            // The given view becomes a child of the wrapper, and the wrapper is what the window
            // shows.
            insetsLayout.addView(view);
            view = insetsLayout;
        }
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (useScrimLayout()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            inflater.inflate(layoutResID, insetsLayout, true);
            super.setContentView(insetsLayout);
        } else {
            super.setContentView(layoutResID);
        }
    }


    public static void initStatusBar(Context context) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pageStarted pairs the analytics end with a start sent after onResume, so onPageEnd is never
        // sent without one.
        if (!TextUtils.isEmpty(getPageName()) && pageTracked) {
            pageTracked = false;
            if (pageStarted) {
                pageStarted = false;
                MobclickAgent.onPageEnd(getPageName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        if (needsRefresh) {
            ThreadUtils.runOnUiThreadDelayed(this::onDelayedResume, 500);
        }
        // Skipped when the page name is empty, tracking is already active, or this is the splash
        // page. The start event is delayed 100 ms, and if onPause clears pageTracked first,
        // trackPageStart does nothing, so no start is sent without a matching end.
        if (!TextUtils.isEmpty(getPageName()) && !pageTracked && !TextUtils.equals(getPageName(), "Android闪屏页")) {
            FlutterBridge.getInstance().nativePageStart();
            pageTracked = true;
            ThreadUtils.runOnUiThreadDelayed(() -> this.trackPageStart(), 100);
        }
    }

    private void trackPageStart() {
        if (pageTracked && !pageStarted) {
            pageStarted = true;
            MobclickAgent.onPageStart(getPageName());
        }
    }

    private void onDelayedResume() {
        applyPendingRefresh();
    }

    protected void applyPendingRefresh() {
        // The 500 ms delay can end after onStop, so the status bar is only hidden while the
        // activity is not stopped.
        if (!stopped) {
            ActivityUtils.hideStatusBar(BaseActivity.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    public void showLoading() {
        // The dialog is created once and reused; nothing is shown while the activity is finishing.
        if (!isFinishing() && loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    protected void onClick2(View v) {

    }

    /**
     * Subclasses set this listener on views and override onClick2 to handle the clicks.
     */
    protected DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            onClick2(view);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, returning from request 10009 makes FlutterBridge refresh user
        // info.
        if (requestCode == 10009) {
            FlutterBridge.getInstance().refreshUserInfo();
        }
    }
}
