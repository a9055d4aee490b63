/*
 * Decides how the app asks the user for storage, camera, audio, calendar and app-list runtime
 * permissions, and opens a device's auto-start settings page. The public ensure* methods report
 * success at once when the permissions are already held. On the first call they start a system
 * request through a request* method; on later calls they show a refusal dialog whose confirm
 * button either asks again or opens the app's settings page. Preference flags cleared by each
 * request* method tell the ensure* methods a request has already been made, so their call order
 * matters. The static dialog field is shared by showPermissionDialog, dismissDialog and
 * DismissingCallback.
 */
package app.util;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.llgic.huiyou.R;

import app.prefs.SpUtil;

import java.util.List;

import per.goweii.anylayer.dialog.DialogLayer;
import androidx.core.app.ActivityCompat;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.utils.AnimatorHelper;

/**
 * 类描述：权限申请器
 */
public class PermissionRequester {

    /**
     * 公共动态权限申请回调
     */
    public interface PermissionCallback {

        /**
         * 动态权限申请 - 申请
         */
        void onRequest();

        /**
         * 动态权限申请 - 解释
         */
        void onRationale();

        /**
         * 动态权限申请 - 拒绝
         */
        void onDenied(String msg);

        /**
         * 动态权限申请 - 成功
         */
        void success();
    }

    /**
     * 默认申请关闭 DialogLayer 的回调实现
     */
    public static class DismissingCallback implements PermissionCallback {

        /**
         * Does nothing when the request starts. The shared floating layer is closed by the three
         * outcome methods below instead, once the result is known.
         */
        @Override
        public void onRequest() {
        }

        @Override
        public void onRationale() {
            // The ensure* methods call onRationale right before showing the refusal dialog, so the
            // top floating layer is closed first.
            PermissionRequester.dismissDialog();
        }

        @Override
        public void onDenied(String msg) {
            PermissionRequester.dismissDialog();
        }

        @Override
        public void success() {
            PermissionRequester.dismissDialog();
        }
    }

    /**
     * 权限申请时悬浮活动界面
     */
    public static DialogLayer dialog;

