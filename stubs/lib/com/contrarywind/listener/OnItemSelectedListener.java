// Local stand-in for Android-PickerView's wheel module (com.contrarywind.listener.OnItemSelectedListener); not the library's code.
package com.contrarywind.listener;

/** Told the index of the row a wheel has settled on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
