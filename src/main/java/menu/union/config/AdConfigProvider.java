/*
 * Supplies a load decision per context, scene and platform, plus a tag and a source string.
 */
package menu.union.config;

import android.content.Context;

/**
 * 配置提供接口，{@link #EMPTY} 为默认实现：{@link #shouldLoad(Context, String, String)} 返回 false，其余返回空串。
 */
public interface AdConfigProvider {

    AdConfigProvider EMPTY = new AdConfigProvider() {
        @Override
        public boolean shouldLoad(Context context, String scene, String platform) {
            return false;
        }

        @Override
        public String getTag() {
            return "";
        }

        @Override
        public String getSource() {
            return "";
        }
    };

    boolean shouldLoad(Context context, String scene, String platform);

    /**
     * SspPreloader.getRealUrl treats goto URLs starting with this tag as wrappers carrying a url
     * parameter.
     */
    String getTag();

    String getSource();

}
