/*
 * Lists the supported ad platforms; each constant supplies its own display name and the fully
 * qualified class name of its ad manager. get() turns a stored name back into a constant, giving
 * null instead of throwing.
 */
package com.dradera.basead;

/**
 * 广告平台
 */
public enum AdPlatform {
    gdt {
        public String getPlatformName() {
            return "广点通";
        }


        public String getAdManagerClassName() {
            return "com.dradera.zlgdt.GdtAdManager";
        }
    }, baidu {
        public String getPlatformName() {
            return "百度联盟";
        }


        public String getAdManagerClassName() {
            return "com.dradera.zlbaidu.BaiduAdManager";
        }
    }, csj {
        public String getPlatformName() {
            return "穿山甲";
        }


        public String getAdManagerClassName() {
            return "com.dradera.csj.ChuanShanJiaAdManager";
        }
    }, kaijia {
        public String getPlatformName() {
            return "铠甲";
        }


        public String getAdManagerClassName() {
            return "com.dradera.zlkjad.KaijiaAdManager";
        }
    }, bxm {
        public String getPlatformName() {
            return "变现猫";
        }


        public String getAdManagerClassName() {
            return "com.dradera.bxm.BxmAdManager";
        }
    }, kuaishou {
        public String getPlatformName() {
            return "快手";
        }


        public String getAdManagerClassName() {
            return "com.dradera.zlks.KuaiShouAdManager";
        }
    }, csjm {
        public String getPlatformName() {
            return "";
        }


        public String getAdManagerClassName() {
            return "com.dradera.zlcsjm.CsjmAdManager";
        }
    }, topon {
        public String getPlatformName() {
            return "";
        }


        public String getAdManagerClassName() {
            return "com.dradera.zltopon.ToponAdManager";
        }
    }, xiaomi {
        public String getPlatformName() {
            return "小米";
        }

        @Override
        public String getAdManagerClassName() {
            return "com.dradera.zlxmad.XiaomiAdManager";
        }
    };

    /**
     * Each constant overrides this; csjm and topon return an empty name, so callers must not rely
     * on it to identify a platform.
     */
    public abstract String getPlatformName();

    /**
     * Returns the class name only as text; the enum holds no reference to that class and never
     * checks that it exists.
     */
    public abstract String getAdManagerClassName();


    /**
     * The match is on the exact, case-sensitive constant name (e.g. "gdt" matches, "GDT" does
     * not). valueOf throws for unknown names and for null. Both are caught, the stack trace is
     * printed, and null is returned, so callers must null-check.
     */
    public static AdPlatform get(String name) {
        try {
            return AdPlatform.valueOf(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }
}
