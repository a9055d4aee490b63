/*
 * Adds device identifiers to request parameter maps, but only when a stored preference flag allows
 * it.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import app.manager.FlutterDataManager;
import app.prefs.SpUtil;

import com.umeng.ut.device.UTDevice;
import com.dradera.app.App;

import java.util.Map;

public class DeviceUtils {

    /**
     * 获取设备Utdid
     */
    public static String getUtdid() {
        // Any exception from the Umeng SDK yields null, which putIfNotEmpty then turns into an
        // empty string.
        try {
            return UTDevice.getUtdid(App.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always writes the key; a null or empty value is stored as "", so callers see every key.
     */
    public static void putIfNotEmpty(Map<String, ? super String> params, String key, String value) {
        params.put(key, TextUtils.isEmpty(value) ? "" : value);
    }

    public static <T> void fillDeviceInfo(Map<String, ? super String> params) {
        // The map is left unchanged unless preference SP_0001 is true.
        if (SpUtil.getDefault().getBoolean("SP_0001", false)) {
            putIfNotEmpty(params, "imei", DeviceIdentity.getInstance().getImei());
            putIfNotEmpty(params, "androidId", DeviceIdentity.getInstance().getAndroidId());
            putIfNotEmpty(params, "oaid", DeviceIdentity.getInstance().getOaid2());
            putIfNotEmpty(params, "brand", Build.BRAND);
            putIfNotEmpty(params, "sysVersion", Build.VERSION.RELEASE);
            putIfNotEmpty(params, "utdid", getUtdid());
            // 取uid
            if (FlutterDataManager.getInstance().isLoggedIn()) {
                putIfNotEmpty(params, "uid", FlutterDataManager.getInstance().getUid());
            }
        }
    }
}
