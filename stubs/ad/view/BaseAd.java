// Stand-in for the ad SDK (not served by a registry): a loaded ad. Without an ad network there
// is never a loaded ad, so this only keeps the activity and listener it is attached to.
package ad.view;

import android.app.Activity;

import java.lang.ref.WeakReference;

import ad.request.callback.AdEventListener;

public class BaseAd {

    private WeakReference<Activity> activityRef;
    private AdEventListener eventListener;

    public void attachActivity(Activity activity, AdEventListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.eventListener = listener;
    }
}
