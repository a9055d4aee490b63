// Stand-in for the SSP ad SDK (not served by a registry): result of an SSP request.
package ssp.callback;

import com.ad.cloudssp.model.SSPRequestResultModel;

public interface SspResultCallback {

    void onResult(SSPRequestResultModel result);
}
