// Stand-in for the ad SDK (not served by a registry): listener told when an ad request fails.
package ad.request.callback;

import com.dradera.basead.result.ZlAdError;

public interface AdErrorListener {

    void onError(ZlAdError error);
}
