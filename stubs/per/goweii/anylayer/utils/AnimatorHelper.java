// Stand-in for the AnyLayer UI library (per.goweii.anylayer; JitPack only, not served by a registry):
// the animators that the app hands to its layers (fade, zoom-fade, slide from the top or the bottom).
package per.goweii.anylayer.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class AnimatorHelper {

    private static final float ZOOM_PERCENT = 0.9F;
    private static final float MOVE_PERCENT = 0.1F;

    private AnimatorHelper() {
    }

    public static Animator createAlphaInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 0F, 1F);
    }

    public static Animator createAlphaOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0F);
    }

    public static Animator createZoomAlphaInAnim(View target) {
        return createZoomAlphaInAnim(target, 0.5F, 0.5F);
    }

    public static Animator createZoomAlphaInAnim(View target, float centerPercentX, float centerPercentY) {
        target.setPivotX(target.getMeasuredWidth() * centerPercentX);
        target.setPivotY(target.getMeasuredHeight() * centerPercentY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0F, 1F),
                ObjectAnimator.ofFloat(target, "scaleX", ZOOM_PERCENT, 1F),
                ObjectAnimator.ofFloat(target, "scaleY", ZOOM_PERCENT, 1F));
        return set;
    }

    public static Animator createZoomAlphaOutAnim(View target) {
        return createZoomAlphaOutAnim(target, 0.5F, 0.5F);
    }

    public static Animator createZoomAlphaOutAnim(View target, float centerPercentX, float centerPercentY) {
        target.setPivotX(target.getMeasuredWidth() * centerPercentX);
        target.setPivotY(target.getMeasuredHeight() * centerPercentY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0F),
                ObjectAnimator.ofFloat(target, "scaleX", target.getScaleX(), ZOOM_PERCENT),
                ObjectAnimator.ofFloat(target, "scaleY", target.getScaleY(), ZOOM_PERCENT));
        return set;
    }

    public static Animator createTopAlphaInAnim(View target) {
        float y = MOVE_PERCENT * target.getMeasuredHeight();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0F, 1F),
                ObjectAnimator.ofFloat(target, "translationY", -y, 0F));
        return set;
    }

    public static Animator createBottomInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", distanceToParentBottom(target), 0F);
    }

    public static Animator createBottomOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(),
                distanceToParentBottom(target));
    }

    private static float distanceToParentBottom(View target) {
        if (target.getParent() instanceof ViewGroup) {
            return ((ViewGroup) target.getParent()).getMeasuredHeight() - target.getTop();
        }
        return target.getMeasuredHeight();
    }
}
