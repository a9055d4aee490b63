// Stand-in for the AnyLayer UI library (per.goweii.anylayer; JitPack only, not served by a registry):
// the base layer. It keeps a view, binds click listeners to ids in it, reports show and dismiss to its
// listeners and shows the view for real in an android.app.Dialog window (see DialogLayer), or, for a layer that
// must be part of the activity's own views (placeInActivity), in the activity's window as AnyLayer places layers.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a layer's show and dismiss sequence. show returns early when the layer is already shown,
 * the activity is missing or finishing, or the child is null. Otherwise it opens a window or
 * attaches to the decor view, binds clicks and notifies listeners, then runs any in-animation
 * before onShown. dismiss notifies, runs any out-animation, then tears down and reports
 * onDismissed. The base getChild always returns null, so a plain Layer never shows here; only a
 * subclass that supplies a view, such as DialogLayer, does.
 */
public class Layer {

    protected final Context context;
    protected Dialog window;
    private OnBackPressedCallback backCallback;
    protected boolean shown;
    protected boolean cancelableOnKeyBack = true;
    protected AnimatorCreator animatorCreator;

    private final SparseArray<OnClickListener> clickListeners = new SparseArray<>();
    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private final List<OnVisibleChangeListener> visibleListeners = new ArrayList<>();
    private ViewHolder viewHolder;

    public Layer(Context context) {
        this.context = context;
    }

    /**
     * The activity behind the context, or null when the context holds none.
     */
    public Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * The root view of the layer's content; created on first use.
     */
    public View getChild() {
        return null;
    }

    /**
     * The holder of the layer's views.
     */
    public ViewHolder getViewHolder() {
        if (viewHolder == null) {
            viewHolder = new ViewHolder(this);
        }
        return viewHolder;
    }

    /**
     * Looks a view up by id in the layer's content (the content is created on first use).
     */
    public <V extends View> V getView(int id) {
        return getViewHolder().findViewById(id);
    }

    public boolean isShown() {
        return shown;
    }

    public void show() {
        show(true);
    }

