// Local stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnTimeSelectListener); not the library's code.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the time picked in a TimePickerView; v is the button that confirmed it, or null. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
