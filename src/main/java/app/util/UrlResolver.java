/*
 * Lazily created singleton that feeds UrlTemplate the current uid and token from
 * FlutterDataManager. resolve and canResolve only forward to the template's own logic.
 */
package app.util;

import app.manager.FlutterDataManager;
import app.webview.UrlTemplate;

/**
 * 网页地址占位符替换（[USERID] [TOKEN] [PARAM] [DATE]），用户信息取自 FlutterDataManager
 */
public class UrlResolver extends UrlTemplate {

    /**
     * Public volatile field read by the double-checked lock in getInstance, so other threads see a
     * fully constructed object.
     */
    public static volatile UrlResolver instance;

    public static UrlResolver getInstance() {
        if (instance == null) {
            synchronized (UrlResolver.class) {
                if (instance == null) {
                    instance = new UrlResolver();
                }
            }
        }
        return instance;
    }

    @Override
    public String getUserId() {
        // Read on every call rather than cached, so a login change takes effect on the next
        // resolve.
        return FlutterDataManager.getInstance().getUid();
    }

    @Override
    public String getToken() {
        return FlutterDataManager.getInstance().getToken();
    }

    /**
     * 替换地址中的占位符
     */
    public String resolve(String url, String param, String date) {
        return fillPlaceholders(url, param, date);
    }

    /**
     * 地址是否带有需要登录信息的占位符（[USERID] 或 [TOKEN]）
     */
    public boolean canResolve(String url) {
        return needsAuth(url);
    }
}
