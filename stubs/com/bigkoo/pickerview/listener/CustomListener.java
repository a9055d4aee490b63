// Stand-in for Android-PickerView (com.bigkoo.pickerview; JCenter only, not served by a registry):
// lets the app bind its own views in the picker's custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
