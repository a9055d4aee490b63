// Stand-in for Android-PickerView (com.bigkoo.pickerview; JCenter only, not served by a registry):
// told when the picker closes.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
