/*
 * Hosts a single WebFragment that loads a URL passed in the intent, with static helpers that build
 * or start that intent from a live context. The fragment is added only on first creation and found
 * again by its tag after re-creation. Back presses go to the fragment before the activity closes.
 */
package com.dradera.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.llgic.huiyou.R;
import com.dradera.app.fragment.WebFragment;

import androidx.fragment.app.FragmentTransaction;

import app.manager.WebUrlManager;
import app.util.ParamUtils;
import app.widget.BaseActivity;

/**
 * App本地Web页
 *
 */
public class WebActivity extends BaseActivity {

    public WebFragment fragment;

    /**
     * Returns null when the context is not a live activity. The param is stored encoded through
     * ParamUtils, and the URL is stored as given.
     */
    public static Intent createIntent(Context context, String url, String param) {
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(context)) {
            return null;
        }

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("param", ParamUtils.encode(param));
        intent.putExtra("url", url);
        return intent;
    }

    public static void startWeb(Context context, String url) {
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(context)) {
            return;
        }
        context.startActivity(createIntent(context, url, ""));
    }

    /**
     * activity 支持onactivityresult方式跳转 vip
     *
     * @param activity activity
     */
    public static void startWebForResult(Activity activity) {
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        // The result returns to the caller's onActivityResult under request code 10009, shared
        // with startWebForResultWithParam; the URL comes from WebUrlManager's VIP URL.
        activity.startActivityForResult(WebActivity.createIntent(activity, WebUrlManager.getInstance().getVipFlutterUrl(), ""), 10009);
    }

    public static void startWebForResultWithParam(Activity activity, String param) {
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        activity.startActivityForResult(WebActivity.createIntent(activity, WebUrlManager.getInstance().getVipFlutterUrl(), param), 10009);
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public String getPageName() {
        return "AndroidWeb页";
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the fragment reports it could not go back, or when there
        // is no fragment.
        boolean consumed = fragment != null ? fragment.goBackIfPossible() : false;
        if (!consumed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        // On re-creation the fragment manager restores the fragment itself, so adding it again
        // would stack a second WebFragment.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            String url = getIntent().getStringExtra("url");
            String param = getIntent().getStringExtra("param");

            fragment = new WebFragment();
            Bundle bundle = WebFragment.createArguments(url, null);
            // The param is already encoded by createIntent and is passed through unchanged.
            bundle.putString("param", param);
            fragment.setArguments(bundle);

            fragmentManager.add(R.id.fragment_container, fragment, WebFragment.class.getSimpleName());
            fragmentManager.commit();
        } else {
            // The lookup uses the same simple-name tag as the add above, so the restored instance
            // is found.
            fragment = (WebFragment) getSupportFragmentManager().findFragmentByTag(WebFragment.class.getSimpleName());
        }
    }
}
