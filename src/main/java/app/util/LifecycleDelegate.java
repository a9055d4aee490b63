/*
 * Works out a fragment's real visibility from several lifecycle signals and reports it to the
 * fragment through three PetUserView callbacks. The host fragment forwards onCreate,
 * onActivityCreated, onResume, onStop, onHiddenChanged, setUserVisibleHint, onSaveInstanceState
 * and onDestroy here. Each signal leads into dispatchVisible or dispatchInvisible, and the visible
 * flag lets repeated signals fire at most one callback per transition. The loaded flag makes
 * onLazyLoad run once, until onDestroy resets both flags.
 */
package app.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.comment.ui.PetUserView;

/**
 * Fragment懒加载代理：页面首次对用户可见时回调onLazyLoad，之后在可见/不可见切换时回调
 * onFragmentVisible/onFragmentInvisible。保存并恢复隐藏状态，避免重建后多个Fragment重叠。
 */
public class LifecycleDelegate {

    private static final String STATE_HIDDEN = "LifecycleDelegate:hidden";

    private final Fragment fragment;
    private final PetUserView view;
    private boolean loaded;
    private boolean visible;
    private Bundle savedState;

    /**
     * fragment需同时实现{@link PetUserView}
     */
    public LifecycleDelegate(Fragment fragment) {
        this.fragment = fragment;
        // The cast throws ClassCastException at construction if the fragment does not implement
        // PetUserView.
        this.view = (PetUserView) fragment;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Kept so that the first onLazyLoad receives the restored state even though it runs later.
        savedState = savedInstanceState;
        if (savedInstanceState != null && fragment.getFragmentManager() != null) {
            boolean hidden = savedInstanceState.getBoolean(STATE_HIDDEN, false);
            if (hidden) {
                fragment.getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            } else {
                fragment.getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_HIDDEN, fragment.isHidden());
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        dispatchVisible();
    }

    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            dispatchInvisible();
        } else {
            dispatchVisible();
        }
    }

    public void onResume() {
        dispatchVisible();
    }

    public void onStop() {
        dispatchInvisible();
    }

    public void onDestroy() {
        loaded = false;
        visible = false;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before onResume the hint is ignored; onResume then dispatches using the current hint.
        if (!fragment.isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    private boolean isShownToUser() {
        // Only the direct parent's hidden state is checked, not any higher ancestor.
        return fragment.getUserVisibleHint() && !fragment.isHidden() && fragment.isAdded()
                && (fragment.getParentFragment() == null || !fragment.getParentFragment().isHidden());
    }

    private void dispatchVisible() {
        if (visible || !isShownToUser()) {
            return;
        }
        visible = true;
        if (!loaded) {
            loaded = true;
            view.onLazyLoad(savedState);
        }
        view.onFragmentVisible();
    }

    private void dispatchInvisible() {
        if (!visible) {
            return;
        }
        visible = false;
        view.onFragmentInvisible();
    }
}
