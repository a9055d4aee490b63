// Stand-in for the ad SDK (not served by a registry): loads an ad for a request. There is no
// ad network here, so every load fails at once with "no ad" through the error listener.
package ad.base;

import com.dradera.basead.result.ZlAdError;

import ad.request.callback.AdErrorListener;
import g.m0.request.AdRequest;

public class AdLoader {

    public static void load(AdRequest request, AdErrorListener listener) {
        if (listener != null) {
            listener.onError(new ZlAdError(request == null ? null : request.getPlatform(), -1, "no ad"));
        }
    }
}
