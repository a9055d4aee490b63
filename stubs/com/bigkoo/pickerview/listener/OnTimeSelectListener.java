// Stand-in for Android-PickerView (com.bigkoo.pickerview; JCenter only, not served by a registry):
// told the date the user confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
