// Stand-in for PanelSwitchHelper (com.effective.android.panel; JitPack only, not served by a registry):
// switches a fragment's input area between the keyboard and its PanelViews. Tapping a panel's trigger
// view shows that panel (and hides the keyboard); resetState hides them all.
package com.effective.android.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.panel.PanelView;

import java.util.ArrayList;
import java.util.List;

public class PanelSwitchHelper {

    private final View root;
    private final List<OnPanelChangeListener> listeners;
    private final List<PanelView> panels = new ArrayList<>();
    private PanelView shown;

    private PanelSwitchHelper(View root, List<OnPanelChangeListener> listeners) {
        this.root = root;
        this.listeners = listeners;
        collect(root);
        for (PanelView panel : panels) {
            panel.setVisibility(View.GONE);
            View trigger = root.findViewById(panel.getBindingTriggerViewId());
            if (trigger != null) {
                trigger.setOnClickListener(v -> {
                    if (shown == panel) resetState();
                    else toPanelState(v.getId());
                });
            }
        }
    }

    private void collect(View view) {
        if (view instanceof PanelView) panels.add((PanelView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Shows the panel whose trigger view has this id, in place of the keyboard.
     */
    public void toPanelState(int triggerViewId) {
        for (PanelView panel : panels) {
            if (panel.getBindingTriggerViewId() != triggerViewId) continue;
            if (shown != null) shown.setVisibility(View.GONE);
            shown = panel;
            hideKeyboard();
            panel.setVisibility(View.VISIBLE);
            for (OnPanelChangeListener l : listeners) {
                l.onPanel(panel);
                l.onPanelSizeChange(panel, true, 0, 0, panel.getWidth(), panel.getHeight());
            }
        }
    }

    /**
     * Hides the panel shown, if any.
     */
    public void resetState() {
        if (shown != null) shown.setVisibility(View.GONE);
        shown = null;
        hideKeyboard();
        for (OnPanelChangeListener l : listeners) l.onNone();
    }

    /**
     * Back closes a panel first: true when a panel was shown (and is now hidden).
     */
    public boolean hookSystemBackByPanelSwitcher() {
        if (shown == null) return false;
        resetState();
        return true;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
    }

    public static class Builder {
        private final Fragment fragment;
        private final List<OnPanelChangeListener> listeners = new ArrayList<>();

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder addPanelChangeListener(OnPanelChangeListener listener) {
            listeners.add(listener);
            return this;
        }

        /**
         * showKeyboard: whether the keyboard comes up at once.
         */
        public PanelSwitchHelper build(boolean showKeyboard) {
            PanelSwitchHelper helper = new PanelSwitchHelper(fragment.requireView(), listeners);
            for (OnPanelChangeListener l : listeners) {
                if (showKeyboard) l.onKeyboard();
                else l.onNone();
            }
            return helper;
        }
    }
}
