/*
 * Starts the MdidSdkHelper device-identifier SDK and passes the OAID, VAID and AAID it reports on
 * to an IdsCallback. fetchDeviceIds calls initSdk, which registers this object as the SDK's
 * listener. The SDK then calls OnSupport, which builds a readable summary and hands it, along with
 * the raw ids, to the callback.
 */
package client.core.app.sdk.deviceid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import app.prefs.LogUtils;

public class DeviceIdHelper implements IIdentifierListener {
    public IdsCallback listener;

    public DeviceIdHelper(IdsCallback callback) {
        this.listener = callback;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With no supplier nothing is reported, so the callback may never run.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        // A null id shows up as the text null in this summary.
        String ids = "support: " + (isSupport ? "true" : "false") + "\n";
        ids += ("OAID: " + oaid + "\n");
        ids += ("VAID: " + vaid + "\n");
        ids += ("AAID: " + aaid + "\n");

        if (listener != null) {
            listener.onIdsAvailable(ids, oaid, vaid, aaid);
        }
    }

    public final int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void fetchDeviceIds(Context context) {
        long START = System.currentTimeMillis();
        int code = initSdk(context);
        // The time in milliseconds covers only the InitSdk call and is logged along with its
        // return code.
        long s = System.currentTimeMillis() - START;
        LogUtils.debug(DeviceIdHelper.class.getSimpleName(), "getDeviceIds: " + code + ", " + s + "");
    }


    public interface IdsCallback {
        void onIdsAvailable(String ids, String oaid, String vaid, String aaid);
    }
}
