/*
 * Central table of server addresses. Five nested holders each keep a mutable static base URL, and
 * the getters build endpoint URLs by appending a fixed /api/ path to ApiEndpoints.baseUrl at the
 * moment of each call. switchEnvironment, setApiHosts and setOcsHost change these bases at
 * runtime. A URL string stored earlier keeps the old host, so endpoints should be fetched when
 * they are needed. ApiHost and ApiEndpoints start with the same address and are updated together
 * by the outer setters, but they remain separate fields.
 */
package app.network;

import android.text.TextUtils;

public class UrlConfig {

    /**
     * Same address as ApiEndpoints.getEndpoint2022032266, so it follows ApiEndpoints.baseUrl after
     * any switch.
     */
    public static String cutePetMapUrl() {
        return ApiEndpoints.getEndpoint2022032266();
    }

    /**
     * Same address as ApiEndpoints.getEndpoint2022032451.
     */
    public static String getPetExtraUrl() {
        return ApiEndpoints.getEndpoint2022032451();
    }

    /**
     * Outer getters build on ApiEndpoints.baseUrl, not on ApiHost.baseUrl. switchEnvironment and
     * setApiHosts give both the same value, but a direct call to one nested setBaseUrl leaves the
     * other unchanged.
     */
    public static String getShowPetsUrl() {
        return ApiEndpoints.baseUrl + "/api/getShowPetsUrl";
    }

    public static String getPetDetailUrl() {
        return ApiEndpoints.baseUrl + "/api/getPetDetailUrl";
    }

    /**
     * The text after /api/ repeats the method name, so renaming a method leaves its address as it
     * was, while editing the string changes the server route.
     */
    public static String getExploreListUrl() {
        return ApiEndpoints.baseUrl + "/api/getExploreListUrl";
    }

    public static String getExploreExchangeUrl() {
        return ApiEndpoints.baseUrl + "/api/getExploreExchangeUrl";
    }

    public static String getExploreStartUrl() {
        return ApiEndpoints.baseUrl + "/api/getExploreStartUrl";
    }

    public static String getExploreClaimUrl() {
        return ApiEndpoints.baseUrl + "/api/getExploreClaimUrl";
    }

    public static String getExploreDoubleClaimUrl() {
        return ApiEndpoints.baseUrl + "/api/getExploreDoubleClaimUrl";
    }

    /**
     * Holds only a base URL; nothing in this class appends a path to it, so readers use the field
     * directly or the value setBaseUrl returns.
     */
    public static class OcsHost {
        public static String baseUrl = "https://options.prod.example";

        /**
         * Accepts any value, including null or an empty string; of the setters in this class, only
         * the outer setOcsHost filters out empty input. Returns its argument so the call can be
         * used inline.
         */
        public static String setBaseUrl(String url) {
            baseUrl = url;
            return url;
        }
    }


    /**
     * Each getter concatenates the current baseUrl with a fixed path on every call, with no
     * handling of separators. A base ending in '/' therefore gives a double slash: base "h/"
     * yields "h//api/momentLike".
     */
    public static class ApiEndpoints {
        /**
         * Written by setBaseUrl, setApiHosts and switchEnvironment; any endpoint string built
         * before a write keeps the previous host.
         */
        public static String baseUrl = "https://api.prod.example";

        public static String setBaseUrl(String url) {
            baseUrl = url;
            return url;
        }

