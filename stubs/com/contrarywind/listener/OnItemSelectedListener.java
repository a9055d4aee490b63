// Stand-in for Android-PickerView's wheel listener (com.contrarywind:wheelview; JCenter only, not served by a
// registry): told the index a WheelView settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
