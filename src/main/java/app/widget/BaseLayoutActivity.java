/*
 * Template for layout-based screens: onCreate inflates getLayoutId, colors the status and
 * navigation bars color_F1F3EC with dark status-bar text, then calls initPage, so subclasses find
 * their views already inflated in initPage.
 */
package app.widget;

import android.os.Bundle;

import com.llgic.huiyou.R;

import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseLayoutActivity extends BaseActivity {

    @Override
    protected boolean useScrimLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_F1F3EC)
                .navigationBarColor(R.color.color_F1F3EC)
                .statusBarDarkFont(true)
                .init();
        initPage(savedInstanceState);
    }

    protected abstract void initPage(Bundle savedInstanceState);

    protected abstract int getLayoutId();


}
