/*
 * Factories for AnyLayer dialogs and popups with the app's standard dim, animations and placement.
 * Each method only configures the layer and returns it; none of them shows it. The two anchored
 * variants inflate the layout themselves and place the popup from the given x and y through a
 * location interceptor, using the size UserSession reports for the inflated view.
 */
package app.util;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.popup.PopupLayer;

import per.goweii.anylayer.utils.AnimatorHelper;

/**
 * 弹窗管理工具类
 */

public class DialogUtils {

    /**
     * A dialog with half-strength background dim whose content zooms and fades in and out.
     */
    public static DialogLayer createFadeDialog(Context context, int layout) {
        return AnyLayer.dialog(context)
                .contentView(layout)
                .backgroundDimAmount(0.5f)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createZoomAlphaInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createZoomAlphaOutAnim(target);
                    }
                });

    }

    /**
     * Same dim, touches outside the content are intercepted, and the content slides in from the
     * bottom and back out to it.
     */
    public static DialogLayer createSlideDialog(Context context, int layout) {
        return AnyLayer.dialog(context)
                .contentView(layout)
                .backgroundDimAmount(0.5f)
                .outsideInterceptTouchEvent(true)
                .gravity(80)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);
                    }
                });
    }

    /**
     * Popup on target whose horizontal centre lands on x and whose bottom sits 15dp above y.
     */
    public static DialogLayer createAnchoredDialog(Context context, View target, int layout, final int x, final int y) {
        final View popupView = View.inflate(context, layout, null);
        return AnyLayer.popup(target)
                .updateLocationInterceptor(new PopupLayer.UpdateLocationInterceptor() {
                    @Override
                    public void interceptor(float[] offsets, int itemWidth, int itemHeight, int contentWidth, int contentHeight, int parentX, int parentY, int parentWidth, int parentHeight, int screenWidth, int screenHeight) {
                        // Example: x 200 with measured width 100 gives offset 150; y 500 with
                        // height 80 and 15dp as 45px at density 3 gives 375.
                        offsets[0] = x - UserSession.getMeasuredWidth(popupView) / 2;
                        offsets[1] = y - UserSession.getMeasuredHeight(popupView) - SizeUtils.dp2px(15.0F);
                    }
                })
                .outsideTouchedToDismiss(true)
                .contentView(popupView)
                .animStyle(DialogLayer.AnimStyle.BOTTOM);
    }

    /**
     * Like createAnchoredDialog, but the popup's right edge sits 15dp left of x instead of being
     * centred on it.
     */
    public static DialogLayer createAnchoredDialogCorner(Context context, View target, int layout, final int x, final int y) {
        final View popupView = View.inflate(context, layout, null);
        return AnyLayer.popup(target)
                .updateLocationInterceptor(new PopupLayer.UpdateLocationInterceptor() {
                    @Override
                    public void interceptor(float[] offsets, int itemWidth, int itemHeight, int contentWidth, int contentHeight, int parentX, int parentY, int parentWidth, int parentHeight, int screenWidth, int screenHeight) {
                        // Example: x 200, width 100 and 15dp as 45px give 55.
                        offsets[0] = x - UserSession.getMeasuredWidth(popupView) - SizeUtils.dp2px(15.0F);
                        offsets[1] = y - UserSession.getMeasuredHeight(popupView) - SizeUtils.dp2px(15.0F);
                    }
                })
                .outsideTouchedToDismiss(true)
                .contentView(popupView)
                .animStyle(DialogLayer.AnimStyle.BOTTOM);
    }

}
