/*
 * Turns a payment scheme link into a page in the app. onCreate opens the link only on a fresh
 * launch that carries a data Uri, and finishes otherwise. openScheme decodes the "url" query
 * parameter and routes it through UrlRouter. If MainActivity is not running, or routing gives no
 * intent, the intent is kept in App and SplashActivity is started instead.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dradera.app.App;

import app.util.EmptyUtils;
import app.util.UrlRouter;
import app.util.UrlUtils;
import app.widget.BaseActivity;

/**
 * 支付中转页：将scheme中的url转为页面跳转
 */
public class PaySchemeActivity extends BaseActivity {

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public String getPageName() {
        return "支付中转页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A non-null saved state means the activity was recreated, so the link is not opened a
        // second time.
        if (null == savedInstanceState && intent != null && intent.getData() != null) {
            openScheme();
        } else {
            finish();
        }
    }

    public final Intent resolveIntent(Intent intent) {
        Intent intent2 = intent;
        if (!MainActivity.isRunning() || EmptyUtils.isEmpty(intent2)) {
            // 应用未运行或无目标页时从SplashActivity启动
            App.getInstance().setIntent(intent2);
            intent2 = new Intent(App.getInstance().getApplicationContext(), SplashActivity.class);
        }
        return intent2;
    }

    public final void openScheme() {
        Intent schemeIntent = getIntent();
        Uri data = schemeIntent.getData();
        String url = "";
        try {
            // A missing or undecodable parameter leaves url empty, and the page then just closes.
            url = UrlUtils.decode(data.getQueryParameter("url"));
        } catch (Exception e) {
        }
        if (EmptyUtils.isEmpty(url)) {
            finish();
            return;
        }
        Intent intent = UrlRouter.getInstance().resolveIntent(this, url, "", "支付中转页");
        startActivity(resolveIntent(intent));
        finish();
    }
}
