/*
 * Parameters for one ad load, filled only through AdRequestBuilder. build runs checkParams, which
 * logs when poi or posId is null but still builds, and supplies a default ZlAdSize and Quota when
 * none were set. newBuilder copies every field of an existing request into a fresh builder so a
 * variant can be built from it.
 */
package g.m0.request;

import android.content.Context;
import android.util.Log;

import com.dradera.basead.AdPlatform;
import com.dradera.basead.AdType;
import com.dradera.basead.bean.ZlAdSize;

import g.m0.counter.Quota;

public class AdRequest {

    private Context context;
    private String posId;
    private String poi;
    private AdPlatform platform;
    /**
     * Number of ads to load; builders start at 1.
     */
    private int count;

    private Quota config;
    private ZlAdSize adSize;
    @Deprecated
    private boolean flag;
    private AdType adType;

    public AdPlatform getPlatform() {
        return platform;
    }

    public AdType getAdType() {
        return adType;
    }

    public Context getContext() {
        return context;
    }

    public int getCount() {
        return this.count;
    }

    public String getPosId() {
        return posId;
    }

    public String getPoi() {
        return poi;
    }

    public Quota getConfig() {
        return config;
    }

    public boolean getFlag() {
        return flag;
    }

    public ZlAdSize getAdSize() {
        return adSize;
    }

    /**
     * Private so that requests come only from the builder.
     */
    private AdRequest() {

    }

    public AdRequestBuilder newBuilder() {
        return AdRequestBuilder.fromRequest(this);
    }

    public static class AdRequestBuilder {
        Context context;
        private String posId;
        private String poi;
        private AdPlatform platform;
        private ZlAdSize adSize;
        private int count;

        private Quota config;
        private AdType adType;
        @Deprecated
        private boolean flag;

        /**
         * Private; outside this class a builder is obtained through newBuilder or fromRequest.
         */
        private AdRequestBuilder(Context context) {
            count = 1;
            this.context = context;
        }

        /**
         * 构建AdRequestBuilder
         */
        public static AdRequestBuilder fromRequest(AdRequest request) {
            AdRequestBuilder builder = new AdRequestBuilder(request.getContext());
            builder.context = request.getContext();
            builder.poi = request.getPoi();
            builder.posId = request.getPosId();
            builder.adSize = request.getAdSize();
            builder.count = request.getCount();
            // The Quota object is shared, not copied, so consume on the new request also lowers
            // the original's count until setConfig replaces it.
            builder.config = request.getConfig();
            builder.platform = request.getPlatform();
            builder.flag = request.getFlag();
            builder.adType = request.getAdType();
            return builder;
        }

        /**
         * Both values are set together; checkParams only logs if either is still null.
         */
        public AdRequestBuilder setPoiAndPosId(String poi, String posId) {
            this.posId = posId;
            this.poi = poi;
            return this;
        }

        public AdRequestBuilder setPlatform(AdPlatform platform) {
            this.platform = platform;
            return this;
        }

        public AdRequestBuilder setAdSize(ZlAdSize size) {
            this.adSize = size;
            return this;
        }

        public AdRequestBuilder setAdType(AdType adType) {
            this.adType = adType;
            return this;
        }

        /**
         * Defaults are filled in before copying, so a built request never holds a null size or
         * config; the request gets its own field values, so later builder setters do not change
         * it.
         */
        public AdRequest build() {
            checkParams();
            AdRequest adRequest = new AdRequest();
            adRequest.context = this.context;
            adRequest.poi = this.poi;
            adRequest.posId = this.posId;
            adRequest.adSize = this.adSize;
            adRequest.count = this.count;
            adRequest.config = this.config;
            adRequest.platform = this.platform;
            adRequest.flag = this.flag;
            adRequest.adType = this.adType;
            return adRequest;
        }

        /**
         * Missing poi or posId is only logged, with no exception, so callers get a request
         * carrying nulls.
         */
        private void checkParams() {
            if (this.poi == null || this.posId == null) {
                Log.e("广告帮助类", "AdRequest构建失败, mPoi==null");
            }
            if (this.adSize == null) {
                this.adSize = new ZlAdSize();
            }
            if (this.config == null) {
                this.config = new Quota();
            }
        }

        public AdRequestBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public AdRequestBuilder setConfig(Quota quota) {
            this.config = quota;
            return this;
        }
    }


}
