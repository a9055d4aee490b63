// Stand-in for DslTabLayout's indicator (com.angcyo.tablayout; JitPack only, not served by a registry): holds the
// indicator's switch that the app sets by its short name, p0; the stand-in strip draws no indicator.
package com.angcyo.tablayout;

public class DslTabIndicator {

    public boolean enabled = true;

    public void p0(boolean enabled) {
        this.enabled = enabled;
    }
}
