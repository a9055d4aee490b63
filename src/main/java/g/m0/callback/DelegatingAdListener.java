/*
 * Wraps another AdErrorListener and passes each error to it unchanged; the delegate is fixed at
 * construction.
 */
package g.m0.callback;

import com.dradera.basead.result.ZlAdError;

import ad.request.callback.AdErrorListener;

public class DelegatingAdListener implements AdErrorListener {

    private AdErrorListener delegate;

    public DelegatingAdListener(AdErrorListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(ZlAdError error) {
        this.delegate.onError(error);
    }

}