        public static String getLinkTagsUrl() {
            return baseUrl + "/api/getLinkTagsUrl";
        }
        public static String getRelateTargetsUrl() {
            return baseUrl + "/api/getRelateTargetsUrl";
        }
        public static String getAddTomatoRecordUrl() {
            return baseUrl + "/api/getAddTomatoRecordUrl";
        }
        public static String getSaveTagUrl() {
            return baseUrl + "/api/getSaveTagUrl";
        }
        public static String getDeleteTagUrl() {
            return baseUrl + "/api/getDeleteTagUrl";
        }
        /**
         * List and delete share one host and differ only in the path; each call returns a newly
         * built string, with nothing cached.
         */
        public static String tomatoRecordListUrl() {
            return baseUrl + "/api/tomatoRecordListUrl";
        }
        public static String tomatoRecordDeleteUrl() {
            return baseUrl + "/api/tomatoRecordDeleteUrl";
        }
        public static String getExchangeSkinUrl() {
            return baseUrl + "/api/getExchangeSkinUrl";
        }
        public static String getSkinListUrl() {
            return baseUrl + "/api/getSkinListUrl";
        }
        public static String getUseSkinUrl() {
            return baseUrl + "/api/getUseSkinUrl";
        }
        public static String getTomatoInfoUrl() {
            return baseUrl + "/api/getTomatoInfoUrl";
        }
        public static String getShellStatementUrl() {
            return baseUrl + "/api/getShellStatementUrl";
        }
        /**
         * Returns the live field, the same value that every endpoint getter prepends.
         */
        public static String getBaseUrl() {
            return baseUrl;
        }
        public static String getMomentSaveUrl() {
            return baseUrl + "/api/getMomentSaveUrl";
        }
        public static String getLinkTargetUrl() {
            return baseUrl + "/api/getLinkTargetUrl";
        }
        /**
         * None of the moment, comment or follow getters takes arguments, so their result depends
         * only on baseUrl.
         */
        public static String circleCategoryList() {
            return baseUrl + "/api/circleCategoryList";
        }
        public static String momentDetail() {
            return baseUrl + "/api/momentDetail";
        }
        public static String momentOpen() {
            return baseUrl + "/api/momentOpen";
        }
        public static String momentTop() {
            return baseUrl + "/api/momentTop";
        }
        public static String momentDelete() {
            return baseUrl + "/api/momentDelete";
        }
        public static String momentLike() {
            return baseUrl + "/api/momentLike";
        }
        public static String commentList() {
            return baseUrl + "/api/commentList";
        }
        public static String commentReplyList() {
            return baseUrl + "/api/commentReplyList";
        }
        public static String commentAdd() {
            return baseUrl + "/api/commentAdd";
        }
        public static String commentLike() {
            return baseUrl + "/api/commentLike";
        }
        public static String commentDelete() {
            return baseUrl + "/api/commentDelete";
        }
        public static String getFollowListUrl() {
            return baseUrl + "/api/getFollowListUrl";
        }
        public static String getFollowStatusUrl() {
            return baseUrl + "/api/getFollowStatusUrl";
        }
        public static String getAtUserListUrl() {
            return baseUrl + "/api/getAtUserListUrl";
        }
        public static String getEmoticonClassifyUrl() {
            return baseUrl + "/api/getEmoticonClassifyUrl";
        }
        public static String bgSkinList() {
            return baseUrl + "/api/bgSkinList";
        }
        public static String exchangeBgSkin() {
            return baseUrl + "/api/exchangeBgSkin";
        }
        public static String reportTypeList() {
            return baseUrl + "/api/reportTypeList";
        }
        public static String reportSubmit() {
            return baseUrl + "/api/reportSubmit";
        }

        /**
         * From here on, getters are named by digit strings that also form their path segment,
         * copied verbatim. They are not sorted, so search for the full digit string when adding or
         * removing one.
         */
        public static String getEndpoint2022111502() {
            return baseUrl + "/api/2022111502";
        }
        public static String getEndpoint2022111501() {
            return baseUrl + "/api/2022111501";
        }
        public static String getEndpoint2022111102() {
            return baseUrl + "/api/2022111102";
        }
        public static String getEndpoint2022110702() {
            return baseUrl + "/api/2022110702";
        }
        public static String getEndpoint2022110701() {
            return baseUrl + "/api/2022110701";
        }
        public static String getEndpoint2022103101() {
            return baseUrl + "/api/2022103101";
        }
        public static String getEndpoint2022102502() {
            return baseUrl + "/api/2022102502";
        }
        public static String getEndpoint2022102501() {
            return baseUrl + "/api/2022102501";
        }
        /**
         * Named getters are mixed in among the numbered ones, and their position carries no
         * meaning.
         */
        public static String getProblemListUrl() {
            return baseUrl + "/api/getProblemListUrl";
        }
        public static String getEndpoint2022102405() {
            return baseUrl + "/api/2022102405";
        }
        public static String getEndpoint2022102404() {
            return baseUrl + "/api/2022102404";
        }
        public static String getEndpoint2022101002() {
            return baseUrl + "/api/2022101002";
        }
        public static String getEndpoint2022101001() {
            return baseUrl + "/api/2022101001";
        }
        public static String getEndpoint2022121403() {
            return baseUrl + "/api/2022121403";
        }
        public static String getEndpoint2022121402() {
            return baseUrl + "/api/2022121402";
        }
        public static String getEndpoint2022121401() {
            return baseUrl + "/api/2022121401";
        }
        public static String getEndpoint2022072902() {
            return baseUrl + "/api/2022072902";
        }
        public static String getEndpoint2022072901() {
            return baseUrl + "/api/2022072901";
        }
        public static String getEndpoint2022072804() {
            return baseUrl + "/api/2022072804";
        }
        public static String getEndpoint2022072803() {
            return baseUrl + "/api/2022072803";
        }
        public static String getEndpoint2022072802() {
            return baseUrl + "/api/2022072802";
        }
        public static String getEndpoint2022072801() {
            return baseUrl + "/api/2022072801";
        }
        public static String getEndpoint2022072704() {
            return baseUrl + "/api/2022072704";
        }
        public static String getEndpoint2022072703() {
            return baseUrl + "/api/2022072703";
        }
        public static String getEndpoint2022072702() {
            return baseUrl + "/api/2022072702";
        }

