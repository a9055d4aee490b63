// Stand-in for PanelSwitchHelper (com.effective.android.panel; JitPack only, not served by a registry):
// a panel that the helper shows in place of the keyboard.
package com.effective.android.panel.view.panel;

public interface IPanelView {
    int getBindingTriggerViewId();
}
