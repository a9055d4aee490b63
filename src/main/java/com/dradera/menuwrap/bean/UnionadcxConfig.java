/*
 * Serializable ad configuration that pairs a pid with a list of Items. Each Item holds an id, a
 * platform name, a description and an express flag, and converts them to an AdPlatform and an
 * AdType on demand.
 */
package com.dradera.menuwrap.bean;

import com.dradera.basead.AdPlatform;
import com.dradera.basead.AdType;

import com.dradera.basead.AdPlatform;

import java.io.Serializable;
import java.util.List;

public class UnionadcxConfig implements Serializable {

    private String pid;
    private List<Item> adids;

    public List<Item> getAdids() {
        return adids;
    }

    public String getPid() {
        return pid;
    }

    public void setAdids(List<Item> adids) {
        this.adids = adids;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public static class Item implements Serializable {

        private String id;
        private String type;
        private String desc;
        /**
         * Defaults to true, so an item whose flag was never set yields EXPRESS.
         */
        private boolean expressAd = true;

        public AdPlatform getAdPlatform() {
            // type must exactly match a constant name such as "csj"; otherwise, including null,
            // the result is null.
            return AdPlatform.get(type);
        }

        public AdType getAdType() {
            // Builds a new AdType on each call, with the default priority of 1.
            return isExpressAd() ? new AdType(AdType.Type.EXPRESS) : new AdType(AdType.Type.UNIFIED);
        }

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public boolean isExpressAd() {
            return expressAd;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExpressAd(boolean expressAd) {
            this.expressAd = expressAd;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
