// Stand-in for the SSP ad SDK (not served by a registry): listener handed to SspRequester.
// The app supplies it empty; the SDK calls none of its members that the app uses.
package ssp.callback;

public interface SspRequestListener {
}
