/*
 * Builds relative image paths under the shunxi folder, one folder per category, each with a
 * segment taken from FlutterDataManager's server time.
 */
package client.core.app.storage;

import app.manager.FlutterDataManager;

public class ImagePaths {

    public static String widgetDir() {
        return "shunxi/widget_log/" + FlutterDataManager.getInstance().getServerTime() + "/";
    }

    public static String widgetImagePath(String name) {
        // The time is read again on every call, so a path and a separately fetched directory can
        // differ. With time T and name a, this gives shunxi/widget_log/T/a.png.
        return widgetDir() + name + ".png";
    }

    public static String userDir() {
        return "shunxi/user_log/" + FlutterDataManager.getInstance().getServerTime() + "/";
    }

    public static String userImagePath(String name) {
        return userDir() + name + ".png";
    }

    public static String momentDir() {
        return "shunxi/moment_log/" + FlutterDataManager.getInstance().getServerTime() + "/";
    }

    public static String momentImagePath(String name) {
        return momentDir() + name + ".png";
    }

    public static String certificateDir() {
        return "shunxi/certificate_log/" + FlutterDataManager.getInstance().getServerTime() + "/";
    }

    public static String certificateImagePath(String name) {
        return certificateDir() + name + ".png";
    }
}
