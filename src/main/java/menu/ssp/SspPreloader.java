/*
 * Preloads SSP ads for a menu's items and records request state in SspCache. preloadNext starts
 * with the wrap's current item and, when it reports success, preloads the following item once with
 * no callback, so the chain advances a single step. preloadItem picks its path by item type: type
 * 1 uses the cached model unless isRetry forces a request, type 0 reports success at once, and
 * other types report failure flagged as an ad. getRealUrl unwraps goto URLs that carry the
 * configured tag.
 */
package menu.ssp;

import android.net.Uri;
import android.text.TextUtils;

import com.ad.cloudssp.model.SSPRequestResultModel;
import com.dradera.menu.model.MenuItemModel;
import com.dradera.menuwrap.bean.MenuWrap;

import ssp.callback.SspRequestListener;
import ssp.callback.SspResultCallback;
import ssp.request.SspRequester;
import app.prefs.CollectionUtils;
import app.prefs.LogUtils;

import menu.union.MenuWrapManager;

import java.util.ArrayList;
import java.util.List;

public class SspPreloader {

    /**
     * 请求当前菜单项的 ssp 广告，请求成功后预请求下一项。
     */
    public static void preloadNext(MenuWrap wrap, boolean isRetry, SspResultCallback callback) {
        List<MenuItemModel> items = wrap.newMenuModel.items;
        if (CollectionUtils.isNotEmpty(items)) {
            // The wrapper callback indexes this snapshot, so later changes to the wrap's list do
            // not shift which item it preloads next.
            final List<MenuItemModel> copy = new ArrayList<>(items);
            //成功请求后预请求下一个
            SspResultCallback callback_change = new SspResultCallback() {
                @Override
                public void onResult(SSPRequestResultModel result) {
                    callback.onResult(result);
                    if (result.isRequestSuccess() && copy.size() > 1) {
                        // The message holds the index as text, and a non-numeric one makes
                        // Integer.valueOf throw. With 3 items, "1" preloads index 2, while "2"
                        // gives 3, which is out of range, so nothing loads; there is no
                        // wrap-around.
                        int index = Integer.valueOf(result.getMsg()) + 1;
                        if (index < 0 || index > copy.size() - 1) { //下标越界
                            return;
                        }
                        LogUtils.debug("TAG", "xyz >> ssp请求成功后预请求下一个, success item: " + result.getMsg());
                        preloadItem(wrap, copy, copy.get(index), index, false, isRetry, null);
                    }
                }
            };
            preloadItem(wrap, items, wrap.getCurrentItem(), wrap.getIndex(), false, isRetry, callback_change);
        }
    }

    //delay 为 true 时走重试流程；isRetry 为 true 时忽略已有缓存
    public static void preloadItem(MenuWrap wrap, List<MenuItemModel> items, MenuItemModel item, int index, boolean delay, boolean isRetry, SspResultCallback callback) {
        // indexOf finds the first equal element, which may differ from index; the type check and
        // cache key use toIndex, while the delayed branch requests items.get(index).
        int toIndex = items.indexOf(item);
        String afterKey = wrap.getItemKey(toIndex);
        int nextIndex = toIndex + 1;
        if (nextIndex >= items.size())//cyclic loop
            nextIndex = 0;
        if (delay) {
            //重试第一条广告
            if (wrap.getItem(toIndex).getType() == 1) {
                // A cached model counts only when isRetry is false; the result carries the index
                // as its message so preloadNext can step on.
                if (SspCache.findModel(afterKey, items.get(index).primary.id) != null && !isRetry) {
                    LogUtils.debug("TAG", "xyz >> ssp重试第一条广告有缓存 ： " + items.get(index).primary.title + ", key:" + item.primary.goto_url);
                    if (callback != null) {
                        SSPRequestResultModel result = new SSPRequestResultModel(true, "" + index, true);
                        callback.onResult(result);
                    }
                    return;
                }
                LogUtils.debug("TAG", "xyz >> ssp重试第一条广告 ： " + items.get(index).primary.title + ", key:" + item.primary.goto_url);
                // The key is marked before the request is sent, and callback is not handed to the
                // request, so this path does not invoke it.
                SspCache.markRequested(afterKey, item.primary.id);
                SspRequester.request(items.get(index).primary.id, getRealUrl(items.get(index)), true, new SspRequestListener() {
                });
                return;
            } else {//非ssp菜单直接回调
                SSPRequestResultModel result;
                if (callback != null) {
                    // Type 0 reports success and any other non-1 type reports failure with the ad
                    // flag set; this branch puts index in the message, the normal branch toIndex.
                    if (wrap.getItem(toIndex).getType() == 0) {
                        LogUtils.debug("TAG", "xyz >> ssp重试omc菜单直接返回");
                        result = new SSPRequestResultModel(true, index + "");
                    } else {
                        LogUtils.debug("TAG", "xyz >> ssp重试非omc和ssp直接返回");
                        result = new SSPRequestResultModel(false, index + "");
                        result.setAd(true);
                    }
                    callback.onResult(result);
                }
                return;
            }
        } else {
            if (wrap.getItem(toIndex).getType() == 1) {
                // Same cache rule as the delayed branch, but looked up with this item's own
                // primary id.
                if (SspCache.findModel(afterKey, item.primary.id) != null && !isRetry) {
                    LogUtils.debug("TAG", "xyz >> ssp正常请求广告已有缓存 ： " + item.primary.title + ", key:" + item.primary.goto_url);
                    if (callback != null) {
                        SSPRequestResultModel result = new SSPRequestResultModel(true, index + "", true);
                        callback.onResult(result);
                    }
                    return;
                }
                LogUtils.debug("TAG", "xyz >> ssp正常请求广告 ： " + item.primary.title + ", key:" + item.primary.goto_url);
                SspCache.markRequested(afterKey, item.primary.id);
                int finalToIndex = nextIndex;
                SspRequester.request(item.primary.id, getRealUrl(item), false, new SspRequestListener() {
                });

            } else {//非ssp菜单直接回调
                SSPRequestResultModel result;
                if (callback != null) {
                    if (wrap.getItem(toIndex).getType() == 0) {
                        LogUtils.debug("TAG", "xyz >> ssp普通omc菜单直接返回");
                        result = new SSPRequestResultModel(true, toIndex + "");
                    } else {
                        LogUtils.debug("TAG", "xyz >> ssp非omc和ssp直接返回");
                        result = new SSPRequestResultModel(false, toIndex + "");
                        result.setAd(true);
                    }
                    callback.onResult(result);
                }
                return;
            }
        }
    }


    public static String getRealUrl(MenuItemModel model) {
        String gotoUrl = model.primary.goto_url;
        // A goto URL starting with the provider's tag is a wrapper: its url query parameter,
        // decoded by Uri, is returned when non-empty, otherwise the goto URL itself, possibly null
        // or empty.
        if (!TextUtils.isEmpty(gotoUrl) && gotoUrl.startsWith(MenuWrapManager.getInstance().getConfigProvider().getTag())) {
            Uri u = Uri.parse(gotoUrl);
            String url = u.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return gotoUrl;
    }

}
