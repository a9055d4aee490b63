package app.util;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

import per.goweii.anylayer.dialog.DialogLayer;

import s.a.a.i.a;

/**
 * 弹窗管理工具类
 */

public class DialogUtils {

    /**
     * Both factories set the same layout and 0.5f value. They differ in the animators returned
     * from a and b, and the slide variant also calls Q0 and A0.
     */
    public static DialogLayer createFadeDialog(Context context, int layout) {
        return s.a.a.b_2.a(context)
                .t0(layout)
                .o0(0.5f)
                .s0(new s.a.a.f.j_2() {
                    @Override
                    public Animator a(View target) {
                        return a.e(target);
                    }

                    @Override
                    public Animator b(View target) {
                        return a.U(target);
                    }
                });

    }

    public static DialogLayer createSlideDialog(Context context, int layout) {
        return s.a.a.b_2.a(context)
                .t0(layout)
                .o0(0.5f)
                .Q0(true)
                .A0(80)
                .s0(new s.a.a.f.j_2() {
                    @Override
                    public Animator a(View target) {
                        return a.k(target);
                    }

                    @Override
                    public Animator b(View target) {
                        return a.m(target);
                    }
                });
    }

    public static DialogLayer createAnchoredDialog(Context context, View target, int layout, final int x, final int y) {
        // Inflated without a parent. The same instance is passed to u0 and also sized in the
        // offset callback, so both must refer to this one view.
        final View popupView = View.inflate(context, layout, null);
        return s.a.a.b_2.c(target)
                .g1(new s.a.a.h.a.h_2() {
                    @Override
                    public void a(float[] offsets, int itemWidth, int itemHeight, int contentWidth, int contentHeight, int parentX, int parentY, int parentWidth, int parentHeight, int screenWidth, int screenHeight) {
                        // This puts the popup's middle on x: with x = 300 and a popup 200 wide,
                        // the offset is 300 - 100 = 200.
                        offsets[0] = x - UserSession.getMeasuredWidth(popupView) / 2;
                        // Lifts the popup by its full height plus r_2.a(15.0F), so its bottom edge
                        // sits that gap above y.
                        offsets[1] = y - UserSession.getMeasuredHeight(popupView) - g.h.a.b.r_2.a(15.0F);
                    }
                })
                .R0(true)
                .u0(popupView)
                .m0(DialogLayer.AnimStyle.BOTTOM);
    }

    public static DialogLayer createAnchoredDialogCorner(Context context, View target, int layout, final int x, final int y) {
        final View popupView = View.inflate(context, layout, null);
        return s.a.a.b_2.c(target)
                .g1(new s.a.a.h.a.h_2() {
                    @Override
                    public void a(float[] offsets, int itemWidth, int itemHeight, int contentWidth, int contentHeight, int parentX, int parentY, int parentWidth, int parentHeight, int screenWidth, int screenHeight) {
                        // Here the popup's right edge, not its middle, ends r_2.a(15.0F) left of
                        // x: with x = 300 and width 200, the offset is 100 minus the gap.
                        offsets[0] = x - UserSession.getMeasuredWidth(popupView) - g.h.a.b.r_2.a(15.0F);
                        offsets[1] = y - UserSession.getMeasuredHeight(popupView) - g.h.a.b.r_2.a(15.0F);
                    }
                })
                .R0(true)
                .u0(popupView)
                .m0(DialogLayer.AnimStyle.BOTTOM);
    }

}
