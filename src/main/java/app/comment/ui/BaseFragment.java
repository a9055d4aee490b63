package app.comment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.dialog.LoadingDialog;
import app.ui.widget.DebouncedClickListener;
import app.util.LifecycleDelegate;

/**
 * The content view is created once and reused when the view is requested again. Each lifecycle
 * override calls super first and then forwards to lifecycleDelegate, whose state isLoaded reports.
 */
public abstract class BaseFragment extends Fragment implements PetUserView {
    public LoadingDialog dialog;

    public final LifecycleDelegate lifecycleDelegate = new LifecycleDelegate(this);
    public View rootView;

    @Override
    public final boolean isLoaded() {
        return lifecycleDelegate.isLoaded();
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentInvisible() {
    }

    /**
     * 首次调用时通过{@link #createContentView()}创建并初始化内容视图，之后复用该视图，
     * 返回前先将其从原父布局中移除。
     */
    @Override
    public View F0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createContentView();
            // initView receives only the first savedInstanceState, because later calls reuse
            // rootView.
            initView(rootView, savedInstanceState);
        }
        // A View can have only one parent. Returning it while still attached to the old container
        // would fail when the fragment adds it again.
        final ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void v0(Bundle savedInstanceState) {
        super.v0(savedInstanceState);
        lifecycleDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void X0(Bundle outState) {
        super.X0(outState);
        lifecycleDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void B0(Bundle savedInstanceState) {
        super.B0(savedInstanceState);
        lifecycleDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void L0(boolean hidden) {
        super.L0(hidden);
        lifecycleDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void R0() {
        super.R0();
        lifecycleDelegate.onResume();
    }

    @Override
    public void W0() {
        super.W0();
        lifecycleDelegate.onStop();
    }

    @Override
    public void I0() {
        super.I0();
        lifecycleDelegate.onDestroy();
    }

    @Override
    public void U1(boolean isVisibleToUser) {
        super.U1(isVisibleToUser);
        lifecycleDelegate.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Does nothing when no dialog is set or it is not showing.
     */
    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public abstract View createContentView();

    public abstract void initView(View contentView, Bundle savedInstanceState);

    public void onContentClick(View v) {
    }

    /**
     * Debounced clicks are routed to onContentClick, which subclasses override.
     */
    public DebouncedClickListener contentClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            onContentClick(v);
        }
    };
}