        public static String getEndpoint2022072701() {
            return baseUrl + "/api/2022072701";
        }

        public static String getEndpoint2022062801() {
            return baseUrl + "/api/2022062801";
        }

        public static String getEndpoint2022062105() {
            return baseUrl + "/api/2022062105";
        }
        public static String getEndpoint2022062104() {
            return baseUrl + "/api/2022062104";
        }
        public static String getEndpoint2022062103() {
            return baseUrl + "/api/2022062103";
        }
        public static String getEndpoint2022062102() {
            return baseUrl + "/api/2022062102";
        }
        public static String getEndpoint2022062101() {
            return baseUrl + "/api/2022062101";
        }
        public static String getEndpoint2022060103() {
            return baseUrl + "/api/2022060103";
        }
        public static String getEndpoint2022060102() {
            return baseUrl + "/api/2022060102";
        }
        public static String getEndpoint2022052702() {
            return baseUrl + "/api/2022052702";
        }
        /**
         * Medal, certificate and wallet paths share ApiEndpoints.baseUrl, as do the outer
         * getMedalDetailUrl and getMedalHonorListUrl.
         */
        public static String getWearMedalUrl() {
            return baseUrl + "/api/getWearMedalUrl";
        }
        public static String getMedalListUrl() {
            return baseUrl + "/api/getMedalListUrl";
        }
        public static String certificateList() {
            return baseUrl + "/api/certificateList";
        }
        public static String numberRule() {
            return baseUrl + "/api/numberRule";
        }
        public static String myWallet() {
            return baseUrl + "/api/myWallet";
        }
        public static String certificateExchange() {
            return baseUrl + "/api/certificateExchange";
        }
        public static String getEndpoint2022052605() {
            return baseUrl + "/api/2022052605";
        }
        public static String getEndpoint2022052604() {
            return baseUrl + "/api/2022052604";
        }
        public static String getEndpoint2022052603() {
            return baseUrl + "/api/2022052603";
        }
        public static String getEndpoint2022052602() {
            return baseUrl + "/api/2022052602";
        }
        public static String getEndpoint2022052601() {
            return baseUrl + "/api/2022052601";
        }

        public static String getEndpoint2022042799() {
            return baseUrl + "/api/2022042799";
        }

        public static String getEndpoint2022042788() {
            return baseUrl + "/api/2022042788";
        }

        public static String getEndpoint2022041852() {
            return baseUrl + "/api/2022041852";
        }
        public static String getEndpoint2022041851() {
            return baseUrl + "/api/2022041851";
        }

        public static String getEndpoint2022041801() {
            return baseUrl + "/api/2022041801";
        }

        public static String getEndpoint2022040602() {
            return baseUrl + "/api/2022040602";
        }
        public static String getEndpoint2022040601() {
            return baseUrl + "/api/2022040601";
        }
        /**
         * cutePetMapUrl returns this address.
         */
        public static String getEndpoint2022032266() {
            return baseUrl + "/api/2022032266";
        }
        public static String getEndpoint2022032265() {
            return baseUrl + "/api/2022032265";
        }
        public static String getEndpoint2022032263() {
            return baseUrl + "/api/2022032263";
        }
        public static String getEndpoint2022032262() {
            return baseUrl + "/api/2022032262";
        }
        public static String getEndpoint2022032261() {
            return baseUrl + "/api/2022032261";
        }
        public static String getEndpoint2022032156() {
            return baseUrl + "/api/2022032156";
        }
        public static String getEndpoint2022032155() {
            return baseUrl + "/api/2022032155";
        }
        /**
         * getPetExtraUrl returns this address.
         */
        public static String getEndpoint2022032451() {
            return baseUrl + "/api/2022032451";
        }
        public static String getEndpoint2022031502() {
            return baseUrl + "/api/2022031502";
        }
        public static String getEndpoint2022031062() {
            return baseUrl + "/api/2022031062";
        }

        public static String getEndpoint2022031061() {
            return baseUrl + "/api/2022031061";
        }

