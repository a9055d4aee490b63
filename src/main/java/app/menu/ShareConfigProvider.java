/*
 * Turns the share-config menu into ShareConfigMenuModel entries and picks two of them by tag.
 * buildShareConfigs walks the wraps from the inherited buildMenuWraps and keeps those with a
 * primary URL. From each it copies the primary title as tag, the icon rewritten to https, and the
 * goto URL, then splits the secondary title into title and description. The two lookups rebuild
 * the whole list on every call rather than holding it in a field, so each result reflects the
 * menus cached at that moment.
 */
package app.menu;

import android.content.Context;

import com.dradera.app.model.ShareConfigMenuModel;
import com.dradera.menu.model.NewMenuModel;
import com.dradera.menuwrap.bean.MenuWrap;

import app.util.EmptyUtils;
import app.util.MenuWrapChecks;
import menu.list.MenuProvider;

import java.util.ArrayList;
import java.util.List;

public class ShareConfigProvider extends BaseMenuProvider {


    public ShareConfigProvider(Context context) {
        super(context);
    }

    /**
     * Returns null both for an empty list and when no entry carries this tag.
     */
    public ShareConfigMenuModel getSharePetInnerConfig() {
        List<ShareConfigMenuModel> shareList = buildShareConfigs();
        if (!EmptyUtils.isNotEmpty(shareList)) {
            return null;
        }
        ShareConfigMenuModel reference = new ShareConfigMenuModel();
        reference.tag = "sharePetInner";
        // indexOf compares with equals, so this probe, which carries only a tag, finds an entry
        // only if ShareConfigMenuModel.equals matches on tag alone.
        int index = shareList.indexOf(reference);
        if (index > -1) {
            return shareList.get(index);
        }
        return null;
    }

    /**
     * Same lookup as getSharePetInnerConfig, with the other tag.
     */
    public ShareConfigMenuModel getSharePetOuterConfig() {
        List<ShareConfigMenuModel> shareList = buildShareConfigs();
        if (!EmptyUtils.isNotEmpty(shareList)) {
            return null;
        }
        ShareConfigMenuModel reference = new ShareConfigMenuModel();
        reference.tag = "sharePetOuter";
        int index = shareList.indexOf(reference);
        if (index > -1) {
            return shareList.get(index);
        }
        return null;
    }

    @Override
    public ArrayList<NewMenuModel> postProcess(ArrayList<NewMenuModel> newMenuModels) {
        // Uses the builder's defaults, whereas WebWhitelistProvider switches three of its options
        // off.
        return new MenuProvider.Builder()
                .build(newMenuModels);
    }

    @Override
    public String getRequestUrl() {
        return "SHARE_CONFIG";
    }

    @Override
    public String getKey() {
        return "分享配置";
    }

    /**
     * Wraps without a primary URL are skipped; an empty or null wrap list gives an empty list,
     * never null.
     */
    public List<ShareConfigMenuModel> buildShareConfigs() {
        List<MenuWrap> wraps = buildMenuWraps();
        List<ShareConfigMenuModel> shares = new ArrayList<>();

        if (EmptyUtils.isNotEmpty(wraps)) {
            for (MenuWrap wrap : wraps) {
                if (MenuWrapChecks.hasPrimaryUrl(wrap)) {
                    ShareConfigMenuModel model = new ShareConfigMenuModel();
                    model.tag = wrap.getCurrentItem().primary.title;
                    String icon = wrap.getCurrentItem().primary.icon;
                    if (EmptyUtils.isNotEmpty(icon)) {
                        if (icon.startsWith("http:")) {
                            icon = "https:" + icon.substring("http:".length());
                        }
                    }
                    model.icon = icon;
                    model.gotoUrl = wrap.getCurrentItem().primary.goto_url;

                    if (MenuWrapChecks.hasSecondaryItem(wrap)) {
                        if (EmptyUtils.isNotEmpty(wrap.getCurrentItem().secondary.title)) {
                            // The secondary title holds "title,description": "Hi,Share now" gives
                            // title "Hi" and des "Share now". "Hi,Share,now" keeps only the first
                            // two pieces. "Hi" sets the title only. "," splits into zero pieces,
                            // leaving both unset.
                            String[] strings = wrap.getCurrentItem().secondary.title.split(",");
                            if (strings.length > 1) {
                                model.title = strings[0];
                                model.des = strings[1];
                            } else {
                                if (strings.length > 0) {
                                    model.title = strings[0];
                                }
                            }
                        }
                    }
                    // Added even without a secondary title, with title and des left unset.
                    shares.add(model);
                }
            }
        }
        return shares;
    }
}
