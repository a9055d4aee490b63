package app.ui.widget;

import g.k0.a.g_2;
import g.k0.a.j_2;

public class ThrottledItemListener implements g_2 {
    public long lastClickTime = 0;
    @Override
    public void a(j_2 adapter, int position) {
        if (!isRapidClick()) {
            onItemClickAccepted(adapter, position);
        }

    }
    public void onItemClickAccepted(j_2 adapter, int position) {

    }
    /**
     * Returns true when at most 500 ms have passed since the previous call. The time is stored on
     * every call, so taps every 400 ms stay rejected.
     */
    public boolean isRapidClick() {
        long time = System.currentTimeMillis();
        boolean isFastDoubleClick = (time - lastClickTime) > 500;
        lastClickTime = System.currentTimeMillis();
        //返回true，则太频繁了
        return !isFastDoubleClick;
    }
}
