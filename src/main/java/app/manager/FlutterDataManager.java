/*
 * Holds the data the Dart side hands to the native app (server date, host settings and the
 * signed-in user's profile) in one process-wide instance, and answers user queries from it. The
 * data arrives in one of two ways. setAppData, for the main engine, also pushes debug mode, hosts,
 * storage endpoint and request key into static network settings. loadUserData rebuilds only the
 * user from stored JSON, and only when nothing is held yet. While no user data exists, the user
 * getters fall back to an empty string, 0 or 1.
 */
package app.manager;

import android.text.TextUtils;

import app.constants.AppConstants;
import app.network.UrlConfig;
import app.payload.EmptyPayloadG;
import app.prefs.JsonUtils;
import app.prefs.LogUtils;
import app.prefs.SpUtil;
import client.core.app.network.crypto.SecretKeyProvider;
import com.dradera.app.model.FlutterAppData;
import com.dradera.app.model.UserDataModel;
import com.dradera.app.service.OssService;
import com.blankj.utilcode.util.TimeUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.Date;

public class FlutterDataManager {
    private final String tag = "FlutterDataManager";
    private static volatile FlutterDataManager instance;
    /**
     * Null until loadUserData or setAppData runs, so every getter checks it before reading.
     */
    private FlutterAppData appData;
    private static final Object lock = new Object();

    /**
     * Double-checked locking on the volatile field: only the first caller builds the instance, and
     * later calls skip the lock.
     */
    public static FlutterDataManager getInstance() {
        if (instance == null) {
            synchronized (FlutterDataManager.class) {
                if (instance == null) {
                    instance = new FlutterDataManager();
                }
            }
        }
        return instance;
    }

    public String getAvatar() {
        if (hasUserData()) return appData.userData.getAvatar();
        return "";
    }

    /**
     * Parses getServerTime with the same yyyy-MM-dd pattern it produces, so the result carries
     * only a calendar day.
     */
    public Date getCurrentDate() {
        return TimeUtils.string2Date(FlutterDataManager.getInstance().getServerTime(), "yyyy-MM-dd");
    }

    /**
     * Prefers the date string supplied with the app data; without it, today's device date is
     * formatted as yyyy-MM-dd.
     */
    public String getServerTime() {
        if (appData != null && !TextUtils.isEmpty(appData.curTime)) {
            return appData.curTime;
        } else {
            return TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy-MM-dd");
        }
    }

    public String getNickname() {
        if (hasUserData()) return appData.userData.getNickname();
        return "";
    }

    public int getSymbol() {
        if (hasUserData()) return appData.userData.getSymbol();
        return 0;
    }

    public String getToken() {
        if (hasUserData()) return appData.userData.getToken();
        return "";
    }

    public String getUid() {
        if (hasUserData()) return appData.userData.getUid();
        return "";
    }

    /**
     * Maps the VIP flag to a user type: is_vip 1 gives 2, and anything else, including having no
     * user, gives 1.
     */
    public int getUserType() {
        if (hasUserData() && appData.userData.getIs_vip() == 1) return 2;
        return 1;
    }

    public int getSettingValue() {
        return PropCache.getInstance().getPropNum(AppConstants.code);
    }

    /**
     * Fills appData only while it is still null, so data already set through setAppData is not
     * replaced by the stored copy.
     */
    public void loadUserData() {
        String tmp = SpUtil.getDefault().getFlutterString("flutter100_003", "");
        if (appData == null) {
            appData = new FlutterAppData();
            appData.userData = JsonUtils.getInstance().fromJson(tmp, UserDataModel.class);
        }
    }

    public boolean isLoggedIn() {
        return checkLoggedIn();
    }

    /**
     * TextUtils.equals is used, so with no user data getUid yields "" and isCurrentUser("")
     * returns true.
     */
    public boolean isCurrentUser(String uid) {
        return TextUtils.equals(getUid(), uid);
    }

    public boolean hasUserData() {
        return appData != null && appData.userData != null;
    }

    /**
     * Stricter than hasUserData: a user object with an empty uid counts as logged out.
     */
    public boolean checkLoggedIn() {
        return appData != null && appData.userData != null && !TextUtils.isEmpty(appData.userData.getUid());
    }

    public boolean isVip() {
        if (hasUserData() && appData.userData.getIs_vip() == 1)
            return true;
        return false;
    }

    /**
     * this.appData is assigned first because the static settings below read from it, so the passed
     * object must not be null when isMainFlutter is true. Otherwise only the held data changes.
     */
    public void setAppData(FlutterAppData appData, boolean isMainFlutter) {
        this.appData = appData;
        if (isMainFlutter) {
            UrlConfig.switchEnvironment(this.appData.debugMode);
            UrlConfig.setApiHosts(this.appData.host);
            UrlConfig.setOcsHost(this.appData.omcHost);
            // The object storage that pictures are uploaded to.
            OssService.endpoint = this.appData.ossHost;
            // The request key is the one the Dart side hands over (KeyHolder's seed stays blank).
            SecretKeyProvider.cachedKey = this.appData.aesPublicKey;
            LogUtils.debug(tag, "appId:" + this.appData.appId + ",version:" + this.appData.version);
        }
    }

    /**
     * Does nothing before app data exists; otherwise it swaps the user and posts an EmptyPayloadG
     * so EventBus subscribers can refresh.
     */
    public void updateUserData(UserDataModel userData) {
        if (appData == null) return;
        appData.userData = userData;
        EventBus.getDefault().post(new EmptyPayloadG());
    }
}
