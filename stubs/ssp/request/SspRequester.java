// Stand-in for the SSP ad SDK (not served by a registry): requests an SSP ad for a menu id.
// There is no SSP server here: the request is recorded and nothing is delivered.
package ssp.request;

import java.util.ArrayList;
import java.util.List;

import ssp.callback.SspRequestListener;

public class SspRequester {

    /**
     * Requests made so far, as "id url", newest last.
     */
    public static final List<String> requests = new ArrayList<>();

    public static void request(long id, String url, boolean retry, SspRequestListener listener) {
        requests.add(id + " " + url);
    }
}
