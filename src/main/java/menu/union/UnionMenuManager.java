/*
 * Singleton that keeps loaded ads keyed by MenuWrap and emits one request result per union menu
 * item, together with that item's stored ad. It also sets up the list containers for clearing,
 * relayout and click reporting. The Observable from load is cold: its loop runs again on each
 * subscription, on the subscribing thread.
 */
package menu.union;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dradera.menuwrap.bean.MenuRequestResult;
import com.dradera.menuwrap.bean.MenuWrap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.view.BaseAd;
import app.core.union.menu.UnionMenuItem;
import io.reactivex.Observable;
import menu.callback.MenuListener;

/**
 * 联合广告菜单管理：记录每个菜单已加载的广告，并把广告放进列表里的容器
 */
public class UnionMenuManager {

    private static volatile UnionMenuManager instance;

    /**
     * 已加载的广告，按菜单存放
     */
    private final Map<MenuWrap, BaseAd> ads = new HashMap<>();

    public static UnionMenuManager getInstance() {
        if (instance == null) {
            synchronized (UnionMenuManager.class) {
                if (instance == null) {
                    instance = new UnionMenuManager();
                }
            }
        }
        return instance;
    }

    /**
     * 菜单带有菜单原型时才可以请求广告
     */
    public boolean isAvailable(MenuWrap menuWrap) {
        return menuWrap != null && menuWrap.newMenuModel != null;
    }

    /**
     * 为每个菜单发出一个结果（附带该菜单已有的广告，没有则为 null），全部发出后结束
     */
    public Observable<MenuRequestResult> load(final List<UnionMenuItem> items) {
        // Emission is synchronous and follows list order. For example, three items give three
        // onNext calls and then onComplete. An exception thrown inside is delivered to onError by
        // Observable.create.
        return Observable.create(emitter -> {
            for (UnionMenuItem item : items) {
                emitter.onNext(new MenuRequestResult(item.getMenuWrap(), getAd(item.getMenuWrap())));
            }
            emitter.onComplete();
        });
    }

    public BaseAd getAd(MenuWrap menuWrap) {
        // Returns null when no ad is stored for this wrap.
        return ads.get(menuWrap);
    }

    /**
     * 清空容器，准备放入该菜单的广告
     */
    public void bindMenuView(MenuWrap menuWrap, ViewGroup container) {
        // Old children are removed first, so a reused container does not keep showing views left
        // from an earlier bind.
        container.removeAllViews();
    }

    /**
     * 广告数据变化后重新布局容器
     */
    public void refreshMenu(MenuWrap menuWrap, ViewGroup container) {
        // requestLayout only schedules a new layout pass; it does not measure anything
        // immediately.
        container.requestLayout();
    }

    /**
     * 点击区域被点击时回调 {@link MenuListener#onMenuAction(MenuWrap)}
     */
    public void setupMenu(MenuWrap menuWrap, Context context, ViewGroup container, ViewGroup clickContainer,
                          List<View> creativeViews, final MenuListener listener) {
        // If either argument is null, no listener is installed, and whatever click listener the
        // container already had is left in place.
        if (clickContainer == null || listener == null) {
            return;
        }
        // The lambda captures this menuWrap, so a click reports the wrap from the most recent
        // setupMenu call on this container.
        clickContainer.setOnClickListener(v -> listener.onMenuAction(menuWrap));
    }
}
