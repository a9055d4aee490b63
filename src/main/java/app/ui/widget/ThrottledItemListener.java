/*
 * Swipe-menu item click listener that ignores clicks arriving within 500 ms of the previous one
 * and forwards the rest to onItemClickAccepted. Subclasses override that method.
 */
package app.ui.widget;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;

public class ThrottledItemListener implements OnItemMenuClickListener {
    public long lastClickTime = 0;
    @Override
    public void onItemClick(SwipeMenuBridge adapter, int position) {
        // The first click is accepted because lastClickTime starts at 0.
        if (!isRapidClick()) {
            onItemClickAccepted(adapter, position);
        }

    }
    public void onItemClickAccepted(SwipeMenuBridge adapter, int position) {

    }
    public boolean isRapidClick() {
        long time = System.currentTimeMillis();
        boolean isFastDoubleClick = (time - lastClickTime) > 500;
        // The time is updated on every call, rejected ones included, so taps 300 ms apart keep
        // being rejected after the first.
        lastClickTime = System.currentTimeMillis();
        //返回true，则太频繁了
        return !isFastDoubleClick;
    }
}
