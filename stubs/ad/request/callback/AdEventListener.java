// Stand-in for the ad SDK (not served by a registry): listener for events of a shown ad
// (the app supplies an empty one; no event is called by the app).
package ad.request.callback;

public interface AdEventListener {
}
