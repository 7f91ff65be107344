// Local stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnOptionsSelectListener); not the library's code.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the row indexes picked on the (up to) three wheels of an OptionsPickerView. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
