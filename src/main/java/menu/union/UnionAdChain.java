package menu.union;

import android.text.TextUtils;

import com.dradera.basead.result.ZlAdError;
import com.dradera.menuwrap.bean.MenuWrap;
import com.dradera.menuwrap.bean.UnionadcxConfig;

import app.prefs.CollectionUtils;
import app.prefs.LogUtils;

import ad.base.AdLoader;
import g.m0.callback.DelegatingAdListener;
import g.m0.counter.Quota;
import g.m0.request.AdRequest;
import menu.callback.union.UnionAdCallback;

import java.util.Iterator;
import java.util.List;

/**
 * 串行广告：按配置顺序依次加载链条中的广告，当前项加载失败且存在下一项时继续尝试下一项。
 */
public class UnionAdChain {

    /**
     * Shared static list read by findConfig; while it is null or empty, every lookup returns null.
     */
    public static List<UnionadcxConfig> configs;

    /**
     * 根据 {@link MenuWrap} 构造串行广告项的 Key。
     *
     * @param wrap  当前菜单对象
     * @param index 菜单项位置
     * @return {@code CX_} + 该菜单项的 key
     */
    public static String buildCxKey(MenuWrap wrap, int index) {
        // The key is "CX_" plus the item key at that index; putItem stores the chain item under
        // exactly this key.
        return "CX_" + wrap.getItemKey(index);
    }

    /**
     * 在已保存的配置中按 pid 查找串行广告配置。
     *
     * @param pid 广告位 ID
     * @return 匹配成功的 {@link UnionadcxConfig}，否则为 null
     */
    public static UnionadcxConfig findConfig(String pid) {
        // An empty pid or an empty config list gives null. The first config with an equal pid
        // wins, so later duplicates are never returned.
        if (!TextUtils.isEmpty(pid) && CollectionUtils.isNotEmpty(configs)) {
            Iterator<UnionadcxConfig> itr = configs.iterator();
            while (itr.hasNext()) {
                UnionadcxConfig config = itr.next();
                if (pid.equals(config.getPid())) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * 将串行广告项记录到 {@link MenuWrap} 的扩展字段中。
     *
     * @param wrap  当前菜单
     * @param index 菜单项位置
     * @param item  串行广告项
     */
    public static void putItem(MenuWrap wrap, int index, UnionadcxConfig.Item item) {
        wrap.putExtra(buildCxKey(wrap, index), item);
    }

    /**
     * 从 index 开始加载链条中的广告。
     *
     * <ul>
     *     <li>每次尝试前回调 {@link UnionAdCallback#onChainItem(UnionadcxConfig, UnionadcxConfig.Item)}</li>
     *     <li>失败时，如果还存在下一个索引则递归尝试，否则把错误交给外层回调</li>
     * </ul>
     *
     * @param config 串行广告配置（包含链条数组）
     * @param index  当前尝试的链条索引
     * @param request 广告请求参数
     * @param callback 错误与链条节点回调
     */
    public static void loadChained(UnionadcxConfig config, final int index, final AdRequest request, final UnionAdCallback callback) {
        // A missing or empty chain reports a config error to the callback without attempting any
        // load.
        if (config == null || config.getAdids() == null || config.getAdids().isEmpty()) {
            callback.onError(ZlAdError.configError("串行广告配置为空"));
            return;
        }
        // index must be within adids, or get throws. Only index + 1 is checked before recursing,
        // so the first call must pass a valid index such as 0.
        UnionadcxConfig.Item item = config.getAdids().get(index);
        // 通知当前尝试的链节点
        callback.onChainItem(config, item);
        AdLoader.load(request
                .newBuilder()
                .setPoiAndPosId(item.getId(), request.getPosId())
                .setPlatform(item.getAdPlatform())
                .setConfig(new Quota(0, false))
                .setAdType(item.getAdType())
                .build(), new DelegatingAdListener(callback) {
            @Override
            public void onError(ZlAdError error) {
                // 存在下一个索引时继续向后尝试，否则透传给外层监听者
                boolean hasMore = index + 1 < config.getAdids().size();
                LogUtils.info("串行广告", "串行第" + index + "条(从0开始)信息流加载失败, from: "
                        + item.getAdPlatform()
                        + ", error: " + error
                        + ", 是否加载下一个: "
                        + hasMore);
                if (hasMore) {
                    loadChained(config, index + 1, request, callback);
                } else {
                    // Only the error of the last item in the chain is passed on; earlier errors
                    // are just logged.
                    super.onError(error);
                }
            }
        });
    }
}
