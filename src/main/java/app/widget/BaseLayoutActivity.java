package app.widget;

import android.os.Bundle;

import com.llgic.huiyou.R;

import g.s.a.g_2;

public abstract class BaseLayoutActivity extends BaseActivity {

    @Override
    protected boolean useScrimLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the status bar chain and initPage, so subclasses can look up
        // views in initPage. Because useScrimLayout is false, it goes straight to the platform
        // setContentView.
        setContentView(getLayoutId());
        g_2.n0(this)
                .M(R.color.color_F1F3EC)
                .d0(R.color.color_F1F3EC)
                .f0(true)
                .E();
        initPage(savedInstanceState);
    }

    protected abstract void initPage(Bundle savedInstanceState);

    protected abstract int getLayoutId();


}