    public void show(boolean withAnim) {
        if (shown) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View child = getChild();
        if (child == null) {
            return;
        }
        if (activity instanceof ComponentActivity && placeInActivity()) {
            attachToActivity((ComponentActivity) activity, child);
        } else {
            window = onCreateWindow(activity, child);
            window.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (cancelableOnKeyBack) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            });
        }
        shown = true;
        bindClickListeners();
        for (OnVisibleChangeListener l : new ArrayList<>(visibleListeners)) {
            l.onShow(this);
        }
        for (OnShowListener l : new ArrayList<>(showListeners)) {
            l.onShowing(this);
        }
        if (window != null) {
            window.show();
        }
        Animator in = withAnim ? onCreateInAnimator(getAnimatedView()) : null;
        if (in != null) {
            in.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyShown();
                }
            });
            in.start();
        } else {
            notifyShown();
        }
    }

    private void notifyShown() {
        for (OnShowListener l : new ArrayList<>(showListeners)) {
            l.onShown(this);
        }
    }

    public void dismiss() {
        dismiss(true);
    }

    public void dismiss(boolean withAnim) {
        if (!shown) {
            return;
        }
        shown = false;
        for (OnDismissListener l : new ArrayList<>(dismissListeners)) {
            l.onDismissing(this);
        }
        Animator out = withAnim ? onCreateOutAnimator(getAnimatedView()) : null;
        if (out != null) {
            out.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeWindow();
                }
            });
            out.start();
        } else {
            removeWindow();
        }
    }

    private void removeWindow() {
        if (window != null) {
            try {
                window.dismiss();
            } catch (RuntimeException ignored) {
                // the activity went away first
            }
            window = null;
        }
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
            View child = getChild();
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
        }
        onDetach();
        for (OnVisibleChangeListener l : new ArrayList<>(visibleListeners)) {
            l.onDismiss(this);
        }
        for (OnDismissListener l : new ArrayList<>(dismissListeners)) {
            l.onDismissed(this);
        }
    }

    /**
     * Whether the child goes into the activity's own window rather than a window of its own.
     */
    protected boolean placeInActivity() {
        return false;
    }

    /**
     * Adds the child over the activity's content; back dismisses the layer first.
     */
    protected void attachToActivity(ComponentActivity activity, View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(child,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (cancelableOnKeyBack) {
                    dismiss();
                }
            }
        };
        activity.getOnBackPressedDispatcher().addCallback(backCallback);
    }

    /**
     * Builds the window that shows the child; DialogLayer overrides it.
     */
    protected Dialog onCreateWindow(Activity activity, View child) {
        Dialog dialog = new Dialog(activity);
        if (child.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) child.getParent()).removeView(child);
        }
        dialog.setContentView(child);
        return dialog;
    }

    /**
     * Called after the window is removed.
     */
    protected void onDetach() {
    }

    /**
     * The view that the in and out animators move.
     */
    protected View getAnimatedView() {
        return getChild();
    }

    protected Animator onCreateInAnimator(View view) {
        return animatorCreator != null && view != null ? animatorCreator.createInAnimator(view) : null;
    }

    protected Animator onCreateOutAnimator(View view) {
        return animatorCreator != null && view != null ? animatorCreator.createOutAnimator(view) : null;
    }

    private void bindClickListeners() {
        for (int i = 0; i < clickListeners.size(); i++) {
            final int id = clickListeners.keyAt(i);
            final OnClickListener listener = clickListeners.valueAt(i);
            View view = id == View.NO_ID ? getChild() : getViewHolder().findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> listener.onClick(Layer.this, v));
            }
        }
    }

    public Layer animator(AnimatorCreator creator) {
        animatorCreator = creator;
        return this;
    }

    public Layer cancelableOnKeyBack(boolean cancelable) {
        cancelableOnKeyBack = cancelable;
        return this;
    }

    public Layer onClick(OnClickListener listener, int... viewIds) {
        if (viewIds == null || viewIds.length == 0) {
            clickListeners.put(View.NO_ID, listener);
        } else {
            for (int id : viewIds) {
                clickListeners.put(id, listener);
            }
        }
        if (shown) {
            bindClickListeners();
        }
        return this;
    }

    public Layer onClickToDismiss(final OnClickListener listener, int... viewIds) {
        return onClick((layer, v) -> {
            if (listener != null) {
                listener.onClick(layer, v);
            }
            dismiss();
        }, viewIds);
    }

    public Layer onClickToDismiss(int... viewIds) {
        return onClickToDismiss(null, viewIds);
    }

    public Layer onShowListener(OnShowListener listener) {
        showListeners.add(listener);
        return this;
    }

    public Layer onDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    public Layer onVisibleChangeListener(OnVisibleChangeListener listener) {
        visibleListeners.add(listener);
        return this;
    }

    /**
     * Looks views up by id in the layer's content (the content is created on first use).
     */
    public static class ViewHolder {
        private final Layer layer;
        private final SparseArray<View> viewCache = new SparseArray<>();

        public ViewHolder(Layer layer) {
            this.layer = layer;
        }

        public View getChild() {
            return layer.getChild();
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(int id) {
            View view = viewCache.get(id);
            if (view == null) {
                View child = layer.getChild();
                if (child != null) {
                    view = child.findViewById(id);
                    if (view != null) {
                        viewCache.put(id, view);
                    }
                }
            }
            return (V) view;
        }
    }

    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View view);
    }

    public interface OnShowListener {
        void onShowing(Layer layer);

        void onShown(Layer layer);
    }

    public interface OnDismissListener {
        void onDismissing(Layer layer);

        void onDismissed(Layer layer);
    }

    public interface OnVisibleChangeListener {
        void onShow(Layer layer);

        void onDismiss(Layer layer);
    }
}
