/*
 * Substitutes the placeholders [USERID], [TOKEN], [PARAM] and [DATE] in a URL, taking the first
 * two from the abstract getUserId and getToken and the last two from the caller's arguments.
 * needsAuth flags a URL that contains either user placeholder, so a caller can check it before
 * filling.
 */
package app.webview;

import android.text.TextUtils;

public abstract class UrlTemplate {
    abstract public String getUserId();
    abstract public String getToken();

    /**
     * Returns false for a null or empty URL, and only [USERID] and [TOKEN] count here; [PARAM] and
     * [DATE] alone do not.
     */
    public boolean needsAuth(String url) {
        boolean needAuth = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("[USERID]")) {
                needAuth = true;
            } else if (url.contains("[TOKEN]")) {
                needAuth = true;
            }
        }

        return needAuth;
    }

    /**
     * Each replace swaps every occurrence, and a null or empty value becomes "", so with user id
     * "7" and a null date, "a?u=[USERID]&d=[DATE]" becomes "a?u=7&d="; a null or empty url is
     * returned unchanged.
     */
    public String fillPlaceholders(String url, String param, String date) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("[USERID]")) {
                String value = getUserId();
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                url = url.replace("[USERID]", value);
            }
            if (url.contains("[TOKEN]")) {
                String token = getToken();
                if (TextUtils.isEmpty(token)) {
                    token = "";
                }
                url = url.replace("[TOKEN]", token);
            }
            if (url.contains("[PARAM]")) {
                url = url.replace("[PARAM]", TextUtils.isEmpty(param) ? "" : param);
            }
            if (url.contains("[DATE]")) {
                url = url.replace("[DATE]", TextUtils.isEmpty(date) ? "" : date);
            }
        }
        return url;
    }
}
