// Stand-in for the AnyLayer UI library (per.goweii.anylayer; JitPack only, not served by a registry):
// a dialog layer. Its content view is shown for real in a translucent android.app.Dialog window: a full
// window with an optional dim background (a tap on it dismisses when allowed), or, when outside touches
// are not intercepted, a window around the content that lets touches elsewhere through. Content that holds a
// ViewPager goes into the activity's own window instead, as AnyLayer places every layer: the pager's fragments
// are added to a container that the activity must find among its views.
package per.goweii.anylayer.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.viewpager.widget.ViewPager;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.utils.AnimatorHelper;

/**
 * Builds its container lazily in getChild, inflating contentViewId or taking the given view, and
 * gives the content the layer's gravity when the content has none. onCreateWindow or
 * attachToActivity then places that container, and prepareContainer adds the dim and the
 * outside-tap dismissal. Animations target the content view: a contentAnimator comes first, then
 * animStyle, then Layer's animatorCreator.
 */
public class DialogLayer extends Layer {

    public enum AnimStyle {
        ALPHA, ZOOM, LEFT, RIGHT, TOP, BOTTOM
    }

    protected int contentViewId = -1;
    protected View content;
    protected FrameLayout container;
    protected float backgroundDimAmount = -1F;
    protected int gravity = Gravity.CENTER;
    protected boolean cancelableOnTouchOutside = true;
    protected boolean outsideInterceptTouchEvent = true;
    protected boolean outsideTouchedToDismiss = false;
    protected AnimStyle animStyle;
    protected AnimatorCreator contentAnimatorCreator;
    protected int swipeDirection;
    protected boolean compatSoftInput;

    private ViewHolder dialogViewHolder;

    public DialogLayer(Context context) {
        super(context);
    }

    @Override
    public ViewHolder getViewHolder() {
        if (dialogViewHolder == null) {
            dialogViewHolder = new ViewHolder(this);
        }
        return dialogViewHolder;
    }

    /**
     * The dialog layer's holder; getContent gives the content view.
     */
    public static class ViewHolder extends Layer.ViewHolder {
        private final DialogLayer layer;

        public ViewHolder(DialogLayer layer) {
            super(layer);
            this.layer = layer;
        }

        public View getContent() {
            return layer.getContent();
        }
    }

