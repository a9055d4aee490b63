// Stand-in for PanelSwitchHelper (com.effective.android.panel; JitPack only, not served by a registry):
// a panel container, hidden until its trigger view (layout attribute panel_triggerView) is tapped.
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PanelView extends FrameLayout implements IPanelView {

    private int triggerViewId = View.NO_ID;

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("panel_triggerView".equals(attrs.getAttributeName(i))) {
                triggerViewId = attrs.getAttributeResourceValue(i, View.NO_ID);
            }
        }
    }

    @Override
    public int getBindingTriggerViewId() {
        return triggerViewId;
    }
}
