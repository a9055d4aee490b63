/*
 * Stores two kinds of server results for later reads. A parameter result replaces the whole
 * omc_param preference file, which getOmcParam reads back one key at a time, giving null for
 * unknown keys. A menu result goes to MenuCache, and its signature is saved in default
 * preferences, where BaseMenuProvider.getCurrentSource reads it.
 */
package app.menu;

import android.text.TextUtils;

import com.dradera.app.model.OmcMenuResult;
import com.dradera.app.model.OmcParamResult;
import com.dradera.menu.model.NewMenuDataModel;

import app.prefs.SpUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OmcConfigStore {

    public static String getOmcParam(String key) {
        return SpUtil.forName("omc_param").getString(key, null);
    }

    public static void saveOmcParams(OmcParamResult result) {
        if (result.getData() == null) {
            return;
        }
        OmcParamResult.Data data = result.getData();
        if (data.getParameters() == null) {
            return;
        }
        Map<String, String> parameters = data.getParameters();
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        SpUtil sp = SpUtil.forName("omc_param");
        // Clearing first drops keys that are absent from the new result, so the store mirrors the
        // latest parameters exactly; an empty map leaves it empty.
        sp.clear();
        Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            sp.putString(entry.getKey(), entry.getValue());
        }
    }

    public static void saveMenuResult(OmcMenuResult result) {
        if (result.getData() == null) {
            return;
        }
        NewMenuDataModel data = result.getData();
        // A result lacking a signature or a menu map is ignored as a whole, so the previous
        // signature and cached menus stay in place together.
        if (TextUtils.isEmpty(data.signature)) {
            return;
        }
        if (data.menus == null) {
            return;
        }
        SpUtil.getDefault().putString("MENU_SIGNATURE", data.signature);

        MenuCache.getInstance().saveCache(data);
    }
}