        public static String getEndpoint2022030351() {
            return baseUrl + "/api/2022030351";
        }

        public static String getEndpoint2022030278() {
            return baseUrl + "/api/2022030278";
        }

        public static String getEndpoint2022030277() {
            return baseUrl + "/api/2022030277";
        }

        public static String getEndpoint2022030276() {
            return baseUrl + "/api/2022030276";
        }


        public static String getEndpoint2022030275() {
            return baseUrl + "/api/2022030275";
        }


        public static String getEndpoint2022030274() {
            return baseUrl + "/api/2022030274";
        }

        public static String getEndpoint2022030273() {
            return baseUrl + "/api/2022030273";
        }
        public static String getEndpoint2022030272() {
            return baseUrl + "/api/2022030272";
        }
        public static String getEndpoint2022030271() {
            return baseUrl + "/api/2022030271";
        }

        public static String getEndpoint2022022403() {
            return baseUrl + "/api/2022022403";
        }


        public static String getEndpoint2022022402() {
            return baseUrl + "/api/2022022402";
        }

        public static String getEndpoint2022020962() {
            return baseUrl + "/api/2022020962";
        }

        public static String getEndpoint2022020961() {
            return baseUrl + "/api/2022020961";
        }

        public static String getEndpoint2022020954() {
            return baseUrl + "/api/2022020954";
        }

        public static String getEndpoint2022020953() {
            return baseUrl + "/api/2022020953";
        }

        public static String getEndpoint2022020952() {
            return baseUrl + "/api/2022020952";
        }

        public static String getEndpoint2022020951() {
            return baseUrl + "/api/2022020951";
        }

        public static String getEndpoint2022020857() {
            return baseUrl + "/api/2022020857";
        }

        public static String getEndpoint2022020856() {
            return baseUrl + "/api/2022020856";
        }

        public static String getEndpoint2022020852() {
            return baseUrl + "/api/2022020852";
        }

        public static String getEndpoint2022020851() {
            return baseUrl + "/api/2022020851";
        }

        public static String getEndpoint2022112201() {
            return baseUrl + "/api/2022112201";
        }

        public static String getEndpoint2023020601() {
            return baseUrl + "/api/2023020601";
        }

        public static String getEndpoint2023020602() {
            return baseUrl + "/api/2023020602";
        }

        public static String getEndpoint2023020603() {
            return baseUrl + "/api/2023020603";
        }

        public static String getEndpoint2023020604() {
            return baseUrl + "/api/2023020604";
        }

        public static String getEndpoint2023020605() {
            return baseUrl + "/api/2023020605";
        }

        public static String getEndpoint2023020701() {
            return baseUrl + "/api/2023020701";
        }
        public static String getEndpoint2023020702() {
            return baseUrl + "/api/2023020702";
        }

        public static String getEndpoint2023020703() {
            return baseUrl + "/api/2023020703";
        }

        public static String getEndpoint2023020708() {
            return baseUrl + "/api/2023020708";
        }

        public static String getEndpoint2023082201() {
            return baseUrl + "/api/2023082201";
        }

        public static String getEndpoint2022011355() {
            return baseUrl + "/api/2022011355";
        }

        public static String getEndpoint2022011356() {
            return baseUrl + "/api/2022011356";
        }

        public static String getEndpoint2022011357() {
            return baseUrl + "/api/2022011357";
        }

        public static String getEndpoint2023011701() {
            return baseUrl + "/api/2023011701";
        }

        public static String getEndpoint2022080102() {
            return baseUrl + "/api/2022080102";
        }

        public static String getEndpoint2022080101() {
            return baseUrl + "/api/2022080101";
        }

        public static String getEndpoint2022051099() {
            return baseUrl + "/api/2022051099";
        }

        public static String getEndpoint2022070701() {
            return baseUrl + "/api/2022070701";
        }


    }

    /**
     * Like OcsHost, holds only a base URL, which switchEnvironment changes; its setter accepts any
     * value.
     */
    public static class PushHost {
        public static String baseUrl = "https://notify.prod.example";

        public static String setBaseUrl(String url) {
            baseUrl = url;
            return url;
        }
    }

    /**
     * Set only by switchEnvironment within this class, or by a direct setBaseUrl call.
     */
    public static class ContentHost {
        public static String baseUrl = "https://content.prod.example";

        public static String setBaseUrl(String url) {
            baseUrl = url;
            return url;
        }
    }

    /**
     * Starts equal to ApiEndpoints.baseUrl and is updated alongside it by switchEnvironment and
     * setApiHosts; no getter in this class reads it.
     */
    public static class ApiHost {
        public static String baseUrl = "https://api.prod.example";

