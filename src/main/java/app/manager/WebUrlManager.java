/*
 * Looks up web page addresses by name in a list of WebUrlModel entries parsed from the "WEB_URL"
 * config parameter. Every getter returns "" until loadUrls has stored entries, and also when no
 * entry matches its key. Each getter scans the whole list for its own key. The qrcode and
 * tomato_alive_course addresses also go through UrlResolver with two empty extra arguments.
 */
package app.manager;

import android.text.TextUtils;

import com.dradera.app.model.WebUrlModel;

import app.menu.OmcConfigStore;
import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.util.UrlResolver;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WebUrlManager {

    /**
     * Matched with equals against each entry's name. These keys are static and not final, so
     * reassigning one changes its lookup.
     */
    public static String tomatoCountKey = "tomato_count";   // 西红柿项目页面地址

    public static String vipFlutterKey = "vip_flutter"; // vip地址

    public static String challengeRuleKey = "challenge_rule"; // 自律挑战规则地址

    public static String qrcodeKey = "qrcode";  // 二维码地址

    public static String certificateBuyKey = "certificate_buy";  // 证书购买地址

    public static String taskCenterKey = "task_center";  // 任务中心地址

    public static String tomatoAliveCourseKey = "tomato_alive_course";  // 生存课地址

    public static volatile WebUrlManager instance;

    /**
     * Null until loadUrls runs. Each load that finds entries replaces the list instead of merging
     * into it.
     */
    public List<WebUrlModel> urlList;

    public static WebUrlManager getInstance(){
        if (instance == null) {
            synchronized (WebUrlManager.class) {
                if (instance == null) {
                    instance = new WebUrlManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取证书购买地址
     */
    public String getCertificateBuyUrl() {
        if (CollectionUtils.isEmpty(urlList)) {
            return "";
        }
        String url = "";
        // There is no break, so when several entries share a name the last one wins. Returns an
        // empty string when nothing matches.
        for (WebUrlModel webUrlModel : urlList) {
            if (webUrlModel.getName().equals(certificateBuyKey)) {
                url = webUrlModel.getUrl();
            }
        }
        return url;
    }

    /**
     * 自律挑战规则地址
     */
    public String getChallengeRuleUrl() {
        if (CollectionUtils.isEmpty(urlList)) {
            return "";
        }
        String url = "";
        // Same last-match scan as getCertificateBuyUrl.
        for (WebUrlModel webUrlModel : urlList) {
            if (webUrlModel.getName().equals(challengeRuleKey)) {
                url = webUrlModel.getUrl();
            }
        }
        return url;
    }

    /**
     * 获取二维码地址
     */
    public String getQrcodeUrl() {
        if (CollectionUtils.isEmpty(urlList)) {
            return "";
        }
        String url = "";
        for (WebUrlModel webUrlModel : urlList) {
            if (webUrlModel.getName().equals(qrcodeKey)) {
                String preUrl = webUrlModel.getUrl();
                // The resolved form replaces the raw URL, and with duplicate names only the last
                // match is resolved and kept.
                url = UrlResolver.getInstance().resolve(preUrl, "", "");
            }
        }
        return url;
    }

    /**
     * 获取任务中心地址
     */
    public String getTaskCenterUrl() {
        if (CollectionUtils.isEmpty(urlList)) {
            return "";
        }
        String url = "";
        for (WebUrlModel webUrlModel : urlList) {
            if (webUrlModel.getName().equals(taskCenterKey)) {
                url = webUrlModel.getUrl();
            }
        }
        return url;
    }

    /**
     * 获取生存课地址
     */
    public String getTomatoAliveCourseUrl() {
        if (CollectionUtils.isEmpty(urlList)) {
            return "";
        }
        String url = "";
        for (WebUrlModel webUrlModel : urlList) {
            if (webUrlModel.getName().equals(tomatoAliveCourseKey)) {
                String preUrl = webUrlModel.getUrl();
                // Resolved in the same way as the qrcode address.
                url = UrlResolver.getInstance().resolve(preUrl, "", "");
            }
        }
        return url;
    }

    /**
     * 获取西红柿页面地址
     */
    public String getTomatoCountUrl() {
        if (CollectionUtils.isEmpty(urlList)) {
            return "";
        }
        String url = "";
        for (WebUrlModel webUrlModel : urlList) {
            // Matches on tomatoCountKey with the same last-match scan.
            if (webUrlModel.getName().equals(tomatoCountKey)) {
                url = webUrlModel.getUrl();
            }
        }
        return url;
    }

    /**
     * 获取VIP地址
     */
    public String getVipFlutterUrl() {
        if (CollectionUtils.isEmpty(urlList)) {
            return "";
        }
        String url = "";
        for (WebUrlModel webUrlModel : urlList) {
            // Matches on vipFlutterKey and returns the URL without resolving it.
            if (webUrlModel.getName().equals(vipFlutterKey)) {
                url = webUrlModel.getUrl();
            }
        }
        return url;
    }

    /**
     * Replaces urlList with the current config entries, so only the newest load takes effect. A
     * load without entries keeps the earlier ones.
     */
    public void loadUrls(){
        // Makes sure urlList is not null even if this load finds no entries, so the getters see an
        // empty list.
        if(null == urlList){
            urlList = new ArrayList<>();
        }
        List<WebUrlModel> urls = new ArrayList<>();
        String app_key = "WEB_URL";
        String data = OmcConfigStore.getOmcParam(app_key);
        // A missing or empty parameter leaves urls empty, which hits the early return below.
        // Malformed JSON makes Gson throw, and the exception propagates.
        if (!TextUtils.isEmpty(data)) {
            urls = JsonUtils.getGson().fromJson(data, new TypeToken<ArrayList<WebUrlModel>>() {
                    }.getType());
        }

        if (CollectionUtils.isEmpty(urls)) {
            return;
        }
        urlList = urls;
    }
}
