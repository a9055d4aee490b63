package app.menu;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.menu.model.NewMenuModel;

import app.prefs.CollectionUtils;
import menu.list.MenuProvider;

import java.util.ArrayList;

public class WebWhitelistProvider extends BaseMenuProvider {

    public WebWhitelistProvider(Context context) {
        super(context);
    }

    @Override
    public ArrayList<NewMenuModel> postProcess(ArrayList<NewMenuModel> newMenuModels) {
        return new MenuProvider.Builder()
                .setSingleItem(false)
                .setCleanSecondary(false)
                .setGroupDivider(false)
                .build(newMenuModels);
    }

    @Override
    public String getCacheName() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        return "WebWhiteList";
    }

    @Override
    public String getKey() {
        return "浏览器白名单";
    }

    public boolean isUrlWhitelisted(String url) {
        ArrayList<NewMenuModel> menus = getMenus();
        // A null or empty list falls through to return true below.
        if (menus != null && menus.size() > 0) {
            for (int i = 0; i < menus.size(); ++i) {
                // Each menu must have at least one item; an empty items list throws
                // IndexOutOfBoundsException here.
                String gotoUrl = menus.get(i).items.get(0).primary.goto_url;
                if (!TextUtils.isEmpty(gotoUrl)) {
                    //兼容http和https地址
                    gotoUrl = gotoUrl.replace("http://", "https://");
                    // Rewriting url inside the loop is harmless after the first pass, since the
                    // replace finds nothing more to change.
                    url = url.replace("http://", "https://");
                    if (matchesPrefix(url, gotoUrl)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    private static boolean matchesPrefix(String url, String prefix) {
        if (!url.startsWith(prefix)) {
            return false;
        }
        if (url.length() == prefix.length()) {
            return true;
        }
        int schemeEnd = prefix.indexOf("://");
        int authorityStart = schemeEnd < 0 ? 0 : schemeEnd + 3;
        if (prefix.indexOf('/', authorityStart) >= 0) {
            return true;
        }
        int i = prefix.length();
        if (url.charAt(i) == ':') {
            i++;
            while (i < url.length() && Character.isDigit(url.charAt(i))) {
                i++;
            }
            if (i == url.length()) {
                return true;
            }
        }
        // If ':' is followed by a non-digit, i stops on that character, and the character decides
        // the result.
        char next = url.charAt(i);
        return next == '/' || next == '?' || next == '#';
    }

    public String getWhitelistTitle() {
        ArrayList<NewMenuModel> whitelist = getMenus();
        if (CollectionUtils.isNotEmpty(whitelist)) {
            // Needs the first menu to have at least one item.
            return whitelist.get(0).items.get(0).primary.title;
        } else {
            return null;
        }
    }
}