        public static String setBaseUrl(String url) {
            baseUrl = url;
            return url;
        }
    }

    /**
     * switchEnvironment writes the same https address here for both flag values, so this host
     * changes only through a direct setBaseUrl call.
     */
    public static class LogHost {
        public static String baseUrl = "https://stats.prod.example";

        public static String setBaseUrl(String url) {
            baseUrl = url;
            return url;
        }
    }

    public static String getBlackListUrl() {
        return ApiEndpoints.baseUrl + "/api/getBlackListUrl";
    }

    public static String getSetBlackUrl() {
        return ApiEndpoints.baseUrl + "/api/getSetBlackUrl";
    }

    public static String getMomentBgTypeUrl() {
        return ApiEndpoints.baseUrl + "/api/getMomentBgTypeUrl";
    }

    public static String emoticonListUrl() {
        return ApiEndpoints.baseUrl + "/api/emoticonListUrl";
    }

    public static String getTodoClassListUrl() {
        return ApiEndpoints.baseUrl + "/api/getTodoClassListUrl";
    }

    public static String getSortTodoClassUrl() {
        return ApiEndpoints.baseUrl + "/api/getSortTodoClassUrl";
    }

    public static String getSaveTodoClassUrl() {
        return ApiEndpoints.baseUrl + "/api/getSaveTodoClassUrl";
    }

    public static String getDeleteTodoClassUrl() {
        return ApiEndpoints.baseUrl + "/api/getDeleteTodoClassUrl";
    }

    public static String getCreateTodoUrl() {
        return ApiEndpoints.baseUrl + "/api/getCreateTodoUrl";
    }

    public static String getTodoListUrl() {
        return ApiEndpoints.baseUrl + "/api/getTodoListUrl";
    }

    public static String getTodoCheckUrl() {
        return ApiEndpoints.baseUrl + "/api/getTodoCheckUrl";
    }

    public static String getTodoSaveUrl() {
        return ApiEndpoints.baseUrl + "/api/getTodoSaveUrl";
    }

    public static String getTodoSortUrl() {
        return ApiEndpoints.baseUrl + "/api/getTodoSortUrl";
    }

    public static String getTodoDeleteUrl() {
        return ApiEndpoints.baseUrl + "/api/getTodoDeleteUrl";
    }

    /**
     * Passing true points the Ocs, Content, Api and Push holders and ApiEndpoints at their http
     * addresses; false points them at https. It overwrites any value set earlier by setApiHosts or
     * setOcsHost, so it must run before those overrides. For example, switchEnvironment(true)
     * followed by getTodoListUrl() gives the http API address plus /api/getTodoListUrl.
     */
    public static void switchEnvironment(boolean currentIsDebug) {
        OcsHost.setBaseUrl(currentIsDebug ? "http://options.test.example" : "https://options.prod.example");
        ContentHost.setBaseUrl(currentIsDebug ? "http://content.test.example" : "https://content.prod.example");
        // The condition is written inverted, but true still picks the http address, matching
        // ApiEndpoints on the next line.
        ApiHost.setBaseUrl(!currentIsDebug ? "https://api.prod.example" : "http://api.test.example");
        ApiEndpoints.setBaseUrl(currentIsDebug ? "http://api.test.example" : "https://api.prod.example");
        PushHost.setBaseUrl(currentIsDebug ? "http://notify.test.example" : "https://notify.prod.example");
        // Set regardless of the flag, resetting any value written earlier by LogHost.setBaseUrl.
        LogHost.setBaseUrl("https://stats.prod.example");
    }

    /**
     * Null or empty input is ignored and the current hosts stay. Otherwise both API holders
     * receive the same string, with no check of its form, and the other hosts are left untouched.
     */
    public static void setApiHosts(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiEndpoints.setBaseUrl(url);
        ApiHost.setBaseUrl(url);
    }

    /**
     * Applies the same guard to the options host; a non-empty value replaces whatever
     * switchEnvironment set.
     */
    public static void setOcsHost(String ocsUrl) {
        if (TextUtils.isEmpty(ocsUrl)) {
            return;
        }
        OcsHost.setBaseUrl(ocsUrl);
    }

    /**
     * Built on ApiEndpoints.baseUrl, like the medal getters in ApiEndpoints.
     */
    public static String getMedalDetailUrl() {
        return ApiEndpoints.baseUrl + "/api/getMedalDetailUrl";
    }

    public static String getMedalHonorListUrl() {
        return ApiEndpoints.baseUrl + "/api/getMedalHonorListUrl";
    }
}
