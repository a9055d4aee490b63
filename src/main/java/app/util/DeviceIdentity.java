/*
 * Resolves a device identifier through a single shared instance, caching the IMEI and Android ID
 * in fields and keeping the MiitId set (OAID, VAID, AAID) in preferences. getUniqueId tries the
 * IMEI first, then the stored OAID, then the Android ID. setContext must be called before any
 * lookup that reads the system, because the IMEI and Android ID readers dereference the weak
 * context and swallow any exception, returning "" or null. saveIds updates the shared MiitId and
 * persists it under the key the constructor reads back.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dradera.app.model.MiitId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.PermissionUtils;
import app.prefs.SpUtil;

public class DeviceIdentity {
    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    public static DeviceIdentity instance;
    /**
     * Held weakly so this holder does not keep the Context alive; once it is collected, get()
     * returns null and the lookups fall into their catch blocks.
     */
    public WeakReference<Context> contextRef;
    public String imei;

    public MiitId miitId;
    public String androidId;

    public DeviceIdentity() {
        // Restore the cached MIIT identifiers, or start with an empty set
        miitId = SpUtil.getDefault().getObject(
                "MiitId", MiitId.class);
        if (miitId == null) {
            miitId = new MiitId();
        }
    }

    public static DeviceIdentity getInstance() {
        if (instance == null) {
            instance = new DeviceIdentity();
        }
        return instance;
    }

    public void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public String getAndroidId() {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        // Any exception, including a missing context, yields null; a null or empty result leaves
        // androidId empty, so the next call reads the system again.
        try {
            androidId = android.provider.Settings.System.getString(
                    contextRef.get().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            return androidId;
        } catch (Exception e) {
        }
        return null;
    }

    public String getImei() {
        // A cached IMEI is reused only while it still passes isValidId; otherwise the phone is
        // queried again on every call.
        if (!TextUtils.isEmpty(imei)
                && isValidId(imei)) {
            return imei;
        }
        // readImei returns "" when permission is missing or the read fails; that value is cached
        // but rejected by isValidId, so the method returns "".
        imei = readImei();
        if (isValidId(imei)) {
            return imei;
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final String readImei() {
        String id = "";
        try {
            // Without READ_PHONE_STATE granted the telephony service is never touched and "" is
            // returned.
            if (!PermissionUtils.isGranted(
                    Manifest.permission.READ_PHONE_STATE)) {
                return id;
            }
            TelephonyManager tm =
                    (TelephonyManager) contextRef.get().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                id = imei;
            }
        } catch (Exception e) {
        }
        return id;
    }

    public MiitId getMiitId() {
        return miitId;
    }

    public String getOaid2() {
        if (miitId == null
                || TextUtils.isEmpty(miitId.getOaid())) {
            return "";
        }
        return miitId.getOaid();
    }

    // Prefers the IMEI, then the OAID, then the Android ID
    public String getUniqueId() {
        String imei = getImei();
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // Reads the OAID from the cached MiitId, which the constructor fills from preferences or
        // creates empty.
        String oaid = getMiitId().getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        // Can be null when the Android ID cannot be read.
        return getAndroidId();
    }

    // Rejects empty and known placeholder identifiers
    public final boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // The list is built on each call; its "" entry is already excluded by the isEmpty check
        // above.
        List<String> invalidIdList = new ArrayList<>();
        invalidIdList.add("");
        invalidIdList.add("0000000000000");
        invalidIdList.add("44b0ec916242531464c798254eac90cd");
        return !invalidIdList.contains(id);
    }

    public void saveIds(String oaid, String vaid, String aaid) {
        miitId.setOaid(oaid);
        miitId.setVaid(vaid);
        miitId.setAaid(aaid);
        // Stored under "MiitId", the key the constructor loads, so the values are restored on the
        // next start.
        SpUtil.getDefault().putObject("MiitId", miitId);
    }
}