    /**
     * 隐藏权限申请悬浮活动界面
     */
    public static void dismissDialog() {
        // Clears the field only when the layer is currently shown. A layer that was created but is
        // not showing stays referenced.
        if (dialog != null && dialog.isShown()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 读取手机存储权限
     */
    public static void requestStorage(PermissionCallback callback) {
        // Short entry points used by the confirm button in showRefuseDialog, picked by its numeric
        // type. Each one simply delegates to the matching request* method.
        requestExternalStorage(callback);
    }

    /**
     * 动态权限申请 - 相机权限
     */
    public static void requestCamera(PermissionCallback callback) {
        requestCameraAndStorage(callback);
    }

    /**
     * 动态权限申请 - 拍照/录音
     */
    public static void requestMedia(PermissionCallback callback) {
        requestMediaPermissions(callback);
    }

    /**
     * 读写日历权限
     */
    public static void requestCalendar(PermissionCallback callback) {
        requestCalendarPermissions(callback);
    }

    /**
     * 读取应用列表权限
     */
    public static void requestAllPackages(PermissionCallback callback) {
        requestQueryAllPackages(callback);
    }

    /**
     * Tries brand-specific auto-start screens, falling back to the system app-details page. The
     * brand is lowercased before every comparison, so letter case in Build.BRAND does not matter.
     */
    public static void openAutoStartSettings(Context context) {
        if (TextUtils.equals(Build.BRAND.toLowerCase(), "oppo")
                || TextUtils.equals(Build.BRAND.toLowerCase(), "realme")
                || TextUtils.equals(Build.BRAND.toLowerCase(), "oneplus")) {
            // Tries four candidate components in order. startActivity throws when a component is
            // not present on the device; the catch then moves on to the next candidate, and break
            // stops at the first one that opens.
            for (int i = 0; i < 4; i++) {
                try {
                    Intent intent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName componentName;
                    if (i == 0) {
                        componentName = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                    } else if (i == 1) {
                        componentName = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.view.StartupAppListActivity");
                    } else if (i == 2) {
                        componentName = new ComponentName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity");
                    } else {
                        componentName = new ComponentName("com.coloros.safecenter", "com.colors.phonemanager.newrequest.SecurityScanActivity");
                    }
                    intent.setComponent(componentName);
                    context.startActivity(intent);
                    break;
                } catch (Exception e) {
                    // Only the failure of the last candidate (i == 3) falls back to the
                    // app-details settings page. Earlier failures just continue the loop.
                    if (i >= 3) {
                        com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
                    }
                }
            }
        } else if (TextUtils.equals(Build.BRAND.toLowerCase(), "honor")
                || TextUtils.equals(Build.BRAND.toLowerCase(), "huawei")) {
            // Same try-in-order scheme with three candidates, so the fallback fires at i == 2.
            for (int i = 0; i < 3; i++) {
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName componentName;
                    if (i == 0) {
                        componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    } else if (i == 1) {
                        componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                    } else {
                        componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity");
                    }
                    intent.setComponent(componentName);
                    context.startActivity(intent);
                    break;
                } catch (Exception e) {
                    if (i >= 2) {
                        com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
                    }
                }
            }
        } else {
            // Other brands look up a single component in getAutoStartIntent. A null result hands
            // the context to g.d.a.a.a.a, and any exception while starting falls back to the
            // app-details settings page.
            try {
                Intent intent = getAutoStartIntent();
                if (intent == null) {
                    g.d.a.a.a.a(context);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
            }
        }
    }


    public static String getAppListRationale() {
        return "申请读取应用列表权限，方便后续更好的使用白名单功能。";
    }

    /**
     * Used by ensureCameraAccess. When storage is already granted, only the camera sentence is
     * shown; otherwise a two-item text covers camera and storage.
     */
    public static String getStorageRationale() {
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return "在您编辑内容需要拍照时，我们需要向您申请拍照/相机/摄像头等权限。";
        } else {
            return "1、在您编辑内容需要拍照时，我们需要向您申请拍照/相机/摄像头等权限。\n" +
                    "2、在您编辑内容需要上传图片时，我们需要向您申请存储空间权限。";
        }
    }

    public static String getUploadRationale() {
        return "在您编辑内容需要上传图片时，我们需要向您申请存储空间权限。";
    }

    /**
     * 获取证书事由
     */
    public static String getCertificateRationale() {
        return "在您生成证书之前，我们需要获取您的存储空间权限，用于存储图片相关资源。";
    }

    /**
     * 获取分享事由
     */
    public static String getShareRationale() {
        return "在您分享之前，我们需要获取您的存储空间权限，用于存储图片相关资源。";
    }


    /**
     * Maps the lowercased brand to one fixed settings component. Paired brands share a branch by
     * falling through to the same case.
     */
    public static Intent getAutoStartIntent() {
        ComponentName componentName = null;
        switch (Build.BRAND.toLowerCase()) {
            case "xiaomi":
            case "redmi":
                componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                break;
            case "huawei":
                componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                break;
            case "samsung":
                componentName = new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity");
                break;
            case "vivo":
                componentName = new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                break;
            case "oneplus":
                componentName = new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
                break;
            case "oppo":
            case "realme":
                componentName = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                break;
            case "meizu":
                componentName = new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
                break;
            case "360":
                componentName = new ComponentName("com.yulong.android.coolsafe", "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity");
                break;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An unmatched brand leaves componentName null, and the method returns null instead of an
        // intent with no target. openAutoStartSettings treats that as its own branch.
        if (componentName != null) {
            intent.setComponent(componentName);
        } else {
            return null;
        }
        return intent;
    }


    /**
     * 查询包列表 - 权限申请
     */
    public static void requestQueryAllPackages(final PermissionCallback callback) {
        // The flag is cleared before the request. No method in this class reads this particular
        // key.
        SpUtil.getDefault().putBoolean("PERMISSIONS_ALL_PACKAGES", false);
        if (callback != null) {
            callback.onRequest();
        }
        // Success needs QUERY_ALL_PACKAGES in the granted list. Every other outcome reports the
        // same go-to-settings message, and a null callback means nothing is reported.
        PermissionUtils.permission(Manifest.permission.QUERY_ALL_PACKAGES).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                if ((callback != null) && granted.contains(Manifest.permission.QUERY_ALL_PACKAGES)) {
                    callback.success();
                } else {
                    if (callback != null) {
                        callback.onDenied("请前往设置开启读取应用列表~");
                    }
                }
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                if (callback != null) {
                    callback.onDenied("请前往设置开启读取应用列表~");
                }
            }
        }).request();
    }

    /**
     * 动态权限申请 - 请求日历权限
     */
    public static void requestCalendarPermissions(final PermissionCallback callback) {
        // Cleared before asking, in the same way as the other request* flags.
        SpUtil.getDefault().putBoolean("PERMISSIONS_CALENDAR", false);
        if (callback != null) {
            callback.onRequest();
        }
        // "CALENDAR" is a permission group name passed to PermissionUtils rather than a single
        // permission. Success therefore requires both READ_CALENDAR and WRITE_CALENDAR in the
        // granted list.
        PermissionUtils.permission("CALENDAR").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                if ((callback != null) && granted.contains(Manifest.permission.READ_CALENDAR)
                        && granted.contains(Manifest.permission.WRITE_CALENDAR)) {
                    callback.success();
                } else {
                    if (callback != null) {
                        callback.onDenied("请前往设置开启读写日历权限~");
                    }
                }
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                if (callback != null) {
                    callback.onDenied("请前往设置开启读写日历权限~");
                }
            }
        }).request();
    }

    /**
     * 检查获取相机/相册权限，同时保证储存权限
     */
    public static void ensureCameraAccess(final PermissionCallback callback) {
        // 含有拍照权限
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA)) {
            // Succeeds at once only when all three permissions are held. Holding just storage, for
            // example, falls through to the branches below.
            if (callback != null) {
                callback.success();
            }
        } else if (SpUtil.getDefault().getBoolean("PERMISSIONS_CAMERA", true)) {
            // 权限申请
            requestCameraAndStorage(callback);
        } else {
            // Reached when PERMISSIONS_CAMERA is false, meaning requestCameraAndStorage already
            // ran and the permissions are still missing. The key defaults to true, so the very
            // first call goes to the system request instead.
            if (callback != null) {
                if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    PermissionUtils.isGranted(Manifest.permission.CAMERA);
                }
                callback.onRationale();
            }
            // CAMERA is the last permission passed that showRefuseDialog recognizes, so it picks
            // type 2. Confirming therefore re-runs requestCameraAndStorage through requestCamera.
            showRefuseDialog(getStorageRationale()
                    , callback
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA);
        }
    }

    /**
     * 动态权限申请 - 读写存储与相机权限
     */
    public static void requestCameraAndStorage(final PermissionCallback callback) {
        // 拍照权限
        SpUtil.getDefault().putBoolean("PERMISSIONS_CAMERA", false);
        // Both flags are cleared because this request also covers storage. Afterwards the storage
        // ensure* methods go to the refusal dialog rather than a new system prompt.
        SpUtil.getDefault().putBoolean("PERMISSIONS_EXTERNAL", false);
        if (callback != null) {
            callback.onRequest();
        }
        // Asks for the STORAGE and CAMERA groups. Success requires read storage, write storage and
        // camera all to be in the granted list.
        PermissionUtils.permission("STORAGE", "CAMERA").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                if ((callback != null) && granted.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && granted.contains(Manifest.permission.CAMERA)) {
                    callback.success();
                } else {
                    // Inside onGranted, a denial is reported only when CAMERA is absent from the
                    // granted list.
                    if (!granted.contains(Manifest.permission.CAMERA)) {
                        if (callback != null) {
                            String msg = "请前往设置开启读写存储与相机权限~";
                            // The message names what is still missing. Storage held gives the
                            // camera text; camera held gives the storage text; neither held keeps
                            // the combined text.
                            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                msg = "请前往设置开启相机权限~";
                            } else if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                                msg = "请前往设置开启读写存储权限~";
                            }
                            callback.onDenied(msg);
                        }
                    }
                }
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                denied.contains(Manifest.permission.CAMERA);
                String msg = "请前往设置开启读写存储与相机权限~";
                if (callback != null) {
                    // Uses the same message choice as onGranted, based on the permission state at
                    // the moment the callback runs.
                    if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        msg = "请前往设置开启相机权限~";
                    } else if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                        msg = "请前往设置开启读写存储权限~";
                    }
                    callback.onDenied(msg);
                }
            }
        }).request();
    }


    /**
     * 检查获取读写存储相册权限，涉及上传权限配置
     */
    public static void ensureUploadStorage(final PermissionCallback callback) {
        // 含有储存权限
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Same three-way pattern as ensureCameraAccess, keyed on PERMISSIONS_EXTERNAL.
            // requestExternalStorage and requestCameraAndStorage both clear that key.
            if (callback != null) {
                callback.success();
            }
        } else if (SpUtil.getDefault().getBoolean("PERMISSIONS_EXTERNAL", true)) {
            // 权限申请
            requestExternalStorage(callback);
        } else {
            if (callback != null) {
                callback.onRationale();
            }
            // Only storage permissions are passed, so showRefuseDialog keeps type 1 and confirming
            // calls requestStorage.
            showRefuseDialog(getUploadRationale()
                    , callback
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 检查获取证书读写权限，涉及证书生成
     */
    public static void ensureCertificateStorage(final PermissionCallback callback) {
        // 含有储存权限
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Uses the same flow as ensureUploadStorage; only the rationale text differs.
            if (callback != null) {
                callback.success();
            }
        } else if (SpUtil.getDefault().getBoolean("PERMISSIONS_EXTERNAL", true)) {
            // 权限申请
            requestExternalStorage(callback);
        } else {
            if (callback != null) {
                callback.onRationale();
            }
            // The certificate rationale is shown. Type 1 again routes the confirm button to
            // requestStorage.
            showRefuseDialog(getCertificateRationale()
                    , callback
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 动态权限申请 - 读取/写入外部存储权限
     */
    public static void requestExternalStorage(final PermissionCallback callback) {
        // Clearing this flag makes all three storage ensure* methods, and the storage part of
        // their flow, show the refusal dialog on their next call.
        SpUtil.getDefault().putBoolean("PERMISSIONS_EXTERNAL", false);
        if (callback != null) {
            callback.onRequest();
        }
        // Success requires both read and write storage in the granted list. Any other result
        // reports the storage message.
        PermissionUtils.permission("STORAGE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                if ((callback != null) && granted.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    callback.success();
                } else {
                    if (callback != null) {
                        callback.onDenied("请前往设置开启读写存储权限~");
                    }
                }
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                if (callback != null) {
                    callback.onDenied("请前往设置开启读写存储权限~");
                }
            }
        }).request();
    }

    /**
     * 检查获取分享读写权限，涉及分享
     */
    public static void ensureShareStorage(final PermissionCallback callback) {
        // 含有储存权限
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Same flow as the other storage ensure* methods, showing the share rationale in the
            // refusal dialog.
            if (callback != null) {
                callback.success();
            }
        } else if (SpUtil.getDefault().getBoolean("PERMISSIONS_EXTERNAL", true)) {
            // 权限申请
            requestExternalStorage(callback);
        } else {
            if (callback != null) {
                callback.onRationale();
            }
            // Type 1 is chosen here, so confirming asks for storage again.
            showRefuseDialog(getShareRationale()
                    , callback
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 动态权限申请 - 拍照/录音
     */
    public static void requestMediaPermissions(final PermissionCallback callback) {
        // 拍照权限
        SpUtil.getDefault().putBoolean("PERMISSIONS_MEDIA", false);
        // The PERMISSIONS_MEDIA flag set just above is not read by any ensure* method in this
        // class.
        if (callback != null) {
            callback.onRequest();
        }
        // Mixes the STORAGE and CAMERA group names with two single audio permissions. Success
        // needs all five individual permissions in the granted list.
        PermissionUtils.permission("STORAGE", "CAMERA", Manifest.permission.MODIFY_AUDIO_SETTINGS
                , Manifest.permission.RECORD_AUDIO).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                if ((callback != null) && granted.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && granted.contains(Manifest.permission.CAMERA)
                        && granted.contains(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                        && granted.contains(Manifest.permission.RECORD_AUDIO)) {
                    callback.success();
                } else {
                    if (callback != null) {
                        String msg = "请前往设置开启读写存储与相机权限~";
                        // Chooses the message by what is already held. Storage plus camera gives
                        // the recording text; storage only gives camera; camera only gives
                        // storage; none gives the combined text.
                        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                            msg = "请前往设置开启录音权限~";
                        } else if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            msg = "请前往设置开启相机权限~";
                        } else if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                            msg = "请前往设置开启读写存储权限~";
                        }
                        callback.onDenied(msg);
                    }
                }
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                denied.contains(Manifest.permission.CAMERA);
                String msg = "请前往设置开启读写存储与相机权限~";
                if (callback != null) {
                    // Uses the same cascade as onGranted. For example, with storage granted and
                    // camera denied, the camera message is sent.
                    if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                        msg = "请前往设置开启录音权限~";
                    } else if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        msg = "请前往设置开启相机权限~";
                    } else if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                        msg = "请前往设置开启读写存储权限~";
                    }
                    callback.onDenied(msg);
                }
            }
        }).request();
    }

    /**
     * 动态权限申请 - 展示权限申请悬浮框
     */
    public static void showPermissionDialog(String tip) {
        // Needs a live top Activity to attach to. If there is none, nothing is shown and the
        // shared field is left unchanged.
        final Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        // Closes any floating layer still showing so that two never stack. The reference is
        // replaced below either way.
        if (dialog != null) {
            if (dialog.isShown()) {
                dialog.dismiss();
                dialog = null;
            }
        }
        // A top-anchored layer with no background dim and outside-touch interception turned off.
        // It slides in from the top with a fade and leaves with a zoom and fade.
        DialogLayer mDialog = AnyLayer.dialog(activity).contentView(R.layout.dialog_permission).backgroundDimAmount(0f)
                .outsideInterceptTouchEvent(false).gravity(Gravity.TOP).contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createTopAlphaInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createZoomAlphaOutAnim(target);
                    }
                });
        // Stored in the shared field so that dismissDialog and DismissingCallback can close it
        // later.
        PermissionRequester.dialog = mDialog;
        mDialog.show();
        // The tip text is set on the view taken from the layer after show().
        TextView tvPermission = (TextView) mDialog.getView(R.id.tvPermission);
        tvPermission.setText(tip);
    }

    /**
     * 动态权限申请 - 拒绝权限申请 || 永久拒绝权限申请
     */
    public static void showRefuseDialog(String tip, PermissionCallback callback, String... permissions) {
        // With no live top Activity, no dialog appears and the callback gets nothing further.
        final Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        // grantedTemp stays true only if shouldShowRequestPermissionRationale is true for every
        // permission passed. Android returns false after "don't ask again" and before any request,
        // so a single false sends the user to settings.
        boolean grantedTemp = true;
        int typeTemp = 1;
        for (String permission : permissions) {
            boolean granted = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (grantedTemp && granted) {
                grantedTemp = true;
            } else {
                grantedTemp = false;
            }
            // 录音权限
            if (TextUtils.equals(permission, Manifest.permission.RECORD_AUDIO)) {
                // Each recognized permission overwrites the type, so the last match wins. For
                // example, (WRITE, READ, CAMERA) ends at 2, and storage alone stays at the initial
                // 1.
                typeTemp = 3;
            /* 相机权限 */
            } else if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                typeTemp = 2;
                /* 日历权限 */
            } else if (TextUtils.equals(permission, Manifest.permission.READ_CALENDAR)) {
                typeTemp = 4;
                /* 应用列表权限 */
            } else if (TextUtils.equals(permission, Manifest.permission.QUERY_ALL_PACKAGES)) {
                typeTemp = 5;
            }
        }
        // Final copies are kept so the click listener can capture them.
        final boolean granted = grantedTemp;
        final int type = typeTemp;
        // Both buttons dismiss the dialog, but only the confirm button acts. Cancel just closes it
        // with no callback.
        DialogLayer dialog = DialogUtils.createFadeDialog(activity, R.layout.dialog_refuse);
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialog, View v) {
                if (v.getId() == R.id.tvConfirm) {
                    // A re-askable state re-runs the system request for the chosen type. Type 5
                    // reaches the default branch and requests the app list.
                    if (granted) {
                        switch (type) {
                            case 1:
                                PermissionRequester.requestStorage(callback);
                                break;
                            case 2:
                                PermissionRequester.requestCamera(callback);
                                break;
                            case 3:
                                PermissionRequester.requestMedia(callback);
                                break;
                            case 4:
                                PermissionRequester.requestCalendar(callback);
                                break;
                            default:
                                PermissionRequester.requestAllPackages(callback);
                                break;
                        }
                    } else {
                        // When a re-ask would not show a system prompt, the app-details settings
                        // page is opened instead.
                        com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
                    }
                }
            }
        }, R.id.tvConfirm, R.id.tvCancel);
        dialog.show();
        TextView tvContent = (TextView) dialog.getView(R.id.tvContent);
        TextView tvConfirm = (TextView) dialog.getView(R.id.tvConfirm);
        TextView tvCancel = (TextView) dialog.getView(R.id.tvCancel);
        // Only the button labels differ between the two states: "enable" when the system can ask
        // again, and "go authorize" / "not now" otherwise. The tip text is set the same way in
        // both.
        if (grantedTemp) {
            tvConfirm.setText("开启");
            tvContent.setText(tip);
        } else {
            tvConfirm.setText("去授权");
            tvContent.setText(tip);
            tvCancel.setText("暂不授权");
        }
    }
}
