/*
 * Pull-to-refresh header for SmartRefreshLayout built from view_custom_header. The refresh layout
 * drives it in order: onMoving rotates the progress icon with the pull distance, onReleased starts
 * a long spin, and onFinish shows a success or failure title. When the state returns to None, the
 * shadow layout is shown again and the icon is reset.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.llgic.huiyou.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class RefreshHeaderView extends FrameLayout implements RefreshHeader {

    /**
     * 阴影布局
     */
    public View shadowLayout;

    /**
     * 标题
     */
    public TextView titleView;

    /**
     * 旋转动画
     */
    public ImageView progressView;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_custom_header, this);
        shadowLayout = findViewById(R.id.shadowLayout);
        progressView = findViewById(R.id.ivProgress);
        // A null interpolator makes the icon's rotations linear, so the spin after release turns
        // at a steady speed.
        progressView.animate().setInterpolator(null);
        titleView = findViewById(R.id.tvTitle);

    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Hides the shadow layout and shows the title in its place until the state goes back to
        // None.
        shadowLayout.setVisibility(INVISIBLE);
        titleView.setVisibility(VISIBLE);
        titleView.setText(success ? "刷新成功" : "刷新失败");
        // SmartRefreshLayout waits this many milliseconds, so the result text stays visible for
        // half a second before the header closes.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel Kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // 36000 degrees over 100000 ms is 100 turns at one turn per second, so the icon keeps
        // spinning for the length of most refreshes.
        progressView.animate().rotation(36000F).setDuration(100000);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // Duration 0 applies the angle at once; pulling to percent 0.5 gives 75 degrees and a full
        // pull gives 150.
        progressView.animate().rotation(percent * 150).setDuration(0);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, RefreshState oldState, @NonNull RefreshState newState) {
        // Only None is handled. It resets the view after a refresh ends or a pull is cancelled, so
        // the next pull starts from the initial look.
        switch (newState) {
            case None:
                shadowLayout.setVisibility(VISIBLE);
                titleView.setVisibility(INVISIBLE);
                progressView.animate().rotation(0F).setDuration(0);
                break;
        }
    }

}
