// Stand-in for the AnyLayer UI library (per.goweii.anylayer; JitPack only, not served by a registry):
// a dialog layer placed next to a target view. The content is laid out in the full window and then
// moved to the aligned position, which an UpdateLocationInterceptor may change.
package per.goweii.anylayer.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import per.goweii.anylayer.dialog.DialogLayer;

/**
 * Placement waits for layout: show() hides the content, posts updateLocation() to run after the
 * content is laid out, and then reveals it. The position comes from the chosen Horizontal and
 * Vertical cases, then the interceptor, then clamping to the container when inside is set. In this
 * stub, direction is stored by align() but never read.
 */
public class PopupLayer extends DialogLayer {

    protected final View targetView;
    protected Align.Direction direction = Align.Direction.VERTICAL;
    protected Align.Horizontal horizontal = Align.Horizontal.CENTER;
    protected Align.Vertical vertical = Align.Vertical.BELOW;
    protected boolean inside = true;
    protected boolean backgroundAlign = true;
    protected UpdateLocationInterceptor updateLocationInterceptor;

    public PopupLayer(View targetView) {
        super(targetView.getContext());
        this.targetView = targetView;
        this.gravity = android.view.Gravity.NO_GRAVITY;
    }

    @Override
    public View getChild() {
        View child = super.getChild();
        if (content != null && content.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // Placed by updateLocation, not by gravity.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
            lp.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
        }
        return child;
    }

    @Override
    public void show(boolean withAnim) {
        super.show(withAnim);
        if (isShown() && content != null) {
            content.setVisibility(View.INVISIBLE);
            content.post(() -> {
                updateLocation();
                content.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * Moves the content to the position that the alignment (and the interceptor) gives.
     */
    public void updateLocation() {
        if (content == null || container == null) {
            return;
        }
        int[] target = new int[2];
        targetView.getLocationOnScreen(target);
        int[] parent = new int[2];
        container.getLocationOnScreen(parent);
        int targetX = target[0] - parent[0];
        int targetY = target[1] - parent[1];
        int targetW = targetView.getWidth();
        int targetH = targetView.getHeight();
        int w = content.getWidth();
        int h = content.getHeight();
        int parentW = container.getWidth();
        int parentH = container.getHeight();
        float x;
        // In this stub, TO_PARENT_LEFT and TO_PARENT_RIGHT have no case of their own and fall to
        // the CENTER default.
        switch (horizontal) {
            case TO_LEFT:
                x = targetX - w;
                break;
            case TO_RIGHT:
                x = targetX + targetW;
                break;
            case ALIGN_LEFT:
                x = targetX;
                break;
            case ALIGN_RIGHT:
                x = targetX + targetW - w;
                break;
            case CENTER_PARENT:
                x = (parentW - w) / 2F;
                break;
            case ALIGN_PARENT_LEFT:
                x = 0;
                break;
            case ALIGN_PARENT_RIGHT:
                x = parentW - w;
                break;
            case CENTER:
            default:
                x = targetX - (w - targetW) / 2F;
                break;
        }
        float y;
        // In this stub, ABOVE_PARENT and BELOW_PARENT have no case of their own and fall to the
        // BELOW default.
        switch (vertical) {
            case ABOVE:
                y = targetY - h;
                break;
            case ALIGN_TOP:
                y = targetY;
                break;
            case ALIGN_BOTTOM:
                y = targetY + targetH - h;
                break;
            case CENTER:
                y = targetY - (h - targetH) / 2F;
                break;
            case CENTER_PARENT:
                y = (parentH - h) / 2F;
                break;
            case ALIGN_PARENT_TOP:
                y = 0;
                break;
            case ALIGN_PARENT_BOTTOM:
                y = parentH - h;
                break;
            case BELOW:
            default:
                y = targetY + targetH;
                break;
        }
        if (updateLocationInterceptor != null) {
            float[] xy = new float[]{x, y};
            updateLocationInterceptor.interceptor(xy, w, h, targetX, targetY, targetW, targetH,
                    parent[0], parent[1], parentW, parentH);
            x = xy[0];
            y = xy[1];
        }
        if (inside) {
            x = Math.max(0, Math.min(x, parentW - w));
            y = Math.max(0, Math.min(y, parentH - h));
        }
        content.setX(x);
        content.setY(y);
    }

    public PopupLayer align(Align.Direction direction, Align.Horizontal horizontal, Align.Vertical vertical,
                            boolean inside) {
        this.direction = direction;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.inside = inside;
        return this;
    }

    public PopupLayer updateLocationInterceptor(UpdateLocationInterceptor interceptor) {
        this.updateLocationInterceptor = interceptor;
        return this;
    }

    /**
     * Kept for the caller; the stand-in's background always covers the whole window.
     */
    public PopupLayer backgroundAlign(boolean align) {
        this.backgroundAlign = align;
        return this;
    }

    @Override
    public PopupLayer contentView(int contentViewId) {
        super.contentView(contentViewId);
        return this;
    }

    @Override
    public PopupLayer contentView(View contentView) {
        super.contentView(contentView);
        return this;
    }

    @Override
    public PopupLayer cancelableOnTouchOutside(boolean cancelable) {
        super.cancelableOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public PopupLayer outsideInterceptTouchEvent(boolean intercept) {
        super.outsideInterceptTouchEvent(intercept);
        return this;
    }

    @Override
    public PopupLayer outsideTouchedToDismiss(boolean toDismiss) {
        super.outsideTouchedToDismiss(toDismiss);
        return this;
    }

    @Override
    public PopupLayer contentAnimator(AnimatorCreator creator) {
        super.contentAnimator(creator);
        return this;
    }

    @Override
    public PopupLayer animStyle(AnimStyle animStyle) {
        super.animStyle(animStyle);
        return this;
    }

    public interface UpdateLocationInterceptor {
        void interceptor(float[] popupXY, int popupWidth, int popupHeight,
                         int targetX, int targetY, int targetWidth, int targetHeight,
                         int parentX, int parentY, int parentWidth, int parentHeight);
    }

    public static final class Align {
        public enum Direction {
            HORIZONTAL, VERTICAL
        }

        public enum Horizontal {
            CENTER, TO_LEFT, TO_RIGHT, ALIGN_LEFT, ALIGN_RIGHT, CENTER_PARENT, TO_PARENT_LEFT, TO_PARENT_RIGHT,
            ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT
        }

        public enum Vertical {
            CENTER, ABOVE, BELOW, ALIGN_TOP, ALIGN_BOTTOM, CENTER_PARENT, ABOVE_PARENT, BELOW_PARENT,
            ALIGN_PARENT_TOP, ALIGN_PARENT_BOTTOM
        }
    }
}
