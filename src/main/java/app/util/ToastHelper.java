/*
 * Shows custom toasts. Every entry point ends in showCustomToast, which inflates a toast layout,
 * applies the bundled font to its text view and shows it through ToastUtils with a short or long
 * duration. showError decides from an exception whether a toast is shown and what it says.
 */
package app.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.llgic.huiyou.R;
import com.dradera.app.App;
import com.dradera.zlhttp.exception.CustomErrorCodeException;

import common.util.ResUtils;

public class ToastHelper {

    public static void showToastRes(int resId) {
        showCustomToast(ToastUtils.make(), ResUtils.getString(resId), false);
    }

    public static void showCustomToast(ToastUtils toastUtils, String msg, boolean longTime) {
        // A null ToastUtils shows nothing, and any exception thrown while inflating or showing is
        // dropped, so callers never see it.
        if (null != toastUtils) {
            try {
                View view = View.inflate(App.getInstance().getApplicationContext(), R.layout.view_toast, null);
                TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                TypefaceUtils.applyTypeface(tvContent, FontUtils.loadFont());
                tvContent.setText(msg);
                toastUtils.setDurationIsLong(longTime);
                toastUtils.show(view);
            } catch (Exception e) {
            }
        }
    }

    public static void showError(Exception e) {
        String msg;
        if (e instanceof CustomErrorCodeException) {
            CustomErrorCodeException customE = (CustomErrorCodeException) e;
            // Only code 422 shows the exception's own message and any other code shows nothing;
            // every non-custom exception shows the generic load error string.
            if (customE.getCode() != 422) {
                return;
            }
            msg = customE.getMessage();
        } else {
            msg = ResUtils.getString(R.string.load_data_error);
        }
        ToastHelper.showMessage(msg);
    }

    public static void showMessage(String msg) {
        showCustomToast(ToastUtils.make(), msg, false);
    }

    public static void showMessageWithLength(String msg, boolean longTime) {
        showCustomToast(ToastUtils.make(), msg, longTime);
    }

    public static void showCenteredToast(String msg) {
        showToastAt(msg, Gravity.CENTER);
    }

    public static void showLoadError() {
        showMessage(ResUtils.getString(R.string.load_data_error));
    }

    public static void showToastAt(String msg, int gravity) {
        ToastUtils toastUtils = ToastUtils.make();
        // The gravity is set on this ToastUtils before showCustomToast reuses it, so it applies to
        // the custom view.
        toastUtils.setGravity(gravity, -1, -1);
        showCustomToast(toastUtils, msg, false);
    }
}
