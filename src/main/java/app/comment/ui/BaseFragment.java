/*
 * Builds its content view once through the abstract createContentView and initView pair, then
 * returns that same view on every later onCreateView. Each lifecycle override calls super first
 * and then passes the same arguments to the shared LifecycleDelegate, which also answers isLoaded.
 * It also holds an optional loading dialog and one click listener that routes clicks to
 * onContentClick, which subclasses override.
 */
package app.comment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.dialog.LoadingDialog;
import app.ui.widget.DebouncedClickListener;
import app.util.LifecycleDelegate;

public abstract class BaseFragment extends Fragment implements PetUserView {
    /**
     * Optional loading dialog. Nothing in this class creates it, so dismissDialog checks for null
     * and for isShowing before dismissing.
     */
    public LoadingDialog dialog;

    /**
     * Created during field initialization with this fragment, so it already exists when onCreate
     * passes it the first callback.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is null only on the first call, so initView runs once per fragment instance. A
        // savedInstanceState from a later view creation never reaches initView.
        if (rootView == null) {
            rootView = createContentView();
            initView(rootView, savedInstanceState);
        }
        // A reused view can still be attached to the container from an earlier view creation, and
        // Android will not add a view that already has a parent, so it is detached first.
        final ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lifecycleDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lifecycleDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleDelegate.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleDelegate.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleDelegate.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lifecycleDelegate.setUserVisibleHint(isVisibleToUser);
    }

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
     * Receives clicks through onDebouncedClick and passes the view to onContentClick, so
     * subclasses attach this one listener and override that method.
     */
    public DebouncedClickListener contentClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            onContentClick(v);
        }
    };
}
