// Stand-in for the ad SDK (not served by a registry): base type of ad response listeners.
// The app's listeners add their own callbacks; the SDK part declares none that the app calls.
package ad.request.callback;

public interface AdResponse {
}
