// Stand-in for the ad SDK (not served by a registry): a cached SSP ad. The app only keeps it
// in maps and checks it for null.
package com.ad.baselib.ssp;

import java.io.Serializable;

public class SspModel implements Serializable {
}