    /**
     * The container that holds the content view; the content is inflated on first use.
     */
    @Override
    public View getChild() {
        if (container == null) {
            container = new FrameLayout(context);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (content == null && contentViewId > 0) {
            content = LayoutInflater.from(context).inflate(contentViewId, container, false);
        }
        if (content != null && content.getParent() != container) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            FrameLayout.LayoutParams lp;
            ViewGroup.LayoutParams old = content.getLayoutParams();
            if (old instanceof FrameLayout.LayoutParams) {
                lp = (FrameLayout.LayoutParams) old;
            } else if (old != null) {
                lp = new FrameLayout.LayoutParams(old);
            } else {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (lp.gravity == -1 || lp.gravity == Gravity.NO_GRAVITY) {
                lp.gravity = gravity;
            }
            container.addView(content, lp);
        }
        return container;
    }

    /**
     * The content view itself (null before contentView is set).
     */
    public View getContent() {
        getChild();
        return content;
    }

    @Override
    protected View getAnimatedView() {
        return getContent();
    }

    @Override
    protected Dialog onCreateWindow(Activity activity, View child) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        dialog.setContentView(child);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (compatSoftInput) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            if (outsideInterceptTouchEvent) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                // Only the content takes touches; the rest of the screen stays usable.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(gravity);
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                if (outsideTouchedToDismiss) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setOnCancelListener(d -> dismiss());
                }
            }
        }
        prepareContainer();
        return dialog;
    }

    @Override
    protected boolean placeInActivity() {
        return holdsPager(getChild());
    }

    private static boolean holdsPager(View view) {
        if (view instanceof ViewPager) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsPager(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void attachToActivity(ComponentActivity activity, View child) {
        super.attachToActivity(activity, child);
        prepareContainer();
    }

    /**
     * The dim background behind the content; a tap on it dismisses when allowed.
     */
    private void prepareContainer() {
        if (outsideInterceptTouchEvent) {
            if (backgroundDimAmount > 0) {
                container.setBackgroundColor(Color.argb((int) (255 * Math.min(1F, backgroundDimAmount)), 0, 0, 0));
            }
            container.setOnClickListener(v -> {
                if (cancelableOnTouchOutside || outsideTouchedToDismiss) {
                    dismiss();
                }
            });
            if (content != null) {
                content.setClickable(true);
            }
        }
    }

    @Override
    protected Animator onCreateInAnimator(View view) {
        if (view == null) {
            return null;
        }
        if (contentAnimatorCreator != null) {
            return contentAnimatorCreator.createInAnimator(view);
        }
        if (animStyle != null) {
            // In this stub LEFT and RIGHT fall to the default alpha fade, unlike AnyLayer, whose
            // LEFT and RIGHT styles slide the content in from that side.
            switch (animStyle) {
                case ALPHA:
                    return AnimatorHelper.createAlphaInAnim(view);
                case ZOOM:
                    return AnimatorHelper.createZoomAlphaInAnim(view);
                case TOP:
                    return AnimatorHelper.createTopAlphaInAnim(view);
                case BOTTOM:
                    return AnimatorHelper.createBottomInAnim(view);
                default:
                    return AnimatorHelper.createAlphaInAnim(view);
            }
        }
        return super.onCreateInAnimator(view);
    }

    @Override
    protected Animator onCreateOutAnimator(View view) {
        if (view == null) {
            return null;
        }
        if (contentAnimatorCreator != null) {
            return contentAnimatorCreator.createOutAnimator(view);
        }
        if (animStyle != null) {
            // Only ZOOM and BOTTOM get their own out-animations here; TOP, LEFT and RIGHT just
            // fade out, whereas AnyLayer slides them out toward their side.
            switch (animStyle) {
                case ZOOM:
                    return AnimatorHelper.createZoomAlphaOutAnim(view);
                case BOTTOM:
                    return AnimatorHelper.createBottomOutAnim(view);
                default:
                    return AnimatorHelper.createAlphaOutAnim(view);
            }
        }
        return super.onCreateOutAnimator(view);
    }

    public DialogLayer contentView(int contentViewId) {
        this.contentViewId = contentViewId;
        return this;
    }

    public DialogLayer contentView(View contentView) {
        this.content = contentView;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer backgroundDimAmount(float dimAmount) {
        this.backgroundDimAmount = dimAmount;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    /**
     * When true, the window resizes for the soft keyboard so an input in the content stays above it.
     */
    public DialogLayer compatSoftInput(boolean compat) {
        this.compatSoftInput = compat;
        return this;
    }

    public DialogLayer outsideInterceptTouchEvent(boolean intercept) {
        this.outsideInterceptTouchEvent = intercept;
        return this;
    }

    /**
     * A touch outside the content dismisses the layer (the touch still reaches what lies below when
     * outside touches are not intercepted).
     */
    public DialogLayer outsideTouchedToDismiss(boolean toDismiss) {
        this.outsideTouchedToDismiss = toDismiss;
        return this;
    }

    public DialogLayer animStyle(AnimStyle animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public DialogLayer contentAnimator(AnimatorCreator creator) {
        this.contentAnimatorCreator = creator;
        return this;
    }

    /**
     * Kept for the caller; the stand-in has no swipe-to-dismiss gesture.
     */
    public DialogLayer swipeDismiss(int swipeDirection) {
        this.swipeDirection = swipeDirection;
        return this;
    }

    @Override
    public DialogLayer cancelableOnKeyBack(boolean cancelable) {
        super.cancelableOnKeyBack(cancelable);
        return this;
    }

    @Override
    public DialogLayer onClick(OnClickListener listener, int... viewIds) {
        super.onClick(listener, viewIds);
        return this;
    }

    @Override
    public DialogLayer onClickToDismiss(int... viewIds) {
        super.onClickToDismiss(viewIds);
        return this;
    }

    @Override
    public DialogLayer onClickToDismiss(OnClickListener listener, int... viewIds) {
        super.onClickToDismiss(listener, viewIds);
        return this;
    }

    @Override
    public DialogLayer onShowListener(OnShowListener listener) {
        super.onShowListener(listener);
        return this;
    }

    @Override
    public DialogLayer onDismissListener(OnDismissListener listener) {
        super.onDismissListener(listener);
        return this;
    }

    @Override
    public DialogLayer onVisibleChangeListener(OnVisibleChangeListener listener) {
        super.onVisibleChangeListener(listener);
        return this;
    }
}
